/*
 * Runs one in-app payment from request checks through order creation, the Play Billing purchase,
 * server verification and purchase reporting. requestPayment checks the request, binds
 * GoogleBillingUtil callbacks to this singleton, then either goes straight to createOrder or opens
 * a WebView page whose JavaScript bridge or return URL carries the flow on. createOrder gets a
 * server order serial, selectPay queries the SKU, onQuerySuccess launches the purchase,
 * onPurchaseSuccess saves it under the "pay_order" preference, and onConsumeSuccess passes it to
 * orderVerify, which removes it once the server answers. The current request lives in shared
 * fields, so only one payment is tracked at a time, while queryPurchasesInApp replays stored
 * purchases.
 */
package com.lantetia.tirisfirebasesdk.module.pay.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.facebook.appevents.AppEventsLogger;
import com.google.gson.Gson;
import com.lantetia.tirisfirebasesdk.R;
import com.lantetia.tirisfirebasesdk.module.adjust.AdjustConfigUtil;
import com.lantetia.tirisfirebasesdk.module.config.CommonParameter;
import com.lantetia.tirisfirebasesdk.module.config.XCKConfigure;
import com.lantetia.tirisfirebasesdk.module.login.bean.BaseBean;
import com.lantetia.tirisfirebasesdk.module.login.dialog.CommonBaseDialog;
import com.lantetia.tirisfirebasesdk.module.login.utils.LoadDialogUtil;
import com.lantetia.tirisfirebasesdk.module.login.utils.SharedPreferencesUtil;
import com.lantetia.tirisfirebasesdk.module.login.utils.logs.GCLogger;
import com.lantetia.tirisfirebasesdk.module.net.ToastUtil;
import com.lantetia.tirisfirebasesdk.module.net.interfaces.RequestPayCall;
import com.lantetia.tirisfirebasesdk.module.net.interfaces.ResponseCall;
import com.lantetia.tirisfirebasesdk.module.pay.bean.ListOrderBean;
import com.lantetia.tirisfirebasesdk.module.pay.bean.OrderBean;
import com.lantetia.tirisfirebasesdk.module.pay.bean.PriceBean;
import com.lantetia.tirisfirebasesdk.module.pay.bean.RequestPayData;
import com.lantetia.tirisfirebasesdk.module.pay.presenter.OrderPricePresenter;
import com.lantetia.tirisfirebasesdk.module.pay.presenter.OrderSubmitPresenter;
import com.lantetia.tirisfirebasesdk.module.pay.presenter.OrderVerifyPresenter;
import com.lantetia.tirisfirebasesdk.module.ugame.UGameUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Receives every billing callback itself, so the outcome of any billing step is routed back
 * through the shared fields below rather than through per-request objects.
 */
public class PayUtil implements GoogleBillingUtil.OnPurchaseFinishedListener, GoogleBillingUtil.OnQueryFinishedListener
    , GoogleBillingUtil.OnStartSetupFinishedListener, GoogleBillingUtil.OnConsumeResponseListener {

    /**
     * Built lazily by init and set back to null by cleanListener and endConnection, so the next
     * init builds it again with this object as listener.
     */
    private GoogleBillingUtil mGoogleBillingUtil;
    /**
     * The request whose purchase is in progress: set in selectPay, cleared on purchase, setup and
     * consume failures and after verification starts; callbacks treat null as "nothing pending".
     */
    private RequestPayData mRequestPayData;
    private RequestPayCall mRequestPayCall;
    private Activity mActivity;
    /**
     * Web payment dialog created by showSelectPaymentDialog; the JavaScript bridge and the
     * WebViewClient dismiss it.
     */
    private CommonBaseDialog commonBaseDialog;
    /**
     * Replaced with a new LoadDialogUtil on every requestPayment, so it stays null until the first
     * payment request and callbacks guard for that.
     */
    private LoadDialogUtil progressDialogUtil;

    static PayUtil mPayUtil;

    private PayUtil() {}

    public static PayUtil getInstance() {
        if (mPayUtil == null) {
            synchronized(PayUtil.class) {
                if (mPayUtil == null) {
                    mPayUtil = new PayUtil();
                }
            }
        }
        return mPayUtil;
    }

    /**
     * Builds the billing wrapper only once; later calls reuse it until cleanListener or
     * endConnection drops it.
     */
    private void init(Context context) {
        if (mGoogleBillingUtil == null) {
            mGoogleBillingUtil = GoogleBillingUtil.getInstance()
                    .setOnPurchaseFinishedListener(this)
                    .setOnQueryFinishedListener(this)
                    .setOnStartSetupFinishedListener(this)
                    .setOnConsumeResponseListener(this)
                    .build(context);
        }
    }

    @Override
    public void onPurchaseSuccess(List<Purchase> purchases) {
        GCLogger.debug(" onPurchaseSuccess" + new Gson().toJson(purchases));
        // Only the first purchase in the list is attached to the pending request and stored.
        if (!purchases.isEmpty()  && purchases.size() > 0) {
            mRequestPayData.purchase = purchases.get(0);
            // Appending to a JSON list in preferences keeps the purchase until the server accepts
            // it, so a restart can replay it through queryPurchasesInApp.
            String orderJson = SharedPreferencesUtil.getString("pay_order", "" , XCKConfigure.getIntance().getContext());
            if (TextUtils.isEmpty(orderJson)) {
                ListOrderBean bean = new ListOrderBean();
                List<RequestPayData> payDataList = new ArrayList<>();
                payDataList.add(mRequestPayData);
                bean.data = payDataList;
                SharedPreferencesUtil.putString("pay_order", new Gson().toJson(bean));
            } else {
                ListOrderBean bean = new Gson().fromJson(orderJson, ListOrderBean.class);
                bean.data.add(mRequestPayData);
                SharedPreferencesUtil.putString("pay_order", new Gson().toJson(bean));
            }
            // upayTheWay is always 1 here, because selectPay sets it, so reportPurchase takes its
            // "google" branch.
            if (mRequestPayData != null)reportPurchase(mRequestPayData.productPrice,mRequestPayData.upayTheWay);
        }
    }

    @Override
    public void onPurchaseFail(int responseCode) {
        // An already-owned item makes the wrapper query owned in-app purchases again before the
        // pending request is dropped.
        if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED){
            mGoogleBillingUtil.queryPurchasesInApp(true);
            ToastUtil.toast("Failure to purchase since item is already owned");
        }
        mRequestPayData = null;
        GCLogger.debug("onPurchaseFail responseCode =" + responseCode);
    }

    @Override
    public void onPurchaseError() {
        GCLogger.debug("onPurchaseError ");
        mRequestPayData = null;
    }

    @Override
    public void onQuerySuccess(String skuType, List<SkuDetails> skuDetails) {
        // Goes on only while a request is pending, and buys the first SKU detail returned.
        if (skuType == BillingClient.SkuType.INAPP && !skuDetails.isEmpty() && skuDetails.size() > 0 && mRequestPayData != null) {
            mRequestPayData.skuDetails = skuDetails.get(0);
            mGoogleBillingUtil.purchaseInApp(mActivity, mRequestPayData.skuDetails);
        } else if (skuDetails.isEmpty() ) {
            progressDialogUtil.hideProgressDialog();
            GCLogger.debug ("onQuerySuccess  The product is empty = " +  new Gson().toJson(skuDetails));
        }
    }

    @Override
    public void onQueryFail(int responseCode) {
        GCLogger.debug("onQueryFail responseCode = " + responseCode);
        if (progressDialogUtil != null)progressDialogUtil.hideProgressDialog();
    }

    @Override
    public void onQueryError() {
        GCLogger.debug("onQueryError ");
        if (progressDialogUtil != null)progressDialogUtil.hideProgressDialog();
    }

    @Override
    public void onSetupSuccess() {
        GCLogger.debug("onSetupSuccess ");
    }

    @Override
    public void onSetupFail(int responseCode) {
        GCLogger.debug("onSetupFail responseCode=" + responseCode);
        mRequestPayData = null;
        if (progressDialogUtil != null)progressDialogUtil.hideProgressDialog();
        // The billing response code is passed straight to the caller.
        if (mRequestPayCall != null)mRequestPayCall.call(responseCode, "onSetupFail");
    }

    @Override
    public void onSetupError() {
        GCLogger.debug("onSetupError ");
        mRequestPayData = null;
        // Reports the fixed code -4 to the caller.
        if (mRequestPayCall != null)mRequestPayCall.call(-4, "onSetupError");
    }

    @Override
    public void onConsumeSuccess(String purchaseToken) {
        GCLogger.debug("onConsumeSuccess purchaseToken = " + purchaseToken);
        // With no pending request the consumed purchase is not verified here; any stored copy is
        // left for queryPurchasesInApp.
        if (mRequestPayData == null)return;
        orderVerify(purchaseToken, mRequestPayData);
        // The callback in orderVerify holds the data through its parameter, so clearing the field
        // now does not affect the verification already sent.
        mRequestPayData = null;
    }

    /**
     * Sends the common parameters plus pay_from 0, the server serial from createOrder as order_id
     * and the purchase as JSON. Success reports 0 "success" and drops the stored entry with this
     * token; error codes 20406 and 20404 also drop it, while other errors keep it for a later
     * replay.
     */
    public void orderVerify(final String purchaseToken, RequestPayData data) {
        OrderVerifyPresenter presenter = new OrderVerifyPresenter();
        Map<String,Object> map = CommonParameter.getInstance().getMap();
        map.put("pay_from", 0);
        map.put("order_id", data.orderSer);
        map.put("receipt_data", new Gson().toJson(data.purchase));
        presenter.orderVerify(map, new ResponseCall<BaseBean<Object>>() {
            @Override
            public void call(BaseBean<Object> bean) {
                if (progressDialogUtil != null)progressDialogUtil.hideProgressDialog();
                if (mRequestPayCall != null) {
                    mRequestPayCall.call(0, "success");
                }
                getHistoricalOrders(purchaseToken, true);

            }

            @Override
            public void error(int code, String message) {
                if (progressDialogUtil != null)progressDialogUtil.hideProgressDialog();
                if (mRequestPayCall != null) {
                    mRequestPayCall.call(code, message);
                }
                if (code == 20406 || code == 20404){
                    getHistoricalOrders(purchaseToken, true);
                }
                GCLogger.debug("message = " + message);
            }
        });
    }

    /**
     * Returns null when nothing is stored, so callers must check before reading data.
     */
    private ListOrderBean getListOrderBean() {
        String orderJson = SharedPreferencesUtil.getString("pay_order", "");
        if (!TextUtils.isEmpty(orderJson)) {
            return new Gson().fromJson(orderJson, ListOrderBean.class);
        }
        return null;
    }

    /**
     * Removes every stored entry whose purchase token equals purchaseToken when remove is true,
     * then rewrites the key. For example three stored entries with one match leave two entries
     * written back; a lone matching entry makes the key an empty string. Returns the remaining
     * list, or null when nothing was stored.
     */
    private ListOrderBean getHistoricalOrders(String purchaseToken, boolean remove) {
        String orderJson = SharedPreferencesUtil.getString("pay_order", "");
        ListOrderBean bean = null;
        if (!TextUtils.isEmpty(orderJson)) {
            bean = new Gson().fromJson(orderJson, ListOrderBean.class);
            if (bean.data != null) {
                Iterator<RequestPayData> iterator = bean.data.iterator();
                while (iterator.hasNext()) {
                    RequestPayData data = iterator.next();
                    // Stored entries have purchase set, because onPurchaseSuccess assigns it
                    // before writing the list.
                    if (remove && data.purchase.getPurchaseToken().equals(purchaseToken)) {
                        iterator.remove();
                    }
                }
            }
            if (bean.data.size() > 0)SharedPreferencesUtil.putString("pay_order", new Gson().toJson(bean));
            else SharedPreferencesUtil.putString("pay_order", "");
        }
        return bean;
    }


    @Override
    public void onConsumeFail(int responseCode) {
        GCLogger.debug("onConsumeFail responseCode = " + responseCode);
        mRequestPayData = null;

        if (progressDialogUtil != null)progressDialogUtil.hideProgressDialog();
        if (mRequestPayCall != null) {
            mRequestPayCall.call(responseCode, "onConsumeFail");
        }
    }

    public void requestPayment(Activity mActivity, RequestPayData data, RequestPayCall mRequestPayCall) {
        // Fields are checked in this order and the first missing one stops the request with its
        // own toast, before any state changes.
        if (data == null){
            ToastUtil.toast(mActivity.getString(R.string.request_data));
            return;
        }
        if (data.gameOrderId == null) {
            ToastUtil.toast(mActivity.getString(R.string.request_data_gameOrderId));
            return;
        }
        if (data.productID == null) {
            ToastUtil.toast(mActivity.getString(R.string.request_data_productID));
            return;
        }
        if (data.productName == null) {
            ToastUtil.toast(mActivity.getString(R.string.request_data_productName));
            return;
        }
        if (data.payNumber == null) {
            ToastUtil.toast(mActivity.getString(R.string.request_data_payNumber));
            return;
        }

        if (data.userArea == null) {
            ToastUtil.toast(mActivity.getString(R.string.request_data_userArea));
            return;
        }
        if (data.userName == null) {
            ToastUtil.toast(mActivity.getString(R.string.request_data_userName));
            return;
        }
        // A payment also needs a non-empty session from CommonParameter.
        if (TextUtils.isEmpty(CommonParameter.getInstance().getSession())) {
            ToastUtil.toast(mActivity.getString(R.string.request_data_session));
            return;
        }

        // Billing is set up only after validation, and the activity, callback and a new progress
        // dialog replace any held from the previous request.
        init(mActivity);
        this.mActivity = mActivity;
        this.mRequestPayCall = mRequestPayCall;
        this.progressDialogUtil = new LoadDialogUtil();
        showSelectPaymentDialog(mActivity, data);

    }
    public void queryPurchasesInApp(Context context){
        // Runs only when both a "session" preference and stored orders exist.
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getString("session", ""))
                && !TextUtils.isEmpty(SharedPreferencesUtil.getString("pay_order", "", XCKConfigure.getIntance().getContext())) ) {
            init(context);
            mGoogleBillingUtil.queryPurchasesInApp(true);
            ListOrderBean listOrderBean = getListOrderBean();
            if (listOrderBean == null || listOrderBean.data == null || listOrderBean.data.size() == 0) {
                return;
            }
            // Each stored purchase is verified again; entries that succeed or fail with 20406 or
            // 20404 are removed by orderVerify's callback.
            for (RequestPayData datum : listOrderBean.data) {
                orderVerify(datum.purchase.getPurchaseToken(), datum);
            }
        }
    }

    private void showSelectPaymentDialog(Activity activity, RequestPayData data) {
        // Pay type 1 skips the web page and goes straight to order creation with payTheWay 1, the
        // same path CallOriginalPay takes.
        if (CommonParameter.getInstance().getPayType() == 1){
            progressDialogUtil.showProgressDialog(mActivity);
            data.payTheWay = 1;
            createOrder(activity, data);
            return;
        }
        // Full-screen dialog that an outside touch does not close, so the page or the return URL
        // must end it.
        commonBaseDialog = CommonBaseDialog.showDialog(activity, R.layout.dialog_webview)
                .setOnTouchOutside(false)
                .setDialogLocation(Gravity.CENTER,0,0,0,0)
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        WebView view = (WebView) commonBaseDialog.getView(R.id.webView);
        WebSettings settings = view.getSettings();
        settings.setDomStorageEnabled(true);//打开本地DOM缓存
        settings.setJavaScriptEnabled(true);//打开JavaScript支持
        settings.setUseWideViewPort(true);//将图片调整到适合webView大小
        settings.setLoadWithOverviewMode(true);//缩放至屏幕大小（可影响页面滚轮显示）
        settings.setBlockNetworkImage(false);//解除图片限制
        view.setWebViewClient(getWebViewClient());
        // Page scripts reach PayJavascriptInterface through the global object named "android".
        view.addJavascriptInterface(new PayJavascriptInterface(activity,data),"android");
        // These values become JSON, then Base64, and are sent as the data query parameter; r adds
        // the current time so each load uses a different URL.
        Map<String, Object> map = new HashMap<>();
        map.put("productID", data.productID);
        map.put("orderId", data.gameOrderId);
        map.put("userName", data.userName);
        map.put("userArea", data.userArea);
        map.put("payType", CommonParameter.getInstance().getPayType());
        map.put("userId", CommonParameter.getInstance().getUserID());
        map.put("appId", XCKConfigure.getIntance().getAppId());
        map.put("session", CommonParameter.getInstance().getSession());
        map.put("platform", "Android");
        String payView = CommonParameter.getInstance().getPayView();
        // the data parameter carries the session, so only the page is logged
        GCLogger.debug(payView);
        view.loadUrl(payView + "?data=" + Base64.encodeToString(new Gson().toJson(map).getBytes(),Base64.DEFAULT) + "&r=" +System.currentTimeMillis());
        commonBaseDialog.show();
    }


    /**
     * Holds the activity and request given when the dialog was built, so a later bridge call acts
     * on that request.
     */
    class PayJavascriptInterface {
        RequestPayData requestPayData;
        Activity context;
        public PayJavascriptInterface(Activity context, RequestPayData requestPayData) {
            this.requestPayData = requestPayData;
            this.context = context;
        }

        @JavascriptInterface
        public void GetOrderParameter(String orderId) {
        }

        /**
         * Called by the page to close the payment view without paying.
         */
        @JavascriptInterface
        public void ClosePayView(){
            progressDialogUtil.hideProgressDialog();
            commonBaseDialog.dismiss();
        }
        /**
         * Called by the page to fall back to Play Billing: it closes the page, shows progress,
         * forces payTheWay 1 and creates the server order.
         */
        @JavascriptInterface
        public void CallOriginalPay(){
            commonBaseDialog.dismiss();
            if (progressDialogUtil != null)progressDialogUtil.showProgressDialog(context);
            requestPayData.payTheWay = 1;
            createOrder(context, requestPayData);
        }
    }


    /**
     * Sends product, price, game order and pay style to the server. On success the returned
     * order_ser is kept on the request, which orderVerify later sends as order_id, and selectPay
     * starts billing; on error the progress dialog hides and the code goes to the caller.
     */
    private void createOrder(Activity activity, RequestPayData requestPayData) {
        OrderSubmitPresenter presenter = new OrderSubmitPresenter();
        Map<String, Object> map = CommonParameter.getInstance().getMap();
        map.put("game_app_id", XCKConfigure.getIntance().getAppId());
        map.put("product_name", requestPayData.productName);
        map.put("product_id", requestPayData.productID);
        map.put("product_attr", requestPayData.productAttr);
        map.put("product_price", requestPayData.productPrice);
        map.put("game_order_id", requestPayData.gameOrderId);
        map.put("pay_style", requestPayData.payTheWay);
        map.put("pay_number", requestPayData.payNumber);
        map.put("stay_field1", requestPayData.stay_field1);
        map.put("stay_field2", requestPayData.stay_field2);

        presenter.init(map, new ResponseCall<BaseBean<OrderBean>>() {
            @Override
            public void call(BaseBean<OrderBean> bean) {
                requestPayData.orderSer = bean.getData().order_ser;
                selectPay(activity, requestPayData);
            }

            @Override
            public void error(int code, String message) {
                if (progressDialogUtil != null)progressDialogUtil.hideProgressDialog();
                if (mRequestPayCall != null)mRequestPayCall.call(code, message);
            }
        });
    }

    /**
     * Makes this request the pending one. payTheWay 0 and 1 both become in-app purchases with
     * upayTheWay 1; other values leave it pending with no billing call.
     */
    private void selectPay(Activity activity, RequestPayData mRequestPayData) {
        this.mRequestPayData = mRequestPayData;
        switch (mRequestPayData.payTheWay) {
            case 0:
            case 1:
                this.mRequestPayData.upayTheWay = 1;
                this.mRequestPayData.skuType = BillingClient.SkuType.INAPP;
                // skuType was just set to INAPP, so from here only the inventory query runs.
                if (mRequestPayData.skuType == BillingClient.SkuType.INAPP) {
                    mGoogleBillingUtil.queryInventoryInApp(mRequestPayData);
                } else if (mRequestPayData.skuType == BillingClient.SkuType.SUBS) {
                    mGoogleBillingUtil.purchaseSubs(activity, mRequestPayData.skuDetails);
                }
                break;
        }
    }

    /**
     * Drops the billing wrapper after clearing its listeners, so the next init builds a fresh one.
     */
    public void cleanListener() {
        if (mGoogleBillingUtil != null)mGoogleBillingUtil.cleanListener();
        mGoogleBillingUtil = null;
        if (progressDialogUtil != null)progressDialogUtil.hideProgressDialog();
    }

    /**
     * Ends the billing connection and drops the wrapper, so a later init sets it up again.
     */
    public void endConnection(){
        if (mGoogleBillingUtil != null)mGoogleBillingUtil.endConnection();
        mGoogleBillingUtil = null;
        if (progressDialogUtil != null)progressDialogUtil.hideProgressDialog();
    }

    /**
     * URLs starting with the configured return URL end the web payment and are not loaded.
     * "amount" is tested first: for "...?amount=4.99" the text from "amount=" to the end is
     * "amount=4.99", giving 4.99, reported with source 21. Otherwise "...?OrderId=123" yields
     * "123", whose price is then fetched from the server.
     */
    public WebViewClient getWebViewClient() {
        return new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                GCLogger.debug("url = " + url);
                if (url.startsWith(CommonParameter.getInstance().getReturnUrl())) {
                    if (url.contains("amount")){
                        String amountParam = url.substring(url.indexOf("amount="), url.length());
                        double amount = Double.parseDouble(amountParam.substring(amountParam.indexOf("=") + 1, amountParam.length()));
                        progressDialogUtil.hideProgressDialog();
                        reportPurchase(amount, 21);
                        if (mRequestPayCall != null) {
                            mRequestPayCall.call(0, "success");
                        }
                    } else if (url.contains("OrderId")) {
                        String payOrderId = url.substring(url.indexOf("OrderId="), url.length());
                        GCLogger.debug(payOrderId);
                        payOrderId = payOrderId.substring(payOrderId.indexOf("=") + 1, payOrderId.length());
                        GCLogger.debug(payOrderId);
                        getCodaPayOrderPrice(payOrderId);
                    }
                    // Both return-URL cases close the dialog, and true stops the WebView from
                    // loading the URL.
                    commonBaseDialog.dismiss();
                    return true;
                }
                try {
                    // One custom-scheme prefix is passed to an outside app through ACTION_VIEW; if
                    // launching throws, the error is logged and the load is still suppressed.
                    if (url.startsWith("gojek://gopay/merchanttransfer")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        mActivity.startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    GCLogger.debug(e.getMessage()+"");
                    return true;
                }
                // Any other URL is loaded in the same WebView.
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        };
    }

    /**
     * Logs the price in USD to Facebook app events and to UGameUtil with the source. Sources 21
     * and 22 come from the web payment paths and go to AdjustConfigUtil as "other"; anything else,
     * such as 1 from billing, goes as "google".
     */
    private void reportPurchase(double productPrice, int source) {
        AppEventsLogger.newLogger(mActivity).logPurchase(new BigDecimal(productPrice), Currency.getInstance("USD"));
        UGameUtil.getInstance().pay(source,1.0,productPrice);
        if (source == 21 || source == 22) {
            AdjustConfigUtil.getInstance().pay(productPrice, "other");
        }else AdjustConfigUtil.getInstance().pay(productPrice, "google");
    }

    /**
     * Asks the server for the price of a web order id. On success it reports source 22 only when
     * data is present, but tells the caller "success" either way; errors go to the caller with
     * their code.
     */
    private void getCodaPayOrderPrice(String payOrderId) {
        progressDialogUtil.showProgressDialog(mActivity);
        OrderPricePresenter presenter = new OrderPricePresenter();
        Map<String,Object> map = CommonParameter.getInstance().getMap();
        map.put("order_id", payOrderId);
        presenter.getPrice(map, new ResponseCall<BaseBean<PriceBean>>() {
            @Override
            public void call(BaseBean<PriceBean> bean) {
                if (bean.getData() != null){
                    reportPurchase(bean.getData().product_price,22);
                }
                if (mRequestPayCall != null) {
                    mRequestPayCall.call(0, "success");
                }
                progressDialogUtil.hideProgressDialog();
            }

            @Override
            public void error(int code, String message) {
                if (mRequestPayCall != null) {
                    mRequestPayCall.call(code, message);
                }
                GCLogger.debug(message);
                progressDialogUtil.hideProgressDialog();

            }
        });
    }
}

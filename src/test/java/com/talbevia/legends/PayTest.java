/*
 * Drives Accessor.Pay after OnUserInfoGet and follows each path to its end. The Google Play path
 * runs through the BillingClient stub, whose payForTest and ownForTest decide the outcome; the web
 * path shows a page in a dialog when the server's pay_style is 2. Success is read back as the
 * Debugger line PAID, the analytics log lines and an emptied pay_order, and refusals as toasts.
 * Web-pay tests switch the server to style 2, rerun the application's onCreate so start-up stores
 * pay_type 2, and always set style 1 back in a finally block so later tests see it again.
 */
package com.talbevia.legends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.util.Base64;
import android.webkit.WebView;

import com.android.billingclient.api.BillingClient;
import com.lantetia.tirisfirebasesdk.R;
import com.lantetia.tirisfirebasesdk.module.config.CommonParameter;
import com.lantetia.tirisfirebasesdk.module.login.utils.SharedPreferencesUtil;
import com.lantetia.tirisfirebasesdk.module.pay.presenter.OrderSubmitPresenter;
import com.nirvana.channelagent.Accessor;
import com.nirvana.channelagent.PayRequest;
import com.nirvana.channelagent.UserInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Map;

public class PayTest extends AgentTest {
    /**
     * The Debugger line that marks a successful payment; count tells how many payments were
     * logged.
     */
    private static final String PAID = "支付成功：success";

    private void pay(String orderId) {
        // The user info must come before Pay, which refuses a request without a user name.
        Accessor.Singleton().OnUserInfoGet(new UserInfo("Hero", "Zone 1"));
        Accessor.Singleton().Pay(new PayRequest(orderId, 99, 999, "Gold"));
    }

    private static int count(String text, String part) {
        // The -1 limit keeps trailing empty strings, so a match at the very end still counts:
        // "aXbX" split on "X" gives ["a", "b", ""], length 3, so 2. part is a regular expression,
        // and PAID has no special characters in it.
        return text.split(part, -1).length - 1;
    }

    @Test
    public void googlePlayPurchaseIsVerifiedAndReported() throws Exception {
        anonymousLogin(R.id.tv_guest);
        // Without payForTest(true), the stub store answers every purchase as cancelled.
        BillingClient.payForTest(true);
        pay("G-9");
        await(() -> log("Debugger").contains(PAID));
        // An empty pay_order, stored rather than missing ("?"), shows the verified order was taken
        // off the unfinished list.
        assertEquals("", SharedPreferencesUtil.getString("pay_order", "?"));
        assertTrue(log("Adjust").contains("event YOUR_GOOGLE_EVENT_TOKEN revenue=999.0 USD"));
        assertTrue(log("UMGameAgent").contains("pay money=999.0 coin=1.0 source=1"));
        assertTrue(log("AppEventsLogger").contains("purchase 999 USD"));
    }

    @Test
    public void paymentIsRefusedBeforeItStarts() {
        // A null name is refused first with the userName toast; the valid name below, with no
        // login, is refused with the session toast.
        Accessor.Singleton().OnUserInfoGet(new UserInfo(null, "Zone 1"));
        Accessor.Singleton().Pay(new PayRequest("G-10", 99, 999, "Gold"));
        assertEquals(activity.getString(R.string.request_data_userName), ShadowToast.getTextOfLatestToast());

        pay("G-10");
        assertEquals(activity.getString(R.string.request_data_session), ShadowToast.getTextOfLatestToast());
        // No dialog opened: both refusals come before billing or the web page.
        assertEquals(0, ShadowDialog.getShownDialogs().size());
    }

    /** Pays through the web page: server pay_style 2, as start-up reads it. */
    private WebView webPay(String orderId) throws Exception {
        pay(orderId);
        // In web-pay mode, Pay shows the page in a dialog, and its WebView is returned for the
        // test to drive.
        Dialog page = ShadowDialog.getLatestDialog();
        assertTrue(page.isShowing());
        return page.findViewById(R.id.webView);
    }

    private void useWebPay() throws Exception {
        // The first start-up must have stored its settings before the server's style changes, so
        // the wait on pay_type 2 below reflects the rerun.
        await(() -> !SharedPreferencesUtil.getString("payview", "").isEmpty());
        server.setPayStyle(2);
        RuntimeEnvironment.getApplication().onCreate();
        // The default 1 keeps the loop waiting while pay_type is missing.
        await(() -> SharedPreferencesUtil.getInt("pay_type", 1) == 2);
        anonymousLogin(R.id.tv_guest);
    }

    @Test
    public void webPayPageAndItsReturns() throws Exception {
        try {
            useWebPay();
            WebView page = webPay("W-1");
            Uri loaded = Uri.parse(shadowOf(page).getLastLoadedUrl());
            // The page is loaded from the stored pay-view address, with the order passed as Base64
            // JSON in the data query parameter.
            assertEquals(CommonParameter.getInstance().getPayView(), loaded.getScheme() + "://" + loaded.getAuthority() + loaded.getPath());
            String data = new String(Base64.decode(loaded.getQueryParameter("data"), Base64.DEFAULT));
            assertTrue(data, data.contains("\"orderId\":\"W-1\"") && data.contains("\"productID\":\"com.talbevia.legends.60\""));

            String returnUrl = CommonParameter.getInstance().getReturnUrl();
            // The return address is taken over by the WebView client (true) instead of being
            // loaded, and its amount=9.99 shows up as the Adjust revenue.
            assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, returnUrl + "?OrderId=77&amount=9.99"));
            assertTrue(log("Adjust").contains("event YOUR_OTHER_EVENT_TOKEN revenue=9.99 USD"));
            assertTrue(log("Debugger").contains(PAID));

            Map<String, Object> order = CommonParameter.getInstance().getMap();
            order.put("product_id", "com.talbevia.legends.30");
            order.put("product_price", 4.99);
            order.put("game_order_id", "W-2");
            Object orderSer = ((Map<?, ?>) ask(new OrderSubmitPresenter()::init, order)[1]).get("order_ser");
            page = webPay("W-2");
            // This return names only the order_ser of an order submitted for 4.99, with no amount,
            // so the revenue must come from the server's record; it arrives later, hence the
            // await.
            shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, returnUrl + "?OrderId=" + orderSer);
            await(() -> log("Adjust").contains("event YOUR_OTHER_EVENT_TOKEN revenue=4.99 USD"));
            // Both returns logged PAID, once each.
            assertEquals(2, count(log("Debugger"), PAID));
        } finally {
            server.setPayStyle(1);
        }
    }

    /** The page calls the app through the bridge that it was given as "android". */
    private static void call(WebView page, String method) throws Exception {
        Object bridge = shadowOf(page).getJavascriptInterface("android");
        // getMethod finds only public methods; setAccessible lets the invoke go through even when
        // the bridge class itself is not public.
        Method called = bridge.getClass().getMethod(method);
        called.setAccessible(true);
        called.invoke(bridge);
    }

    @Test
    public void webPayPageClosesOrGoesOnToGooglePlay() throws Exception {
        try {
            useWebPay();
            WebView page = webPay("W-3");
            call(page, "ClosePayView");
            // ClosePayView dismisses the page's dialog.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());

            BillingClient.payForTest(true);
            page = webPay("W-4");
            // CallOriginalPay hands the order on to Google Play, which pays because of
            // payForTest(true), so the Google event token is logged rather than the web one.
            call(page, "CallOriginalPay");
            await(() -> log("Debugger").contains(PAID));
            assertTrue(log("Adjust").contains("event YOUR_GOOGLE_EVENT_TOKEN revenue=999.0 USD"));
        } finally {
            server.setPayStyle(1);
        }
    }

    @Test
    public void cancelledAndAlreadyOwnedPurchasesFail() throws Exception {
        anonymousLogin(R.id.tv_guest);
        pay("G-12");
        // The stub store cancels unless told to pay, which gives responseCode 1.
        await(() -> log("GCLogger").contains("onPurchaseFail responseCode =1"));

        // Owning the product makes the stub answer ITEM_ALREADY_OWNED, 7; the SDK then consumes
        // the owned purchase, so by onConsumeSuccess the fail line is already logged.
        BillingClient.ownForTest("com.talbevia.legends.60");
        pay("G-13");
        await(() -> log("GCLogger").contains("onConsumeSuccess"));
        assertTrue(log("GCLogger").contains("onPurchaseFail responseCode =7"));
        assertEquals("Failure to purchase since item is already owned", ShadowToast.getTextOfLatestToast());
        assertFalse(log("Debugger").contains(PAID));
        // Neither failure leaves an order in pay_order; the "" default means a missing key passes
        // too.
        assertEquals("", SharedPreferencesUtil.getString("pay_order", ""));
    }
}

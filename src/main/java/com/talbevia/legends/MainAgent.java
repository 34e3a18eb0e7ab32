/*
 * Connects the game's channel agent to the login and payment SDK. onCreate registers a login
 * listener that turns SDK results into LoginData for Accessor.Singleton(), and Login and Logout
 * open the SDK's selector or logout on the main activity. The game must deliver role info through
 * OnUserInfoGet before Pay is called. Pay maps the currency amount to a store product id, price
 * and name using three matching tables, then starts the purchase on the UI thread. Purchase
 * results are only logged here.
 */
package com.talbevia.legends;

import android.os.Bundle;

import com.nirvana.MainActivity;
import com.nirvana.channelagent.Accessor;
import com.nirvana.channelagent.LoginData;
import com.nirvana.channelagent.PayRequest;
import com.nirvana.channelagent.UserInfo;
import com.nirvana.utility.Debugger;
import com.lantetia.tirisfirebasesdk.module.login.utils.SelectLoginUtil;
import com.lantetia.tirisfirebasesdk.module.net.interfaces.RequestPayCall;
import com.lantetia.tirisfirebasesdk.module.pay.bean.RequestPayData;
import com.lantetia.tirisfirebasesdk.module.pay.utils.PayUtil;

public class MainAgent extends Accessor {

    /**
     * Gates clogd; it starts true and nothing in this class changes it.
     */
    private boolean islog = true;
    /**
     * Set by OnUserInfoGet and null until then; Pay reads the role and zone name from it without a
     * null check.
     */
    private UserInfo userInfo;

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SelectLoginUtil.getInstance().setOnLoginCall(new SelectLoginUtil.onLoginCallListener() {

            /**
             *  登陆成功
             *
             * @param uid 用户ID
             * @param session 用户session
             */

            public void success(String uid, String session) {
                // The session string is passed to the game as the login token.
                LoginData data = new LoginData();
                data.SetAccountId(uid);
                data.SetToken(session);
                clogd("userId: " + uid);
                Accessor.Singleton().LoginCallBack(data);
                clogd("登陆成功");
            }

            /**
             *  登录失败
             */

            public void error() {
                // The game is told with an empty LoginData, as after a logout.
                clogd("登陆失败");
                Accessor.Singleton().LoginCallBack(new LoginData());
            }
        });


    }

    /**
     * The SDK configuration is built in MyApplication.onCreate, not here.
     */
    public void Init() {}

    public String AgentId() {
        return "dn1";
    }

    @Override
    public boolean SDKHasUpdateVoid() {
        return false;
    }

    @Override
    public void Login() {
        clogd("开始登陆");
        // Opens the SDK's login method chooser; the outcome arrives later through the listener
        // registered in onCreate.
        SelectLoginUtil.getInstance().showSelectLoginTheWay(MainActivity.Get());
    }

    @Override
    public void Logout() {
        SelectLoginUtil.getInstance().logout(MainActivity.Get());
    }

    /**
     * Does nothing; this agent starts purchases only from Pay.
     */
    @Override
    public void Charge(String str, String str1, int i) {}

    @Override
    public void OnUserInfoGet(UserInfo info) {
        userInfo = info;
    }

    @Override
    protected boolean onExitPressed() {
        // Asks the game to exit before the default handling decides the return value.
        Accessor.Singleton().doExit();
        return super.onExitPressed();
    }

    /**
     * Builds a one-item purchase from the currency amount. For example, amount 99 maps to id
     * "com.talbevia.legends.60", name "600 Gold" and price 999. The amount must be one of the ten
     * mapped values. Otherwise the id is null, and switching on it in getProductName throws
     * NullPointerException.
     */
    @Override
    public void Pay(PayRequest payRequest) {
        RequestPayData requestPayData = new RequestPayData();

        int currencyAmount = payRequest.GetCurrencyAmount();
        String productId=getProductId(currencyAmount);

        requestPayData.gameOrderId = payRequest.GetOrderId();
        // Every order is a single unit of one product.
        requestPayData.payNumber = 1;
        // The price comes from the amount table, e.g. 149 gives 1499, and an amount not in the
        // table gives 9999.
        requestPayData.productPrice = getMoney(currencyAmount);
        clogd("商品价格："+payRequest.GetCurrencyAmount());
        clogd("GetMoneyAmount...."+ payRequest.GetMoneyAmount());
        requestPayData.productAttr = payRequest.GetCurrencyName();
        requestPayData.productID = productId;
        requestPayData.productName = getProductName(productId);
        // Throws NullPointerException if OnUserInfoGet has not run yet.
        requestPayData.userName = userInfo.GetRoleName();
        requestPayData.userArea = userInfo.GetZoneName();

        // The tables are looked up again here only to build the log text, and the results match
        // those stored above.
        clogd(
                "\n" +
                "OrderId: " + payRequest.GetOrderId() + "\n" +
                        "productPrice: " + getMoney(currencyAmount) + "\n" +
                        "productName: " + getProductName(productId) + "\n" +
                        "productID: " + getProductId(currencyAmount) + "\n" +
                        "productAttr: " + payRequest.GetCurrencyName() + "\n" +
                        "userName: " + userInfo.GetRoleName() + "\n" +
                        "userArea: " + userInfo.GetZoneName() + "\n"
        );
        // requestPayment is posted to the current activity's UI thread, so Pay returns before the
        // purchase starts.
        MainActivity.Get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PayUtil.getInstance().requestPayment(MainActivity.Get(), requestPayData, new RequestPayCall() {
                    @Override
                    public void call(int status, String orderID) {
                        // Status 0 means success. Any other status is only logged with the order
                        // id and is not reported to the game.
                        if (status == 0) {
                            clogd("支付成功：" + orderID);
                        } else {
                            clogd("支付失败：" + status + orderID);
                        }
                    }
                });
            }
        });

    }

    /**
     * Turns a product id from getProductId into a display name. The two card ids get Chinese
     * names, and the others get a gold count ten times the number in the id, e.g. ".98" gives "980
     * Gold". An id not listed gives null.
     */
    private String getProductName(String productId) {
        String productName = null;
        switch (productId) {
            case "com.talbevia.legends.6":
                productName = "60 Gold";
                break;
            case "com.talbevia.legends.30":
                productName = "300 Gold";
                break;
            case "com.talbevia.legends.60":
                productName = "600 Gold";
                break;
            case "com.talbevia.legends.98":
                productName = "980 Gold";
                break;
            case "com.talbevia.legends.198":
                productName = "1980 Gold";
                break;
            case "com.talbevia.legends.328":
                productName = "3280 Gold";
                break;
            case "com.talbevia.legends.488":
                productName = "4880 Gold";
                break;
            case "com.talbevia.legends.648":
                productName = "6480 Gold";
                break;
            case "com.talbevia.legends.card.48":
                productName = "月卡";
                break;
            case "com.talbevia.legends.card.120":
                productName = "终身卡";
                break;
        }
        return productName;
    }

    private void clogd(String content) {
        if (islog) {
            Debugger.LogD(content);
        }
    }

    /**
     * Maps currency amount to price and must share its keys with getProductId. The starting 499 is
     * always replaced, since the default case sets 9999. The card amounts 488 and 1280 give 499
     * and 1999.
     */
    private int getMoney(int currencyAmount) {
        int price = 499;
        switch (currencyAmount) {
            case 9:
                price = 99;
                break;
            case 49:
                price = 499;
                break;
            case 99:
                price = 999;
                break;
            case 149:
                price = 1499;
                break;
            case 329:
                price = 3299;
                break;
            case 488:
                price = 499;
                break;
            case 549:
                price = 5499;
                break;
            case 699:
                price = 6999;
                break;
            case 999:
                price = 9999;
                break;
            case 1280:
                price = 1999;
                break;
            default:
                price = 9999;
                break;
        }
        return price;
    }

    /**
     * Maps currency amount to a store product id, and amounts outside the ten cases give null. For
     * example, 488 gives the card.48 id and 999 gives the .648 id.
     */
    private String getProductId(int currencyAmount) {
        String productId = null;
        switch (currencyAmount) {
            case 9:
                productId = "com.talbevia.legends.6";
                break;
            case 49:
                productId = "com.talbevia.legends.30";
                break;
            case 99:
                productId = "com.talbevia.legends.60";
                break;
            case 149:
                productId = "com.talbevia.legends.98";
                break;
            case 329:
                productId = "com.talbevia.legends.198";
                break;
            case 549:
                productId = "com.talbevia.legends.328";
                break;
            case 699:
                productId = "com.talbevia.legends.488";
                break;
            case 999:
                productId = "com.talbevia.legends.648";
                break;
            case 488:
                productId = "com.talbevia.legends.card.48";
                break;
            case 1280:
                productId = "com.talbevia.legends.card.120";
                break;
        }
        return productId;
    }
}

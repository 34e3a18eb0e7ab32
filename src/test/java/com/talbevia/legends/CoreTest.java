/*
 * Checks the SDK's start-up and network paths end to end through the AgentTest base. Start-up
 * stores the server's pay settings in SharedPreferencesUtil and CommonParameter and starts the
 * analytics stubs, whose Android log lines are read back through log(tag). Presenters are driven
 * through ask, which takes a request and a map and returns an array whose first element is
 * compared to a code and whose second to a message or data map. The order test needs a logged-in
 * guest and an order the server knows, then reruns the application's onCreate so start-up picks up
 * the saved pay_order list.
 */
package com.talbevia.legends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lantetia.tirisfirebasesdk.R;
import com.lantetia.tirisfirebasesdk.module.config.Api;
import com.lantetia.tirisfirebasesdk.module.config.CommonParameter;
import com.lantetia.tirisfirebasesdk.module.login.presenter.LoginPresenter;
import com.lantetia.tirisfirebasesdk.module.login.utils.SharedPreferencesUtil;
import com.lantetia.tirisfirebasesdk.module.net.HttpUtils;
import com.lantetia.tirisfirebasesdk.module.pay.presenter.OrderSubmitPresenter;
import com.lantetia.tirisfirebasesdk.module.pay.presenter.OrderVerifyPresenter;
import com.nirvana.channelagent.Accessor;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

public class CoreTest extends AgentTest {
    @Test
    public void startUpSavesServerSettingsAndStartsAnalytics() throws Exception {
        // The asserts below read values that start-up stores, so the test first waits until one of
        // them, return_url, is non-empty.
        await(() -> !SharedPreferencesUtil.getString("return_url", "").isEmpty());
        assertEquals(Api.BASE_URL + "pay/view", SharedPreferencesUtil.getString("payview", ""));
        assertEquals(Api.BASE_URL + "pay/return", CommonParameter.getInstance().getReturnUrl());
        assertEquals(1, SharedPreferencesUtil.getInt("pay_type", 0));
        assertTrue(log("UMConfigure").contains("appKey=YOUR_PROJECT_ID_YOUR_APP_ID"));
        // Both lines come from the Adjust stub's onCreate, which prints appToken and environment;
        // production is AdjustConfig.ENVIRONMENT_PRODUCTION.
        assertTrue(log("Adjust").contains("appToken=YOUR_ADJUST_APP_TOKEN environment=production"));
    }

    @Test
    public void serverRefusalAndLostConnectionReachError() throws Exception {
        Object[] refused = ask((map, call) -> {
            LoginPresenter login = new LoginPresenter();
            login.setResponseCall(call);
            login.login("p", "a", "e30.eyJzdWIiOiJzb21lb25lIn0.", "another", "1");
        }, null);
        // The server's refusal reaches the call as data, not as a thrown exception: its code and
        // message are the first two elements.
        assertEquals(20401, refused[0]);
        assertEquals("IDToken is not for this user", refused[1]);

        // The post goes to localhost port 1 so that the connection fails; that failure reaches the
        // same kind of call with code -1 instead of a server code.
        Object[] lost = ask((map, call) -> HttpUtils.getInstances().sendPost("http://localhost:1/", "{}", call), null);
        assertEquals(-1, lost[0]);
    }

    @Test
    public void startUpReverifiesUnfinishedOrders() throws Exception {
        // Submitting an order needs a logged-in session, so a guest logs in first.
        anonymousLogin(R.id.tv_guest);
        Map<String, Object> order = CommonParameter.getInstance().getMap();
        order.put("product_id", "com.talbevia.legends.60");
        order.put("product_price", 999);
        order.put("game_order_id", "G-13");
        // Submitting makes the server record the order; the order_ser from the data map in element
        // 1 is what the saved list must name for re-verification to match it.
        String orderSer = (String) ((Map<?, ?>) ask(new OrderSubmitPresenter()::init, order)[1]).get("order_ser");
        // The saved list holds one order the server knows and one, SO-unknown, that it does not,
        // and start-up must still empty the whole list.
        SharedPreferencesUtil.putString("pay_order", "{\"data\":["
                + "{\"orderSer\":\"" + orderSer + "\",\"purchase\":{\"productId\":\"com.talbevia.legends.60\",\"purchaseToken\":\"t1\"}},"
                + "{\"orderSer\":\"SO-unknown\",\"purchase\":{\"productId\":\"com.talbevia.legends.6\",\"purchaseToken\":\"t2\"}}]}");

        // Calling onCreate again repeats start-up in the same process, and start-up is when
        // unfinished orders are re-verified.
        RuntimeEnvironment.getApplication().onCreate();
        // The "?" default tells a missing key from an emptied one: only an empty string stored by
        // start-up ends the wait.
        await(() -> SharedPreferencesUtil.getString("pay_order", "?").isEmpty());

        Map<String, Object> again = CommonParameter.getInstance().getMap();
        again.put("order_id", orderSer);
        again.put("receipt_data", "{\"productId\":\"com.talbevia.legends.60\"}");
        // The test takes code 20406 on a second verify of this order as the sign that start-up
        // already sent it to the server.
        assertEquals(20406, ask(new OrderVerifyPresenter()::orderVerify, again)[0]);
    }

    @Test
    public void exitPressReachesTheAgent() {
        assertEquals("dn1", Accessor.Singleton().AgentId());
        assertFalse(Accessor.Singleton().SDKHasUpdateVoid());
        // The back press goes through the agent: its exit is logged under Debugger as doExit and
        // the activity finishes.
        activity.onBackPressed();
        assertTrue(log("Debugger").contains("doExit"));
        assertTrue(activity.isFinishing());
    }
}

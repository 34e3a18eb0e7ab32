/*
 * Posts the purchase details to the order verify endpoint wrapped as {"data": map}. HttpUtils
 * delivers the server's answer to call on the main thread.
 */
package com.lantetia.tirisfirebasesdk.module.pay.presenter;

import com.google.gson.Gson;
import com.lantetia.tirisfirebasesdk.module.config.Api;
import com.lantetia.tirisfirebasesdk.module.net.HttpUtils;
import com.lantetia.tirisfirebasesdk.module.net.interfaces.ResponseCall;

import java.util.Collections;
import java.util.Map;

public class OrderVerifyPresenter {
    /**
     * Asks the server to verify a purchase against its order. Same {"data": {...}} wrapping as LoginPresenter.
     */
    public void orderVerify(Map<String, Object> map, ResponseCall<?> call) {
        HttpUtils.getInstances().sendPost(Api.ORDER_VERIFY_URL, new Gson().toJson(Collections.singletonMap("data", map)), call);
    }
}

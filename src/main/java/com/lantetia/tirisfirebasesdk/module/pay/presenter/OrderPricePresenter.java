/*
 * Posts the given map to the order price endpoint wrapped as a single "data" field, so {"id":1}
 * becomes {"data":{"id":1}}. The reply reaches call on the main thread.
 */
package com.lantetia.tirisfirebasesdk.module.pay.presenter;

import com.google.gson.Gson;
import com.lantetia.tirisfirebasesdk.module.config.Api;
import com.lantetia.tirisfirebasesdk.module.net.HttpUtils;
import com.lantetia.tirisfirebasesdk.module.net.interfaces.ResponseCall;

import java.util.Collections;
import java.util.Map;

public class OrderPricePresenter {
    /**
     * Asks the server the price of an order. Same {"data": {...}} wrapping as LoginPresenter.
     */
    public void getPrice(Map<String, Object> map, ResponseCall<?> call) {
        HttpUtils.getInstances().sendPost(Api.ORDER_PRICE_URL, new Gson().toJson(Collections.singletonMap("data", map)), call);
    }
}

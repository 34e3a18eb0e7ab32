/*
 * Carries one payment from the game's request through order creation, the Google Play purchase and
 * the server check. The fields are public so that Gson can write and read them.
 */
package com.lantetia.tirisfirebasesdk.module.pay.bean;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

/**
 * One payment: what the game asks for, the server's order and, once bought, the purchase. Kept
 * with Gson in the pending-order list until the server has verified it.
 */
public class RequestPayData {
    public String gameOrderId;
    public String productID;
    public String productName;
    public String productAttr;
    public double productPrice;
    /**
     * A boxed Integer, so it may be null; unboxing it without a check would throw.
     */
    public Integer payNumber;
    public String userName;
    public String userArea;
    public String stay_field1;
    public String stay_field2;

    /** 1: Google Play. */
    public int payTheWay;
    /** The channel the purchase is reported under: 1 Google Play. */
    public int upayTheWay;
    public String skuType;
    public SkuDetails skuDetails;
    /** The server's order number. */
    public String orderSer;
    public Purchase purchase;
}

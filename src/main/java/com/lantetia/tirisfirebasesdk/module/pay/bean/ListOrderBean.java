/*
 * Wraps the pending purchases so that Gson can store them as one object.
 */
package com.lantetia.tirisfirebasesdk.module.pay.bean;

import java.util.List;

/**
 * The saved list of purchases that the server has not verified yet.
 */
public class ListOrderBean {
    public List<RequestPayData> data;
}

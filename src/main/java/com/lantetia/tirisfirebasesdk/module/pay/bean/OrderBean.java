/*
 * Reply data from the server for a created order: its order number.
 */
package com.lantetia.tirisfirebasesdk.module.pay.bean;

public class OrderBean {
    public String order_ser;
}

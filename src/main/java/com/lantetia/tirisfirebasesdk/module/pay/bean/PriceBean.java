/*
 * Reply data from the server for a price query: the product price.
 */
package com.lantetia.tirisfirebasesdk.module.pay.bean;

public class PriceBean {
    public double product_price;
}

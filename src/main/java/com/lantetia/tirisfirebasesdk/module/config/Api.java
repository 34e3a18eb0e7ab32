/*
 * Builds each server endpoint by appending a path to BASE_URL, which is read once from the
 * "sdk.server" system property when the class loads.
 */
package com.lantetia.tirisfirebasesdk.module.config;

/**
 * The SDK server's addresses: each is a path on one base address, which the system property
 * "sdk.server" sets and which otherwise is the stand-in server on this machine.
 */
public class Api {
    public static final String BASE_URL = System.getProperty("sdk.server", "http://localhost:18321/");

    public static final String INIT_URL = BASE_URL + "sdk/init";
    public static final String LOGIN_URL = BASE_URL + "sdk/login";
    public static final String ORDER_SUBMIT_URL = BASE_URL + "order/submit";
    public static final String ORDER_VERIFY_URL = BASE_URL + "order/verify";
    public static final String ORDER_PRICE_URL = BASE_URL + "order/price";
}

/*
 * Holds the init response fields that InitPresenter copies into preferences.
 */
package com.lantetia.tirisfirebasesdk.module.login.bean;

public class InitBean {
    String msg;

    public int pay_style = 0;
    public String  payview="";
    public String  return_url="";
}

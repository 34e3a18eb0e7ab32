/*
 * Login response payload: server session and user id, cached by FireBaseUtil.
 */
package com.lantetia.tirisfirebasesdk.module.login.bean;

public class UserBean {
    public String session;
    public String user_data_id; // sdkid 用户id
}

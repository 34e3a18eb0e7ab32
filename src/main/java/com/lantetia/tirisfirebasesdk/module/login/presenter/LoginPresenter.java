/*
 * Posts the SDK login request after a Firebase sign-in. The caller sets a ResponseCall first, then
 * calls the public login. That method gathers token, user id, project, app, device id and version
 * into a map. The private overload wraps the map under "data" and sends it to Api.LOGIN_URL,
 * handing the stored callback to HttpUtils so the caller receives the parsed reply.
 */
package com.lantetia.tirisfirebasesdk.module.login.presenter;

import com.google.gson.Gson;
import com.lantetia.tirisfirebasesdk.module.config.Api;
import com.lantetia.tirisfirebasesdk.module.login.utils.DeviceUtils;
import com.lantetia.tirisfirebasesdk.module.net.HttpUtils;
import com.lantetia.tirisfirebasesdk.module.net.interfaces.ResponseCall;

import java.util.HashMap;
import java.util.Map;

public class LoginPresenter {
    private ResponseCall responseCall;
    public void login(String project_id, String app_id,  String IDToken ,String user_id, String versionCode) {
        Map<String, Object> parameter = new HashMap<>();
        parameter.put("IDToken", IDToken);
        parameter.put("user_id", user_id);
        parameter.put("project_id", project_id);
        parameter.put("app_id", app_id);
        parameter.put("imei",DeviceUtils.getuniqueId() );
        parameter.put("version", versionCode);
        login(parameter);
    }

    public String getUrl() {
        return  Api.LOGIN_URL;
    }

    /**
     * Must be called before login, because the callback is read at the moment the request is sent.
     */
    public void setResponseCall(ResponseCall responseCall){
        this.responseCall = responseCall;
    }

    public LoginPresenter() {

    }

    private void login(Map<String, Object> map) {
        Map<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("data", map);
        HttpUtils.getInstances().sendPost(getUrl(), new Gson().toJson(jsonMap), responseCall);
    }
}

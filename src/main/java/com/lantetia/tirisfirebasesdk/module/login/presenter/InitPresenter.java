/*
 * Sends the SDK init request and stores the payment settings it returns. The public init builds a
 * flat parameter map from project, app, device id and version. The private overload wraps that map
 * under a "data" key, serializes it with Gson and posts it to Api.INIT_URL through HttpUtils. On
 * success the pay_style, payview and return_url values are written to SharedPreferences. On
 * failure the message is only logged, so values stored earlier stay in place.
 */
package com.lantetia.tirisfirebasesdk.module.login.presenter;

import com.google.gson.Gson;
import com.lantetia.tirisfirebasesdk.module.config.Api;
import com.lantetia.tirisfirebasesdk.module.login.bean.BaseBean;
import com.lantetia.tirisfirebasesdk.module.login.bean.InitBean;
import com.lantetia.tirisfirebasesdk.module.login.utils.DeviceUtils;
import com.lantetia.tirisfirebasesdk.module.login.utils.SharedPreferencesUtil;
import com.lantetia.tirisfirebasesdk.module.login.utils.logs.GCLogger;
import com.lantetia.tirisfirebasesdk.module.net.HttpUtils;
import com.lantetia.tirisfirebasesdk.module.net.interfaces.ResponseCall;

import java.util.HashMap;
import java.util.Map;

public class InitPresenter {

    public InitPresenter() {
    }

    public void init(String project_id, String app_id, String versionCode) {
        Map<String, Object> parameter = new HashMap<>();
        parameter.put("project_id", project_id);
        parameter.put("app_id", app_id);
        parameter.put("imei", DeviceUtils.getuniqueId());
        parameter.put("version", versionCode);
        init(parameter);
    }

    public String getUrl() {
        return Api.INIT_URL;
    }

    private void init(Map<String, Object> map) {
        Map<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("data", map);
        // The posted body has the shape {"data":{"project_id":…,"app_id":…,"imei":…,"version":…}}.
        HttpUtils.getInstances().sendPost(getUrl(), new Gson().toJson(jsonMap), new ResponseCall<BaseBean<InitBean>>() {
            @Override
            public void call(BaseBean<InitBean> data) {
                GCLogger.debug("init success：" + new Gson().toJson(data));
                // Readers of this value must use the key "pay_type", not the field name pay_style.
                SharedPreferencesUtil.putInt("pay_type", data.getData().pay_style);
                SharedPreferencesUtil.putString("payview", data.getData().payview);
                SharedPreferencesUtil.putString("return_url", data.getData().return_url);

            }

            @Override
            public void error(int code, String msg) {
                GCLogger.debug("init failed：" + msg);
            }
        });
    }
}

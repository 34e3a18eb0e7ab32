/*
 * Holds per-user request parameters in one shared instance. Session, user ID, pay type, pay view
 * and return URL are each loaded from SharedPreferences the first time their getter finds the
 * field unset, and the value stays in memory after that. getMap combines these with the app
 * identifiers from XCKConfigure and a device id into the common field map; session and user_id
 * join it only when both are non-empty. Setters replace the cached value, and setting it empty
 * makes the next getter reread preferences.
 */
package com.lantetia.tirisfirebasesdk.module.config;

import android.text.TextUtils;

import com.lantetia.tirisfirebasesdk.module.login.utils.DeviceUtils;
import com.lantetia.tirisfirebasesdk.module.login.utils.SharedPreferencesUtil;
import com.lantetia.tirisfirebasesdk.module.login.utils.logs.GCLogger;

import java.util.HashMap;
import java.util.Map;

public class CommonParameter {
    private String session;
    private int payType;
    private String userID;
    private String payView;
    private String returnUrl = "";

    public void setSession(String session) {
        this.session = session;
    }

    public int getPayType() {
        // Zero counts as not loaded, so the stored value, or 1 when none is stored, is read. A
        // stored 0 leaves the field at 0, and it is reread on each call.
        if (payType == 0) {
            payType = SharedPreferencesUtil.getInt("pay_type", 1);
        }
        return payType;
    }

    public String getSession() {

        if (TextUtils.isEmpty(session)) {
            // Passes the context configured through XCKConfigure, which stays null until the
            // Builder sets one.
            session = SharedPreferencesUtil.getString("session", "",
                             XCKConfigure.getIntance().getContext());
        }
        // the session token itself is not written to the log
        GCLogger.debug("session " + (TextUtils.isEmpty(session) ? "empty" : "set"));
        return session;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserID() {
        if (TextUtils.isEmpty(userID)) {
            userID = SharedPreferencesUtil.getString("userID", "",
                                                     XCKConfigure.getIntance().getContext());
        }
        GCLogger.debug(userID + "");

        return userID;
    }
    public String getPayView() {
        if(TextUtils.isEmpty(payView)){
            payView = SharedPreferencesUtil.getString("payview","");
        }
        GCLogger.debug(payView + "");
        return payView;
    }
    public String getReturnUrl() {
        if (TextUtils.isEmpty(returnUrl)) {
            returnUrl = SharedPreferencesUtil.getString("return_url", "");
        }
        GCLogger.debug(returnUrl + "");
        return returnUrl;
    }

    private CommonParameter() {
    }

    static CommonParameter mCommonParameter;

    public static CommonParameter getInstance() {
        if (mCommonParameter == null) {
            synchronized (CommonParameter.class) {
                if (mCommonParameter == null) {
                    mCommonParameter = new CommonParameter();
                }
            }
        }
        return mCommonParameter;
    }

    public Map<String, Object> getMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("project_id", XCKConfigure.getIntance().getProjectId());
        map.put("app_id", XCKConfigure.getIntance().getAppId());
        map.put("imei", DeviceUtils.getuniqueId());
        map.put("version", XCKConfigure.getIntance().getVersion());
        // Example: session "abc" with an empty stored user ID adds neither key. The repeated
        // getter calls just return the cached values.
        if (!TextUtils.isEmpty(getSession()) && !TextUtils.isEmpty(getUserID())) {
            map.put("session", getSession());
            map.put("user_id", getUserID());
        }
        return map;
    }
}

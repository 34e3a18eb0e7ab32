/*
 * Returns a random UUID that is created once and then reused from the SDK's preferences.
 */
package com.lantetia.tirisfirebasesdk.module.login.utils;

import android.text.TextUtils;

import java.util.UUID;

public class DeviceUtils {
    /**
     * An id made on first use and kept in preferences, so it stays the same across runs.
     */
    public static String getuniqueId() {
        String id = SharedPreferencesUtil.getString("device_id", "");
        // An empty stored value counts as none, so a new id is made and saved.
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            SharedPreferencesUtil.putString("device_id", id);
        }
        return id;
    }
}

/*
 * Reads and writes ints and strings in the private "tiris_sdk" preferences file. Methods without a
 * context use the context that XCKConfigure holds, so that context must be set before they are
 * called.
 */
package com.lantetia.tirisfirebasesdk.module.login.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lantetia.tirisfirebasesdk.module.config.XCKConfigure;

/**
 * The SDK's one preferences file. A null context stands for XCKConfigure's.
 */
public class SharedPreferencesUtil {
    private static SharedPreferences preferences(Context context) {
        if (context == null) {
            context = XCKConfigure.getIntance().getContext();
        }
        // Every call reopens the file by name; Android returns the same instance for a given name
        // within a process.
        return context.getSharedPreferences("tiris_sdk", Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int defValue) {
        return preferences(null).getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        // apply updates memory at once and writes to disk in the background, so a get right after
        // it sees the new value.
        preferences(null).edit().putInt(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return getString(key, defValue, null);
    }

    public static String getString(String key, String defValue, Context context) {
        return preferences(context).getString(key, defValue);
    }

    public static void putString(String key, String value) {
        putString(key, value, null);
    }

    public static void putString(String key, String value, Context context) {
        preferences(context).edit().putString(key, value).apply();
    }
}

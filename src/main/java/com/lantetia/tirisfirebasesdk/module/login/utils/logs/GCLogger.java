/*
 * Writes debug lines only after init(true); the flag starts out false.
 */
package com.lantetia.tirisfirebasesdk.module.login.utils.logs;

import android.util.Log;

/**
 * The SDK's debug log: the Android log under the tag "GCLogger", while logging is on.
 */
public class GCLogger extends BaseLog {
    public static void init(boolean log) {
        isLog = log;
    }

    public static void debug(Object message) {
        if (isLog) {
            // String.valueOf turns a null message into "null" instead of throwing.
            Log.d("GCLogger", String.valueOf(message));
        }
    }
}

/*
 * Shows a short toast using XCKConfigure's context; call it from the main thread.
 */
package com.lantetia.tirisfirebasesdk.module.net;

import android.widget.Toast;

import com.lantetia.tirisfirebasesdk.module.config.XCKConfigure;

public class ToastUtil {
    public static void toast(String message) {
        Toast.makeText(XCKConfigure.getIntance().getContext(), message, Toast.LENGTH_SHORT).show();
    }
}

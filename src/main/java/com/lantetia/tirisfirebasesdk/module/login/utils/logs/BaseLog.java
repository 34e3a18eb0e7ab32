/*
 * Holds the static flag that turns the SDK's debug logging on.
 */
package com.lantetia.tirisfirebasesdk.module.login.utils.logs;

public class BaseLog {
    public static boolean isLog;
}

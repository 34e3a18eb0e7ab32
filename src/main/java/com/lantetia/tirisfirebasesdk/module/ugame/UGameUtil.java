/*
 * Forwards game analytics to Umeng. init configures the SDK for phones under the channel "google",
 * sign-in and sign-off mark the player, and pay records a payment.
 */
package com.lantetia.tirisfirebasesdk.module.ugame;

import android.content.Context;

import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

/**
 * Game analytics through Umeng's game agent.
 */
public class UGameUtil {
    private static UGameUtil instance;

    public static synchronized UGameUtil getInstance() {
        if (instance == null) {
            instance = new UGameUtil();
        }
        return instance;
    }

    public void init(Context context, String key) {
        UMConfigure.init(context, key, "google", UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    public void onProfileSignIn(String uid) {
        UMGameAgent.onProfileSignIn(uid);
    }

    public void onProfileSignOff() {
        UMGameAgent.onProfileSignOff();
    }

    /**
     * The arguments are passed to UMGameAgent.pay in the order money, coin, source.
     */
    public void pay(int source, double coin, double money) {
        UMGameAgent.pay(money, coin, source);
    }
}

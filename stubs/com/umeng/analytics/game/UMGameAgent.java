// Stand-in for Umeng's game analytics (can't be had here): what it is given goes to the Android log.
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

public class UMGameAgent {
    private static final String TAG = "UMGameAgent";

    public static void init(Context context) {
        Log.d(TAG, "init");
    }

    public static void onProfileSignIn(String uid) {
        Log.d(TAG, "profile sign-in " + uid);
    }

    public static void onProfileSignOff() {
        Log.d(TAG, "profile sign-off");
    }

    public static void pay(double money, double coin, int source) {
        Log.d(TAG, "pay money=" + money + " coin=" + coin + " source=" + source);
    }
}

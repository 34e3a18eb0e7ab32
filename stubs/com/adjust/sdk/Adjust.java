// Stand-in for the Adjust SDK (can't be had here): what it is given goes to the Android log.
package com.adjust.sdk;

import android.util.Log;

public class Adjust {
    public static void onCreate(AdjustConfig config) {
        Log.d("Adjust", "start appToken=" + config.appToken + " environment=" + config.environment);
    }

    public static void trackEvent(AdjustEvent event) {
        Log.d("Adjust", "event " + event.eventToken + " revenue=" + event.revenue + " " + event.currency);
    }
}

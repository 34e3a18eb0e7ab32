/*
 * Reports purchases to Adjust as revenue events. init stores the token map and starts Adjust in
 * the production or sandbox environment. pay looks up the event token for a key and tracks the
 * price in US dollars. init must run before pay, because pay reads the stored map.
 */
package com.lantetia.tirisfirebasesdk.module.adjust;

import android.content.Context;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;

import java.util.Map;

/**
 * Attribution through Adjust: purchases are revenue events, each under the event token that the
 * app's token map holds for its store ("google", "other").
 */
public class AdjustConfigUtil {
    private static AdjustConfigUtil instance;
    private Map<?, ?> eventTokenMap;

    public static synchronized AdjustConfigUtil getInstance() {
        if (instance == null) {
            instance = new AdjustConfigUtil();
        }
        return instance;
    }

    public void init(Context context, String appToken, Map<?, ?> eventTokenMap, boolean isRelease) {
        this.eventTokenMap = eventTokenMap;
        Adjust.onCreate(new AdjustConfig(context, appToken,
                isRelease ? AdjustConfig.ENVIRONMENT_PRODUCTION : AdjustConfig.ENVIRONMENT_SANDBOX));
    }

    public void pay(double price, String key) {
        // The value stored under the key must be a String, or this cast throws.
        AdjustEvent event = new AdjustEvent((String) eventTokenMap.get(key));
        event.setRevenue(price, "USD");
        Adjust.trackEvent(event);
    }
}

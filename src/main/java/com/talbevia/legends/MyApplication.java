/*
 * Builds the SDK configuration once as the process starts, so XCKConfigure holds the context, ids
 * and flags before any activity runs. build() then starts the SDK services.
 */
package com.talbevia.legends;

import android.app.Application;

import com.lantetia.tirisfirebasesdk.module.config.XCKConfigure;

import java.util.HashMap;

public class MyApplication extends Application {
    private String ProjectId = "YOUR_PROJECT_ID";
    private String ClientID = "YOUR_APP_ID";
    private String Version = "1.0.0";
    @Override
    public void onCreate() {
        super.onCreate();
        // Event tokens for Adjust, keyed by "google" and "other"; the map is passed as is through
        // setAdjust.
        HashMap map=new HashMap();
        map.put("google","YOUR_GOOGLE_EVENT_TOKEN");
        map.put("other","YOUR_OTHER_EVENT_TOKEN");
        new XCKConfigure.Builder()
                .isReleaseUrl(true)
                .setContext(this)
                .isLog(true)
                .isSignInWith(true)
                .setFireBaseRequestIdToken(getString(R.string.default_web_client_id))
                .setAdjust("YOUR_ADJUST_APP_TOKEN", map)
                .setProjectIdAndAppIdAndVersion(ProjectId, ClientID, Version)
                .build();
    }
}

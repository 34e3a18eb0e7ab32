// Stand-in for the Adjust SDK (can't be had here): its set-up.
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    public static final String ENVIRONMENT_PRODUCTION = "production";
    public static final String ENVIRONMENT_SANDBOX = "sandbox";

    final String appToken;
    final String environment;

    /**
     * Unlike the Adjust SDK, nothing is checked here and the context is dropped.
     */
    public AdjustConfig(Context context, String appToken, String environment) {
        this.appToken = appToken;
        this.environment = environment;
    }
}

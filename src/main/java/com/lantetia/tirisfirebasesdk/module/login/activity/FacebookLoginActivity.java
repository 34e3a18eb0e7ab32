/*
 * Runs Facebook login in its own activity. onCreate registers a callback on FireBaseUtil's shared
 * CallbackManager, then starts a login that asks for the public profile and email. The login
 * screen's result comes back through onActivityResult, which passes it to that same
 * CallbackManager so it reaches the callback.
 */
package com.lantetia.tirisfirebasesdk.module.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.lantetia.tirisfirebasesdk.module.login.utils.FireBaseUtil;
import com.lantetia.tirisfirebasesdk.module.login.utils.logs.GCLogger;

import java.util.Arrays;

/**
 * Opens Facebook's login screen and hands its access token to FireBaseUtil; a cancel or an error
 * fails the login and closes this activity.
 */
public class FacebookLoginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callback is registered before login starts, so no result can arrive without a
        // handler.
        LoginManager.getInstance().registerCallback(FireBaseUtil.getInstance().getCallbackManager(),
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult result) {
                        // Success does not finish the activity here; the activity is handed to
                        // FireBaseUtil along with the token.
                        FireBaseUtil.getInstance().handleFacebookAccessToken(FacebookLoginActivity.this,
                                result.getAccessToken().getToken());
                    }

                    @Override
                    public void onCancel() {
                        close();
                    }

                    @Override
                    public void onError(FacebookException error) {
                        GCLogger.debug(error);
                        close();
                    }
                });
        // Skipped when the activity is recreated, so login is not started a second time.
        if (savedInstanceState == null) {
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FireBaseUtil.getInstance().getCallbackManager().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Cancel and error share this path: the failure is reported first, then the activity closes.
     */
    private void close() {
        FireBaseUtil.getInstance().callError(this);
        finish();
    }
}

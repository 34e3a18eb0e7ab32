/*
 * Runs Google sign-in in its own activity. It starts the sign-in client's intent for a result,
 * using the caller's "type" extra as the request code, and passes the returned intent to
 * FireBaseUtil.
 */
package com.lantetia.tirisfirebasesdk.module.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lantetia.tirisfirebasesdk.module.login.utils.FireBaseUtil;

/**
 * Opens Google's sign-in screen, with the intent's "type" (9001 login, 9003 bind) as the request
 * code, and hands its result to FireBaseUtil, which finishes this activity.
 */
public class GoogleSignInActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on first creation, so a recreated activity does not open the screen again; a
        // missing extra falls back to 9001.
        if (savedInstanceState == null) {
            startActivityForResult(FireBaseUtil.getInstance().getGoogleSignInClient(this).getSignInIntent(),
                    getIntent().getIntExtra("type", 9001));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FireBaseUtil.getInstance().googleSignInAccount(this, data);
    }
}

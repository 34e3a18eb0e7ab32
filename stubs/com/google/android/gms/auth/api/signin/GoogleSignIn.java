// Stand-in for Google Sign-In (can't be had here): the sign-in screen is started through the client's
// intent and answers with the account the person chose: its ID token in the result's "idToken" extra.
// No account (a cancel) is a failed task.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    /**
     * Play services reports a cancelled sign-in as status 12501 (GoogleSignInStatusCodes), not 1.
     */
    public static final int SIGN_IN_CANCELLED = 1;

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String idToken = data == null ? null : data.getStringExtra("idToken");
        if (idToken == null) {
            return Tasks.forException(new ApiException(SIGN_IN_CANCELLED));
        }
        return Tasks.forResult(new GoogleSignInAccount(idToken));
    }
}

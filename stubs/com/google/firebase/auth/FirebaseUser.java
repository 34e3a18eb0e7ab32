// Stand-in for Firebase Auth (can't be had here): a signed-in user. Its ID tokens are unsigned JWTs
// whose "sub" is the uid, which the stand-in SDK server reads.
package com.google.firebase.auth;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;

public class FirebaseUser {
    private final String uid;
    private boolean anonymous;

    FirebaseUser(String uid, boolean anonymous) {
        this.uid = uid;
        this.anonymous = anonymous;
    }

    public String getUid() {
        return uid;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    /**
     * forceRefresh is ignored and each call makes a new token. Firebase reuses a cached token
     * until it nears expiry, unless a refresh is forced.
     */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        String claims = "{\"sub\":\"" + uid + "\",\"iat\":" + System.currentTimeMillis() / 1000 + "}";
        return Tasks.forResult(new GetTokenResult(part("{\"alg\":\"none\"}") + "." + part(claims) + "."));
    }

    private static String part(String json) {
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    /** Joins the credential's account to this user; one already joined to another user is refused. */
    public Task<AuthResult> linkWithCredential(AuthCredential credential) {
        FirebaseUser owner = FirebaseAuth.getInstance().accounts.get(credential.key());
        if (owner != null && owner != this) {
            return Tasks.forException(new IllegalStateException("The credential is already in use"));
        }
        FirebaseAuth.getInstance().accounts.put(credential.key(), this);
        anonymous = false;
        return Tasks.forResult(new AuthResult(this));
    }
}

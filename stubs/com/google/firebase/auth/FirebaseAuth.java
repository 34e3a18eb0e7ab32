// Stand-in for Firebase Auth (can't be had here): one project's accounts, in memory. A credential is
// an account: the same one always gives the same user; a guest is a user of its own until linked.
package com.google.firebase.auth;

import android.text.TextUtils;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();

    final Map<String, FirebaseUser> accounts = new HashMap<>();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (TextUtils.isEmpty(credential.token)) {
            return Tasks.forException(new IllegalArgumentException("The credential has no token"));
        }
        FirebaseUser user = accounts.get(credential.key());
        if (user == null) {
            user = new FirebaseUser(newUid(), false);
            accounts.put(credential.key(), user);
        }
        return signedIn(user);
    }

    public Task<AuthResult> signInAnonymously() {
        // This always makes a new guest. Firebase instead returns the anonymous user who is
        // already signed in, if there is one.
        return signedIn(new FirebaseUser(newUid(), true));
    }

    public void signOut() {
        currentUser = null;
    }

    private Task<AuthResult> signedIn(FirebaseUser user) {
        currentUser = user;
        return Tasks.forResult(new AuthResult(user));
    }

    private static String newUid() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}

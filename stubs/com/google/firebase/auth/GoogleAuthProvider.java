// Stand-in for Firebase Auth (can't be had here): Google credentials.
package com.google.firebase.auth;

public class GoogleAuthProvider {
    /**
     * The access token is ignored.
     */
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential("google.com", idToken);
    }
}

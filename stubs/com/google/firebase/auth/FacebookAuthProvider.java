/*
 * Stand-in for Firebase Auth's com.google.firebase.auth.FacebookAuthProvider: wraps a Facebook
 * access token (from the Facebook Login stand-in) into an AuthCredential.
 */
package com.google.firebase.auth;

public final class FacebookAuthProvider {
    public static final String PROVIDER_ID = "facebook.com";

    private FacebookAuthProvider() {
    }

    public static AuthCredential getCredential(String accessToken) {
        return new AuthCredential(PROVIDER_ID, accessToken);
    }
}

/*
 * Stand-in for Firebase Auth's com.google.firebase.auth.GoogleAuthProvider: wraps a Google ID
 * token (from the Google Sign-In stand-in) into an AuthCredential.
 */
package com.google.firebase.auth;

public final class GoogleAuthProvider {
    public static final String PROVIDER_ID = "google.com";

    private GoogleAuthProvider() {
    }

    /** The stand-in's ID token names the account, so the access token is not needed. */
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(PROVIDER_ID, idToken);
    }
}

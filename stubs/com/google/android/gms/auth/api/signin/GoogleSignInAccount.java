/*
 * Stand-in for Google Sign-In's com.google.android.gms.auth.api.signin.GoogleSignInAccount: the
 * Google account chosen in the sign-in intent.
 */
package com.google.android.gms.auth.api.signin;

/**
 * Unlike the library's account, this holds only the ID token.
 */
public final class GoogleSignInAccount {
    private final String idToken;

    GoogleSignInAccount(String idToken) {
        this.idToken = idToken;
    }

    /**
     * The stand-in's ID token: JSON text of the account's claims ("sub", "email", "name"), which
     * the Firebase Auth stand-in reads.
     */
    public String getIdToken() {
        return idToken;
    }
}

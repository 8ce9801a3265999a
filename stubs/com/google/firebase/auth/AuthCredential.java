/*
 * Stand-in for Firebase Auth's com.google.firebase.auth.AuthCredential: a provider's token that
 * FirebaseAuth.signInWithCredential exchanges for a Firebase user. The tokens of the Google and
 * Facebook stand-ins are JSON text of the account's claims ("sub", and "email", "name" when
 * known).
 */
package com.google.firebase.auth;

/**
 * Unlike Firebase's credential, this gives no getProvider.
 */
public final class AuthCredential {
    final String provider;
    final String token;

    AuthCredential(String provider, String token) {
        this.provider = provider;
        this.token = token;
    }
}

/*
 * Stand-in for the Facebook SDK's com.facebook.AccessToken: the token a Facebook login gives.
 * The stand-in's token is JSON text of the user's claims ("sub", and "email", "name" when known),
 * which the Firebase Auth stand-in reads.
 */
package com.facebook;

public final class AccessToken {
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}

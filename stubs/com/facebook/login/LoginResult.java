/*
 * Stand-in for the Facebook SDK's com.facebook.login.LoginResult: a successful login's token.
 */
package com.facebook.login;

import com.facebook.AccessToken;

public final class LoginResult {
    /**
     * Only the token is held; the SDK's result also carries granted and declined permissions.
     */
    private final AccessToken accessToken;

    LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}

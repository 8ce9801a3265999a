package com.velrevel.zombie.clash.idle.strategy.firebase;

import app.auth.SignInCallback;

/**
 * Adds nothing to SignInCallback, which serves the email, Google and Facebook sign-in calls.
 */
public interface SignListener extends SignInCallback {
}

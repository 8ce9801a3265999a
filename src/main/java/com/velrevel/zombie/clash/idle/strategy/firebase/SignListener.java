/*
 * Local name for GoogleSignInCallback, taken by every sign-up and sign-in method in FirebaseAgent.
 */
package com.velrevel.zombie.clash.idle.strategy.firebase;

import app.auth.GoogleSignInCallback;

public interface SignListener extends GoogleSignInCallback {
}

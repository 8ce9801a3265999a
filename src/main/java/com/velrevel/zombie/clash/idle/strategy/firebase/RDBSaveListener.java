/*
 * Local name for AuthCallback, taken by FirebaseAgent's database write methods.
 */
package com.velrevel.zombie.clash.idle.strategy.firebase;

import app.auth.AuthCallback;

public interface RDBSaveListener extends AuthCallback {
}

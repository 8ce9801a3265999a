/*
 * Local name for DataCallback, taken by FirebaseAgent's database read methods.
 */
package com.velrevel.zombie.clash.idle.strategy.firebase;

import app.auth.DataCallback;

public interface RDBQueryListener extends DataCallback {
}

/*
 * Local name for RemoteConfigManager.FetchCallback, taken by FirebaseAgent.getRemoteCofigs.
 */
package com.velrevel.zombie.clash.idle.strategy.firebase;

import app.auth.RemoteConfigManager;

public interface RemoteConfigCallBack extends RemoteConfigManager.FetchCallback {
}

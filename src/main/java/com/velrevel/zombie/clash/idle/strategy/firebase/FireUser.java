/*
 * An empty UserInfo subclass that FirebaseAgent.getCurrentUser creates, fills and returns.
 */
package com.velrevel.zombie.clash.idle.strategy.firebase;

import app.info.UserInfo;

public class FireUser extends UserInfo {
}

/*
 * Start and end hooks passed to SDKAgent.onCreate; onEnd triggers ad loading.
 */
package com.velrevel.zombie.clash.idle.strategy;

public interface InitCallback {

    void onStart();

    void onEnd();
}

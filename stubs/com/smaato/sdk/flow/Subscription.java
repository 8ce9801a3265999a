/*
 * Stand-in for the Smaato SDK's flow Subscription: demand and cancellation.
 */
package com.smaato.sdk.flow;

public interface Subscription {
    void request(long n);

    void cancel();
}

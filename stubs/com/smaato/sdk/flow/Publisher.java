/*
 * Stand-in for the Smaato SDK's flow Publisher: a source of items for subscribers.
 */
package com.smaato.sdk.flow;

public interface Publisher<T> {
    void subscribe(Subscriber<? super T> subscriber);
}

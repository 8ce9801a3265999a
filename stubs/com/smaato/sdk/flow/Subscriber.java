/*
 * Stand-in for the Smaato SDK's flow Subscriber: receives a subscription, then items, then one
 * error or completion.
 */
package com.smaato.sdk.flow;

public interface Subscriber<T> {
    void onSubscribe(Subscription subscription);

    void onNext(T item);

    void onError(Throwable error);

    void onComplete();
}

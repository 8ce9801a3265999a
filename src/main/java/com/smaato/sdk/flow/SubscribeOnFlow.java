/*
 * Makes the subscription to a source happen on a given Executor, while the subscriber gets its
 * Subscription at once on the calling thread. Demand requested before the source has subscribed is
 * only counted. It is forwarded in one request when the upstream subscription arrives. Items,
 * errors and completion pass through unchanged.
 */
package com.smaato.sdk.flow;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

class SubscribeOnFlow<T> extends Flow<T> {

    private final Publisher<T> source;
    private final Executor executor;

    SubscribeOnFlow(Publisher<T> source, Executor executor) {
        this.source = source;
        this.executor = executor;
    }

    private static class SubscribeOnSubscriber<T> extends BackpressureSubscription implements Subscriber<T> {
        private final AtomicReference<Subscription> upstream = new AtomicReference<>();
        private final Subscriber<? super T> downstream;

        SubscribeOnSubscriber(Subscriber<? super T> downstream) {
            super(downstream::onError);
            this.downstream = downstream;
        }

        @Override
        protected void onRequested(long n) {
            // This is null until the executor task has subscribed the source, and until then the
            // demand is kept only in the counter.
            final Subscription subscription = upstream.get();
            if (subscription != null) {
                subscription.request(n);
            }
        }

        @Override
        protected void onCancel() {
            SubscriptionHelper.cancel(upstream);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void onError(Throwable t) {
            downstream.onError(t);
        }

        @Override
        public void onNext(T t) {
            downstream.onNext(t);
        }

        @Override
        public void onSubscribe(Subscription subscription) {
            if (SubscriptionHelper.setOnce(this.upstream, subscription)) {
                // forward demand that arrived before the upstream subscription was set
                final long r = getRequested();
                if (r != 0L) {
                    subscription.request(r);
                }
            }
        }
    }

    private void subscribeSource(SubscribeOnSubscriber<T> subscribeOnSubscriber) {
        source.subscribe(subscribeOnSubscriber);
    }

    @Override
    final void subscribeActual(Subscriber<? super T> subscriber) {
        final SubscribeOnSubscriber<T> subscribeOnSubscriber = new SubscribeOnSubscriber<T>(subscriber);
        // The subscription is handed out before the executor runs, so downstream can request and
        // cancel early. Example: a request of 3 made here is stored and sent as request(3) once
        // onSubscribe runs.
        subscriber.onSubscribe(subscribeOnSubscriber);
        try {
            executor.execute(() -> subscribeSource(subscribeOnSubscriber));
        } catch (Throwable e) {
            // If execute throws a non-fatal throwable, the source is never subscribed and
            // downstream is told through onError.
            Exceptions.throwIfFatal(e);
            subscriber.onError(e);
        }
    }
}

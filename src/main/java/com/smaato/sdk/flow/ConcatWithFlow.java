/*
 * Relays a source to a subscriber and, only when the source completes without emitting an item,
 * subscribes the same relay to a Publisher that the supplier produces at that moment. One
 * ConcatWithSubscriber serves both upstreams. onSubscribe swaps the stored upstream subscription
 * and carries outstanding demand across, while downstream sees a single subscription and a single
 * completion.
 */
package com.smaato.sdk.flow;

import com.smaato.sdk.core.util.Objects;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

class ConcatWithFlow<T> extends Flow<T> {

    private final Publisher<T> source;
    private final Callable<? extends Flow<? extends T>> nextSupplier;

    ConcatWithFlow(Publisher<T> source, Callable<? extends Flow<? extends T>> nextSupplier) {
        this.source = source;
        this.nextSupplier = nextSupplier;
    }

    @Override
    final void subscribeActual(Subscriber<? super T> subscriber) {
        this.source.subscribe(new ConcatWithSubscriber<>(subscriber, nextSupplier));
    }

    private static class ConcatWithSubscriber<T> extends BackpressureSubscription implements Subscriber<T> {
        private final AtomicReference<Subscription> upstream = new AtomicReference<>();
        private final Subscriber<? super T> downstream;
        private final Callable<? extends Publisher<? extends T>> nextSupplier;
        /**
         * Stays true until an item arrives or the first completion is handled; it decides whether
         * onComplete switches to the next publisher or completes downstream.
         */
        private volatile boolean firstSource = true;

        ConcatWithSubscriber(Subscriber<? super T> downstream, Callable<? extends Publisher<? extends T>> nextSupplier) {
            super(downstream::onError);
            this.downstream = downstream;
            this.nextSupplier = nextSupplier;
        }

        @Override
        protected void onRequested(long n) {
            // Downstream gets this object only after onSubscribe has stored the first upstream, so
            // requests arriving through it find an upstream here.
            upstream.get().request(n);
        }

        @Override
        protected void onCancel() {
            SubscriptionHelper.cancel(this.upstream);
        }

        @Override
        public void onComplete() {
            // the supplied publisher is only subscribed when the source completed without emitting
            if (firstSource) {
                firstSource = false;
                final Publisher<? extends T> next;
                try {
                    next = Objects.requireNonNull(this.nextSupplier.call(), "The producer returned a null Publisher");
                } catch (Throwable e) {
                    // A supplier failure or a null result cancels the upstream and goes to
                    // downstream.onError instead of a subscription; throwIfFatal sees the
                    // throwable first.
                    Exceptions.throwIfFatal(e);
                    SubscriptionHelper.cancel(this.upstream);
                    downstream.onError(e);
                    return;
                }
                next.subscribe(this);
            } else {
                downstream.onComplete();
            }
        }

        @Override
        public void onError(Throwable t) {
            downstream.onError(t);
        }

        @Override
        public void onNext(T t) {
            downstream.onNext(t);
            addRequested(1);
            firstSource = false;
        }

        @Override
        public void onSubscribe(Subscription subscription) {
            final Subscription s = upstream.get();
            if (s != null) {
                s.cancel();
            }
            if (upstream.compareAndSet(s, subscription)) {
                if (s == null) {
                    downstream.onSubscribe(this);
                } else {
                    // Example: downstream requested 5 and the source completed empty, so no item
                    // was counted against demand and the next publisher is asked for 5.
                    long r = getRequested();
                    if (r != 0) {
                        subscription.request(r);
                    }
                }
            }
        }
    }
}

/*
 * Stand-in for the Smaato SDK's flow SubscriptionHelper: demand arithmetic capped at
 * Long.MAX_VALUE (which means unbounded), and one-time setting and cancelling of an upstream.
 */
package com.smaato.sdk.flow;

import com.smaato.sdk.core.util.fi.Consumer;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

final class SubscriptionHelper {

    /** Stands in the reference once the upstream is cancelled. */
    private static final Subscription CANCELLED = new Subscription() {
        @Override
        public void request(long n) {
        }

        @Override
        public void cancel() {
        }
    };

    /** Subtracts n delivered items from the demand, unless it is unbounded; returns the rest. */
    static long produced(AtomicLong requested, long n) {
        while (true) {
            long current = requested.get();
            if (current == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
            long update = Math.max(0L, current - n);
            if (requested.compareAndSet(current, update)) {
                return update;
            }
        }
    }

    /** A request must be positive; otherwise the error goes to onError. */
    static boolean validate(long n, Consumer<Throwable> onError) {
        if (n <= 0) {
            onError.accept(new IllegalArgumentException("request must be positive, was " + n));
            return false;
        }
        return true;
    }

    /** Adds n to the demand without overflow; returns the demand before. */
    static long add(AtomicLong requested, long n) {
        while (true) {
            long current = requested.get();
            if (current == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
            long update = current + n < 0 ? Long.MAX_VALUE : current + n;
            if (requested.compareAndSet(current, update)) {
                return current;
            }
        }
    }

    /** Cancels the upstream held, and any set later; false if it was cancelled already. */
    static boolean cancel(AtomicReference<Subscription> upstream) {
        Subscription previous = upstream.getAndSet(CANCELLED);
        if (previous == CANCELLED) {
            return false;
        }
        if (previous != null) {
            previous.cancel();
        }
        return true;
    }

    /** Sets the upstream if none is set; a later one is cancelled instead. */
    static boolean setOnce(AtomicReference<Subscription> upstream, Subscription subscription) {
        if (upstream.compareAndSet(null, subscription)) {
            return true;
        }
        subscription.cancel();
        return false;
    }
}

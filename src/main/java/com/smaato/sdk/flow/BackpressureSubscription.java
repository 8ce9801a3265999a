/*
 * Keeps demand and cancellation for operators that act both as a Subscriber and as the
 * Subscription handed downstream. request and cancel update the shared requested counter or the
 * cancelled flag, run the onRequested or onCancel hook that a subclass overrides, then call drain.
 * drain lets one thread loop while the wip counter tallies overlapping calls.
 */
package com.smaato.sdk.flow;

import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.fi.Consumer;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

abstract class BackpressureSubscription implements Subscription {

    private final AtomicLong requested = new AtomicLong();
    private final AtomicInteger wip = new AtomicInteger();
    private final Consumer<Throwable> onErrorConsumer;
    private volatile boolean cancelled;

    BackpressureSubscription(Consumer<Throwable> onErrorConsumer) {
        this.onErrorConsumer = Objects.requireNonNull(onErrorConsumer, "onError is null");
    }

    final long addRequested(long n) {
        return SubscriptionHelper.produced(requested, n);
    }

    final boolean isCancelled() {
        return cancelled;
    }

    void drain() {
        // only one thread runs the loop; concurrent calls are counted as missed passes
        if (wip.getAndIncrement() != 0) {
            return;
        }

        int missed = 1;
        do {
            final long r = requested.get();
            if (!canDrain(r)) {
                return;
            }

            // Example: two calls overlap the running one and raise wip to 3. Subtracting 1 leaves
            // 2, so one more pass runs, and subtracting 2 then reaches 0 and ends the loop.
            missed = wip.addAndGet(-missed);
            if (missed == 0) {
                return;
            }
        } while (true);
    }

    boolean canDrain(long r) {
        return true;
    }

    @Override
    public final void cancel() {
        if (!cancelled) {
            cancelled = true;
            onCancel();
            drain();
        }
    }

    @Override
    public final void request(long n) {
        // Demand is added before the hook runs, so getRequested already includes n inside
        // onRequested.
        if (SubscriptionHelper.validate(n, onErrorConsumer)) {
            SubscriptionHelper.add(requested, n);
            onRequested(n);
            drain();
        }
    }

    final long getRequested() {
        return requested.get();
    }

    void onRequested(long n) {

    }

    void onCancel() {

    }
}

/*
 * Stand-in for the Smaato SDK's Flow: a small reactive stream with the operators its unified
 * bidding uses. Nothing runs until subscribe; subscribeOn moves the subscription onto an executor
 * (SubscribeOnFlow), observeOn hands items, error and completion to an executor that runs tasks in
 * order.
 */
package com.smaato.sdk.flow;

import android.util.Log;

import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.core.util.fi.Function;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class Flow<T> implements Publisher<T> {

    /** Where work runs: io off the main thread, main on it. */
    public interface Executors {
        Executor io();

        Executor main();
    }

    abstract void subscribeActual(Subscriber<? super T> subscriber);

    @Override
    public final void subscribe(Subscriber<? super T> subscriber) {
        subscribeActual(Objects.requireNonNull(subscriber, "subscriber is null"));
    }

    /** Subscribes with unbounded demand, dropping the items; an error is logged. */
    public final void subscribe() {
        subscribe(new Subscriber<T>() {
            @Override
            public void onSubscribe(Subscription subscription) {
                subscription.request(Long.MAX_VALUE);
            }

            @Override
            public void onNext(T item) {
            }

            @Override
            public void onError(Throwable error) {
                Log.e("Flow", "flow failed", error);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /** Completes at once without items. */
    public static <T> Flow<T> empty() {
        return new Flow<T>() {
            @Override
            void subscribeActual(Subscriber<? super T> subscriber) {
                subscriber.onSubscribe(new Subscription() {
                    @Override
                    public void request(long n) {
                    }

                    @Override
                    public void cancel() {
                    }
                });
                subscriber.onComplete();
            }
        };
    }

    /** Calls the callable on the first request and emits its value, or fails with what it threw. */
    public static <T> Flow<T> fromCallable(Callable<T> callable) {
        Objects.requireNonNull(callable, "callable is null");
        return new Flow<T>() {
            @Override
            void subscribeActual(Subscriber<? super T> subscriber) {
                final AtomicBoolean called = new AtomicBoolean();
                subscriber.onSubscribe(new BackpressureSubscription(subscriber::onError) {
                    @Override
                    void onRequested(long n) {
                        if (isCancelled() || !called.compareAndSet(false, true)) {
                            return;
                        }
                        T value;
                        try {
                            value = Objects.requireNonNull(callable.call(), "The callable returned null");
                        } catch (Throwable e) {
                            Exceptions.throwIfFatal(e);
                            subscriber.onError(e);
                            return;
                        }
                        subscriber.onNext(value);
                        if (!isCancelled()) {
                            subscriber.onComplete();
                        }
                    }
                });
            }
        };
    }

    /** Emits each item transformed; a throwing mapper cancels the source and fails the flow. */
    public final <R> Flow<R> map(Function<? super T, ? extends R> mapper) {
        Objects.requireNonNull(mapper, "mapper is null");
        final Publisher<T> source = this;
        return new Flow<R>() {
            @Override
            void subscribeActual(Subscriber<? super R> downstream) {
                source.subscribe(new Subscriber<T>() {
                    private Subscription upstream;
                    private boolean done;

                    @Override
                    public void onSubscribe(Subscription subscription) {
                        upstream = subscription;
                        downstream.onSubscribe(subscription);
                    }

                    @Override
                    public void onNext(T item) {
                        if (done) {
                            return;
                        }
                        R result;
                        try {
                            result = Objects.requireNonNull(mapper.apply(item), "The mapper returned null");
                        } catch (Throwable e) {
                            Exceptions.throwIfFatal(e);
                            done = true;
                            upstream.cancel();
                            downstream.onError(e);
                            return;
                        }
                        downstream.onNext(result);
                    }

                    @Override
                    public void onError(Throwable error) {
                        if (!done) {
                            done = true;
                            downstream.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (!done) {
                            done = true;
                            downstream.onComplete();
                        }
                    }
                });
            }
        };
    }

    /** Hands each item to the consumer before passing it on. */
    public final Flow<T> doOnNext(Consumer<? super T> onNext) {
        Objects.requireNonNull(onNext, "onNext is null");
        return map(item -> {
            onNext.accept(item);
            return item;
        });
    }

    public final Flow<T> subscribeOn(Executor executor) {
        return new SubscribeOnFlow<>(this, Objects.requireNonNull(executor, "executor is null"));
    }

    /** Delivers items, error and completion through the executor, which must keep their order. */
    public final Flow<T> observeOn(Executor executor) {
        Objects.requireNonNull(executor, "executor is null");
        final Publisher<T> source = this;
        return new Flow<T>() {
            @Override
            void subscribeActual(Subscriber<? super T> downstream) {
                source.subscribe(new Subscriber<T>() {
                    @Override
                    public void onSubscribe(Subscription subscription) {
                        downstream.onSubscribe(subscription);
                    }

                    @Override
                    public void onNext(T item) {
                        executor.execute(() -> downstream.onNext(item));
                    }

                    @Override
                    public void onError(Throwable error) {
                        executor.execute(() -> downstream.onError(error));
                    }

                    @Override
                    public void onComplete() {
                        executor.execute(downstream::onComplete);
                    }
                });
            }
        };
    }
}

/*
 * Stand-in for the Smaato SDK's Pair: two values.
 */
package com.smaato.sdk.core.util;

public final class Pair<A, B> {

    public final A first;
    public final B second;

    private Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public static <A, B> Pair<A, B> of(A first, B second) {
        return new Pair<>(first, second);
    }
}

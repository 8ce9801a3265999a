/*
 * Stand-in for the Smaato SDK's functional interface BiFunction.
 */
package com.smaato.sdk.core.util.fi;

public interface BiFunction<A, B, R> {
    R apply(A first, B second);
}

/*
 * Stand-in for the Smaato SDK's Lists: read-only list copies.
 */
package com.smaato.sdk.core.util.collections;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Lists {

    public static <T> List<T> toImmutableList(List<T> list) {
        return Collections.unmodifiableList(new ArrayList<>(list));
    }

    public static List<Object> of(Object... items) {
        return Collections.unmodifiableList(Arrays.asList(items.clone()));
    }
}

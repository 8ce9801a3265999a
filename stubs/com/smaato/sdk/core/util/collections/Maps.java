/*
 * Stand-in for the Smaato SDK's Maps: read-only map copies.
 */
package com.smaato.sdk.core.util.collections;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Maps {

    public static <K, V> Map<K, V> toImmutableMap(Map<K, V> map) {
        return Collections.unmodifiableMap(new LinkedHashMap<>(map));
    }
}

/*
 * Holds a bid's price, a required payload and metadata. The metadata is exposed as an unmodifiable
 * view, and a null map makes Collections.unmodifiableMap throw.
 */
package com.smaato.sdk.unifiedbidding;

import com.smaato.sdk.core.util.Objects;

import java.util.Collections;
import java.util.Map;

public class UBBid {
    public final double price;
    public final String payload;
    public final Map<String, Object> metadata;

    public UBBid(double price, String payload, Map<String, Object> metadata) {
        this.price = price;
        this.payload = Objects.requireNonNull(payload);
        this.metadata = Collections.unmodifiableMap(metadata);
    }

    public static final class MetadataKeys {

    }
}

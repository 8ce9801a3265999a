/*
 * Stand-in for the Smaato SDK's holder of targeting key-value pairs sent with each request.
 */
package com.smaato.sdk.core.ad;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SharedKeyValuePairsHolder {

    private final Map<String, Set<String>> keyValuePairs = new HashMap<>();

    public Map<String, Set<String>> getKeyValuePairs() {
        return new HashMap<>(keyValuePairs);
    }
}

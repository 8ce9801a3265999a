/*
 * Stand-in for the Smaato SDK's dependency container: instances registered by type, optionally
 * under a name, and looked up the same way.
 */
package com.smaato.sdk.core.di;

import java.util.HashMap;
import java.util.Map;

public final class DiConstructor {

    private final Map<String, Object> instances = new HashMap<>();

    public <T> DiConstructor put(String name, Class<T> type, T instance) {
        instances.put(key(name, type), instance);
        return this;
    }

    public <T> DiConstructor put(Class<T> type, T instance) {
        return put(null, type, instance);
    }

    public <T> T get(Class<T> type) {
        return get(null, type);
    }

    /** Throws IllegalStateException when nothing is registered under the name and type. */
    public <T> T get(String name, Class<T> type) {
        String key = key(name, type);
        Object instance = instances.get(key);
        if (instance == null) {
            throw new IllegalStateException("nothing registered for " + key);
        }
        return type.cast(instance);
    }

    private static String key(String name, Class<?> type) {
        return name == null ? type.getName() : name + ":" + type.getName();
    }
}

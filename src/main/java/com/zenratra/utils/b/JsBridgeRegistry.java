/*
 * Keeps bridge module classes by name, in insertion order. Call setName before register, because
 * register files the module under whichever name was set last. That name stays set, so a second
 * register without a new setName replaces the first module. modules() returns a copy of the map.
 */
package com.zenratra.utils.b;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The JS bridge's modules: each is registered under the name the page calls it by.
 */
public class JsBridgeRegistry {
    private final Map<String, Class<?>> modules = new LinkedHashMap<>();
    private String name;

    public synchronized void clear() {
        modules.clear();
        name = null;
    }

    /**
     * The name the page calls the next registered module by.
     */
    public synchronized void setName(String name) {
        this.name = name;
    }

    /**
     * Registers module under the name given last.
     */
    public synchronized void register(Class<?> module) {
        modules.put(name, module);
    }

    synchronized Map<String, Class<?>> modules() {
        return new LinkedHashMap<>(modules);
    }
}

/*
 * Probes for a class with Class.forName, which also initializes it. Any Throwable, including
 * linkage errors, means false.
 */
package com.zenratra.utils;

/**
 * Class lookups.
 */
public class ClassUtils {

    /**
     * True when the class named className is in the program.
     */
    public static boolean exists(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}

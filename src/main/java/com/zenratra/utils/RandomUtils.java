/*
 * Shares one Random. The guard returns 0 where Random.nextInt would throw on a bound of 0 or less.
 */
package com.zenratra.utils;

import java.util.Random;

/**
 * One shared random source.
 */
public class RandomUtils {
    private static final Random RANDOM = new Random();

    /**
     * A value in [0, bound); 0 when bound is not positive.
     */
    public static int nextInt(int bound) {
        return bound > 0 ? RANDOM.nextInt(bound) : 0;
    }
}

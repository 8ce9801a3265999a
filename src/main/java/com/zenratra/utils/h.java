package com.zenratra.utils;

/**
 * Names of the image cache's files.
 */
public class h {

    /**
     * The cache file name for an image file name: its MD5 hex.
     */
    public static String a(String name) {
        return HashUtils.hash(name);
    }
}

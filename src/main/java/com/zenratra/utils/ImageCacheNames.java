/*
 * A cache name is the MD5 hex of the file name: 32 characters.
 */
package com.zenratra.utils;

/**
 * Names of the image cache's files.
 */
public class ImageCacheNames {

    /**
     * The cache file name for an image file name: its MD5 hex.
     */
    public static String fileName(String name) {
        return HashUtils.hash(name);
    }
}

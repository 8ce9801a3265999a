/*
 * MD5-digests the UTF-8 text and hex-encodes it as 32 characters. Any failure, including null
 * text, gives "".
 */
package com.zenratra.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Request signing: the lower-case hex MD5 of a string.
 */
public class HashUtils {

    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff reads the byte as unsigned, so -1 prints as "ff".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            LogUtils.logException(e);
            return "";
        }
    }
}

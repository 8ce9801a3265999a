/*
 * Base64-decodes content, XORs the bytes with key, and reads the result as UTF-8.
 */
package com.zenratra.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The house ad server's reply encoding: the UTF-8 text XOR-ed byte by byte with the app key
 * (repeated), then Base64. decode undoes it.
 */
public class Crypt {

    public static String decode(String content, String key) {
        byte[] data = Base64.decode(content, Base64.DEFAULT);
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        // Byte i uses key byte i % k.length, so with a 3-byte key, byte 4 uses key byte 1. The
        // length test prevents a modulo by zero.
        for (int i = 0; i < data.length && k.length > 0; i++) {
            data[i] ^= k[i % k.length];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}

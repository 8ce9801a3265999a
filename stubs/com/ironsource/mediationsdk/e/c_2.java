/*
 * Stand-in for the IronSource SDK's error (obfuscated name e.c_2): a() is the code, b() the
 * message.
 */
package com.ironsource.mediationsdk.e;

public class c_2 {

    private final int code;
    private final String message;

    public c_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int a() {
        return code;
    }

    public String b() {
        return message;
    }
}

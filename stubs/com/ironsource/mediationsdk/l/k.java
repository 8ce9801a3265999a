/*
 * Stand-in for the IronSource SDK's version holder (obfuscated name l.k): c() gives the SDK
 * version that NGAdsAgent checks.
 */
package com.ironsource.mediationsdk.l;

public class k {

    public static String c() {
        return "7.0.2";
    }
}

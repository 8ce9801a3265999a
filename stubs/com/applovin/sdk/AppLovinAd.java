/*
 * Stand-in for AppLovin's AppLovinAd, the type of a received ad; the code reads nothing from it.
 */
package com.applovin.sdk;

public interface AppLovinAd {
}

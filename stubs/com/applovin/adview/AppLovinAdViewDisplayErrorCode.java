/*
 * Stand-in for AppLovin's AppLovinAdViewDisplayErrorCode. The stand-in's banner never fails to
 * display, so it has no codes.
 */
package com.applovin.adview;

public enum AppLovinAdViewDisplayErrorCode {
}

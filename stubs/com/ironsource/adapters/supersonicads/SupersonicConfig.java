/*
 * Stand-in for IronSource's SupersonicConfig: AdPlatform loads this class by name to tell whether
 * the IronSource SDK is in the app. Nothing calls into it.
 */
package com.ironsource.adapters.supersonicads;

public class SupersonicConfig {
}

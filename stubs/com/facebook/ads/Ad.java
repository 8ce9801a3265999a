/*
 * Stand-in for Facebook Audience Network's Ad, the type of every ad object. AdPlatform also loads
 * it by name to find out whether the Audience Network SDK is bundled.
 */
package com.facebook.ads;

public interface Ad {
}

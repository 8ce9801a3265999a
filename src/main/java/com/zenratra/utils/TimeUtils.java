/*
 * Returns the JVM default time zone's id.
 */
package com.zenratra.utils;

import java.util.TimeZone;

/**
 * Time facts of the device.
 */
public class TimeUtils {

    /**
     * The device's time zone id, e.g. "Europe/Berlin".
     */
    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }
}

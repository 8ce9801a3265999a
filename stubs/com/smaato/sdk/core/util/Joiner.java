/*
 * Stand-in for the Smaato SDK's Joiner: joins parts with a separator.
 */
package com.smaato.sdk.core.util;

public final class Joiner {

    public static String join(CharSequence separator, Iterable<?> parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(part);
        }
        return sb.toString();
    }
}

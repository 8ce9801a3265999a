/*
 * Rewrites a URL onto the base from a system property, keeping everything from the first slash
 * after the host.
 */
package com.zenratra.utils;

/**
 * The one setting for the hosts that the code names. Unset, a URL stays as written; when the
 * system property "zenratra.hosts" holds a base such as "http://127.0.0.1:8080", the URL's scheme
 * and host are replaced by it (the path and query stay).
 */
public class Hosts {
    public static final String PROPERTY = "zenratra.hosts";

    public static String url(String url) {
        String base = System.getProperty(PROPERTY);
        if (base == null || base.isEmpty() || url == null) {
            return url;
        }
        int hostStart = url.indexOf("://");
        if (hostStart < 0) {
            return url;
        }
        int pathStart = url.indexOf('/', hostStart + 3);
        return base + (pathStart < 0 ? "" : url.substring(pathStart));
    }
}

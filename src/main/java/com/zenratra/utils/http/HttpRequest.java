/*
 * Immutable value that goes from HttpHelper's entry points to send, and back to the caller through
 * onFailure.
 */
package com.zenratra.utils.http;

/**
 * One request made by HttpHelper: its method, URL and body (null for a GET).
 */
public class HttpRequest {
    public final String method;
    public final String url;
    public final String body;

    public HttpRequest(String method, String url, String body) {
        this.method = method;
        this.url = url;
        this.body = body;
    }
}

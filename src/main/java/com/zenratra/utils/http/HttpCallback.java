/*
 * Exactly one of the two methods runs per request, and neither runs when HttpHelper was given a
 * null callback.
 */
package com.zenratra.utils.http;

import java.io.IOException;

/**
 * Result of an HttpHelper request, called on a background thread: onResponse for any answer of
 * the server whatever its status, onFailure when none came.
 */
public interface HttpCallback {
    void onFailure(HttpRequest request, IOException e);

    void onResponse(HttpResponse response);
}

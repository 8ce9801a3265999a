/*
 * Both constructors delegate to NetworkError; only the one taking a NetworkResponse hands an
 * answer on.
 */
package net.quavotia;

import sdk.net.http.base.model.NetworkResponse;

/**
 * A NetworkError for an answer the server gave; the response form keeps it as networkResponse.
 */
public class HttpError extends NetworkError {
    public HttpError() {
    }

    public HttpError(NetworkResponse response) {
        super(response);
    }
}

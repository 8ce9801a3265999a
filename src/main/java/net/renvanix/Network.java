/*
 * Runs one Request and returns its NetworkResponse; the call blocks until there is an answer or a
 * NetworkError.
 */
package net.renvanix;

import net.quavotia.NetworkError;
import sdk.net.http.base.model.NetworkResponse;
import sdk.net.http.base.model.Request;

public interface Network {
    /**
     * Every failure reaches the caller as a NetworkError; no IOException can escape this
     * signature.
     */
    NetworkResponse performRequest(Request<?> request) throws NetworkError;
}

/*
 * Checked exception for request failures. It can carry the server's NetworkResponse and the time
 * the request took.
 */
package net.quavotia;

import sdk.net.http.base.model.NetworkResponse;

public class NetworkError extends Exception {
    /**
     * Null for every constructor except the one that takes a response. AuthFailureError's response
     * constructor also passes its response through to here.
     */
    public final NetworkResponse networkResponse;
    /**
     * Zero until setNetworkTimeMs is called, since no constructor sets it.
     */
    private long networkTimeMs;

    public NetworkError() {
        networkResponse = null;
    }

    public NetworkError(NetworkResponse response) {
        networkResponse = response;
    }

    public NetworkError(String exceptionMessage) {
        super(exceptionMessage);
        networkResponse = null;
    }

    public NetworkError(String exceptionMessage, Throwable reason) {
        super(exceptionMessage, reason);
        networkResponse = null;
    }

    public NetworkError(Throwable cause) {
        super(cause);
        networkResponse = null;
    }

    public long getNetworkTimeMs() {
        return networkTimeMs;
    }

    public void setNetworkTimeMs(long networkTimeMs) {
        this.networkTimeMs = networkTimeMs;
    }
}

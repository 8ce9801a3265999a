/*
 * Network error type for authentication failures. Each constructor passes its argument straight to
 * NetworkError.
 */
package net.quavotia;

import sdk.net.http.base.model.NetworkResponse;

public class AuthFailureError extends NetworkError {
    public AuthFailureError() {
    }

    public AuthFailureError(NetworkResponse networkResponse) {
        super(networkResponse);
    }

    public AuthFailureError(Throwable cause) {
        super(cause);
    }

}

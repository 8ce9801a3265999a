/*
 * HttpError subtype for server failures, which can carry the NetworkResponse.
 */
package net.quavotia;

import sdk.net.http.base.model.NetworkResponse;

public class ServerError extends HttpError {

    public ServerError() {
    }

    public ServerError(NetworkResponse response) {
        super(response);
    }
}

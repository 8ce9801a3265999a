/*
 * ApiError subtype for request failures, which can wrap a cause.
 */
package net.quavotia;

public class RequestError extends ApiError {
    public RequestError() {
    }

    public RequestError(Throwable cause) {
        super(cause);
    }

}

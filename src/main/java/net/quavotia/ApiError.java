/*
 * The no-argument constructor relies on NetworkError's own; the other passes the cause up.
 */
package net.quavotia;

/**
 * A NetworkError of the request itself, before any answer; it carries no networkResponse.
 */
public class ApiError extends NetworkError {
    public ApiError() {
    }

    public ApiError(Throwable cause) {
        super(cause);
    }
}

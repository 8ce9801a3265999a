/*
 * Payload-free callback telling a caller whether an asynchronous write succeeded or failed.
 */
package app.auth;

public interface AuthCallback {
    void onComplete();

    void onFailure();
}

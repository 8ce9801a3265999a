/*
 * Receives a read's value, or an error code with its message.
 */
package app.auth;

public interface DataCallback {
    void onSuccess(Object data);

    void onError(int code, String message);
}

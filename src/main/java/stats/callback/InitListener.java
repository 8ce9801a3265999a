/*
 * Callback for the outcome of initialization; failure carries a code and message.
 */
package stats.callback;

public interface InitListener {
    void onInitSuccess();
    void onInitFailed(int code, String msg);
}

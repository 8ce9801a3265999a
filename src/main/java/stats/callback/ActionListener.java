/*
 * Callback with no payload, reporting that an action completed or failed.
 */
package stats.callback;

public interface ActionListener {
    void onComplete();

    void onError();
}

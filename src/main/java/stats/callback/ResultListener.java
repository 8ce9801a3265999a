/*
 * Callback delivering a string result on success, or a code and message.
 */
package stats.callback;

public interface ResultListener {
    void onSuccess(String val);

    void onFail(int code, String msg);
}

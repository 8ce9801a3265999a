/*
 * Bridges a Play services Task<Void> completion to an AuthCallback: a successful task calls
 * onComplete, any other outcome calls onFailure, and a null callback makes completion a no-op.
 */
package app.auth;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

final class AuthCompleteListener implements OnCompleteListener<Void> {
    final AuthCallback callback;

    AuthCompleteListener(AuthCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onComplete(Task<Void> task) {
        if (task.isSuccessful()) {
            if (callback != null) {
                callback.onComplete();
            }
        } else {
            if (callback != null) {
                callback.onFailure();
            }
        }
    }
}

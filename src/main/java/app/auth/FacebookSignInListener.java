/*
 * Passes the outcome of the Firebase sign-in started by a FacebookLoginCallback to that owner's
 * callback. The callback is read when the task completes.
 */
package app.auth;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

// Facebook登录的监听
class FacebookSignInListener implements OnCompleteListener<AuthResult> {
    final FacebookLoginCallback owner;

    FacebookSignInListener(FacebookLoginCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(Task<AuthResult> task) {
        if (task.isSuccessful()) {
            if (owner.callback != null) {
                owner.callback.onCancelled();
            }

        } else {
            if (owner.callback != null) {
                // A failed task is reported with its exception's message. A null callback makes
                // both branches do nothing.
                owner.callback.onFailure(task.getException().getMessage());
            }
        }
    }

}

/*
 * Receives the result of an email sign-up task and passes it to the callback held since
 * construction. A null callback makes it do nothing.
 */
package app.auth;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

/**
 * 邮箱注册
 */
final class EmailSignUpListener implements OnCompleteListener<AuthResult> {

    final GoogleSignInCallback callback;

    EmailSignUpListener(GoogleSignInCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onComplete(Task<AuthResult> task) {
        if (task.isSuccessful()) {
            if (callback != null) {
                callback.onCancelled();
            }
        } else {
            if (callback != null) {
                // On failure the callback gets the message of the task's exception.
                callback.onFailure(task.getException().getMessage());
            }
        }
    }

}

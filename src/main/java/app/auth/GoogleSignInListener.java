/*
 * Passes the outcome of a Google-based Firebase sign-in to the static GoogleAuthHelper.callback.
 */
package app.auth;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

final class GoogleSignInListener implements OnCompleteListener<AuthResult> {

    @Override
    public void onComplete(Task<AuthResult> task) {
        if (task.isSuccessful()) {
            // The callback is read from that static field when the task completes, not captured
            // when this listener is created. Whatever the field holds at that moment receives the
            // result.
            if (GoogleAuthHelper.callback != null) {
                GoogleAuthHelper.callback.onCancelled();
            }
        } else {
            if (GoogleAuthHelper.callback != null) {
                GoogleAuthHelper.callback.onFailure(task.getException().getMessage());
            }
        }
    }

}

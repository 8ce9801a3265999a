/*
 * Second stage of Facebook login. A successful Facebook result is exchanged for a Firebase
 * credential built from its access token. The Firebase sign-in result then goes to callback
 * through a FacebookSignInListener that holds this object.
 */
package app.auth;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;

final class FacebookLoginCallback implements FacebookCallback<LoginResult> {

    /**
     * Package-visible so FacebookSignInListener can read it when the Firebase task completes.
     */
    final GoogleSignInCallback callback;

    FacebookLoginCallback(GoogleSignInCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        AuthCredential credential = FacebookAuthProvider.getCredential(
                loginResult.getAccessToken().getToken());
        FirebaseAuth.getInstance().signInWithCredential(credential)
                .addOnCompleteListener(new FacebookSignInListener(this));
    }

    @Override
    public void onCancel() {
        // cancellation is not reported to the callback
    }

    @Override
    public void onError(FacebookException exception) {
        if (callback != null) {
            // Facebook-side errors go straight to callback, and no Firebase sign-in is attempted.
            callback.onFailure(exception.getMessage());
        }
    }
}

/*
 * Runs a Google sign-in and turns its ID token into a Firebase sign-in. signIn stores the callback
 * and a client in static fields, then starts the sign-in activity with request code 9001. The host
 * activity must forward its onActivityResult here, where the same code selects the result. A
 * returned account is exchanged for a Firebase credential whose task goes to a
 * GoogleSignInListener. Google-side errors reach the stored callback as onFailure.
 */
package app.auth;

import com.zenratra.ads.Utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.zenratra.core.plugin.PluginHost;
import com.zenratra.utils.LogUtils;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;

public class GoogleAuthHelper {

    private static GoogleSignInClient signInClient;
    /**
     * Package-visible and overwritten by each signIn, so only the latest caller's callback
     * receives results.
     */
    static GoogleSignInCallback callback;

    public static void signOut() {
        // Only the Google client is signed out; before any signIn there is no client and nothing
        // happens.
        if (signInClient != null) {
            signInClient.signOut();
        }
    }

    public static void signIn(final Activity activity, final GoogleSignInCallback callback) {
        String googleRequestToken = Utils.getMetaDataInApp(PluginHost.appContext, "GOOGLE_REQUEST_TOKEN");
        // Without the manifest token requestIdToken cannot be set, so the call fails before the
        // stored callback or client is touched.
        if (TextUtils.isEmpty(googleRequestToken)) {
            LogUtils.log("GOOGLE_REQUEST_TOKEN had not set in AndroidManifest.xml");
            if (callback != null)
                callback.onFailure("GOOGLE_REQUEST_TOKEN had not set in AndroidManifest.xml");
            return;
        }
        GoogleAuthHelper.callback = callback;
        final GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(googleRequestToken)
                .requestEmail()
                .build();
        signInClient = GoogleSignIn.getClient(PluginHost.appContext, gso);

        activity.startActivityForResult(signInClient.getSignInIntent(), 9001);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result returned from launching the Intent from GoogleSignInClient.getSignInIntent(...);
        if (requestCode == 9001) {
            final Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when the intent carries no account; the failure
                // text is then the status code, a space, and the exception message.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                firebaseAuthWithGoogle(account);
            } catch (ApiException e) {
                if (GoogleAuthHelper.callback != null)
                    GoogleAuthHelper.callback.onFailure(e.getStatusCode() + " " + e.getMessage());
            }
        }
    }

    private static void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        // The second argument is the access token, passed as null because only the ID token
        // requested in signIn is used.
        final AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        FirebaseAuth.getInstance().signInWithCredential(credential).addOnCompleteListener(new GoogleSignInListener());
    }
}

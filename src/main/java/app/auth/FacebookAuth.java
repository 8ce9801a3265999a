/*
 * Runs Facebook login. signIn creates a fresh CallbackManager, starts login with the email and
 * public_profile read permissions, and registers a FacebookLoginCallback on that manager.
 * onActivityResult must then receive the activity result so the manager can deliver the outcome.
 */
package app.auth;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;

import java.util.ArrayList;
import java.util.List;

public class FacebookAuth {
    private static CallbackManager callbackManager;

    public static void signIn(Activity activity, GoogleSignInCallback callback) {
        // Each call replaces the manager, so only the latest sign-in receives forwarded results.
        callbackManager = CallbackManager.Factory.create();
        LoginManager manager = LoginManager.getInstance();

        List<String> permissionNeeds = new ArrayList<>(2);
        permissionNeeds.add("email");
        permissionNeeds.add("public_profile");
        manager.logInWithReadPermissions(activity, permissionNeeds);
        manager.registerCallback(callbackManager, new FacebookLoginCallback(callback));
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result that arrives before any signIn is dropped.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void signOut() {
        LoginManager.getInstance().logOut();
    }
}

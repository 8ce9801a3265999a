/*
 * Stand-in for the Facebook SDK's com.facebook.login.LoginManager. logInWithReadPermissions starts
 * the login activity for result (request code LOGIN_REQUEST_CODE). Whoever plays Facebook answers
 * with RESULT_OK and an Intent with the user's id in EXTRA_USER_ID (and, when known, EXTRA_EMAIL
 * and EXTRA_NAME), or with EXTRA_ERROR for a failed login; RESULT_CANCELED is a cancelled login.
 * The host hands the result to the CallbackManager, which reports it to the registered callback.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;

public final class LoginManager {
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    public static final String EXTRA_PERMISSIONS = "com.facebook.login.PERMISSIONS";
    public static final String EXTRA_USER_ID = "com.facebook.login.USER_ID";
    public static final String EXTRA_EMAIL = "com.facebook.login.EMAIL";
    public static final String EXTRA_NAME = "com.facebook.login.NAME";
    public static final String EXTRA_ERROR = "com.facebook.login.ERROR";
    public static final int LOGIN_REQUEST_CODE = 0xface;

    private static final LoginManager INSTANCE = new LoginManager();

    /** The token of the logged-in user; logOut clears it. */
    private AccessToken currentToken;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN);
        intent.setPackage(activity.getPackageName());
        intent.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        // Starts an activity of the app's own package that answers ACTION_LOGIN, while the
        // Facebook SDK opens its own login screen or the Facebook app.
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerHandler(LOGIN_REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode != Activity.RESULT_OK || data == null) {
                    callback.onCancel();
                } else if (data.hasExtra(EXTRA_ERROR)) {
                    callback.onError(new FacebookException(data.getStringExtra(EXTRA_ERROR)));
                } else if (data.getStringExtra(EXTRA_USER_ID) == null) {
                    callback.onError(new FacebookException("Login result has no user"));
                } else {
                    try {
                        JSONObject claims = new JSONObject();
                        claims.put("sub", data.getStringExtra(EXTRA_USER_ID));
                        claims.putOpt("email", data.getStringExtra(EXTRA_EMAIL));
                        claims.putOpt("name", data.getStringExtra(EXTRA_NAME));
                        // The token is built locally from the returned id, email and name, while
                        // the Facebook SDK receives its access token from Facebook's servers,
                        // together with the permissions actually granted.
                        currentToken = new AccessToken(claims.toString());
                    } catch (Exception e) {
                        callback.onError(new FacebookException(e.getMessage()));
                        return;
                    }
                    callback.onSuccess(new LoginResult(currentToken));
                }
            }
        });
    }

    public void logOut() {
        currentToken = null;
    }
}

/*
 * Stand-in for Google Sign-In's com.google.android.gms.auth.api.signin.GoogleSignIn. The sign-in
 * intent (GoogleSignInClient.getSignInIntent) is answered by whoever plays the account chooser:
 * an Intent with the chosen account's id (its email) in EXTRA_ACCOUNT_ID and, when known, its name
 * in EXTRA_DISPLAY_NAME; a result with no account is a cancelled sign-in.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.json.JSONObject;

public final class GoogleSignIn {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_SERVER_CLIENT_ID = "com.google.android.gms.auth.api.signin.SERVER_CLIENT_ID";
    public static final String EXTRA_REQUEST_EMAIL = "com.google.android.gms.auth.api.signin.REQUEST_EMAIL";
    public static final String EXTRA_ACCOUNT_ID = "com.google.android.gms.auth.api.signin.ACCOUNT_ID";
    public static final String EXTRA_DISPLAY_NAME = "com.google.android.gms.auth.api.signin.DISPLAY_NAME";
    /** Status code of a sign-in the user cancelled. */
    public static final int SIGN_IN_CANCELLED = 12501;

    /** The account signed in to the app; GoogleSignInClient.signOut clears it. */
    static GoogleSignInAccount signedInAccount;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    /** Returns a completed Task: the chosen account, or an ApiException when none was chosen. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        TaskCompletionSource<GoogleSignInAccount> source = new TaskCompletionSource<>();
        String accountId = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT_ID);
        if (TextUtils.isEmpty(accountId)) {
            source.setException(new ApiException(SIGN_IN_CANCELLED, "Sign-in cancelled"));
            return source.getTask();
        }
        try {
            JSONObject claims = new JSONObject();
            // The claims are plain JSON text rather than a token signed by Google, and the account
            // id serves as both subject and email.
            claims.put("sub", accountId);
            claims.put("email", accountId);
            claims.putOpt("name", data.getStringExtra(EXTRA_DISPLAY_NAME));
            signedInAccount = new GoogleSignInAccount(claims.toString());
            source.setResult(signedInAccount);
        } catch (Exception e) {
            source.setException(e);
        }
        return source.getTask();
    }
}

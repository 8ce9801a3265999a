/*
 * Stand-in for Firebase Auth's com.google.firebase.auth.FirebaseAuth: the accounts of this
 * process. Email sign-up makes an account (a taken email is refused); email sign-in checks the
 * password (an unknown email or a wrong password is refused with a failed Task); a provider
 * credential finds or makes the account of its provider user. A successful sign-up or sign-in
 * makes the account the current user until signOut.
 */
package com.google.firebase.auth;

import android.text.TextUtils;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public final class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    /** Email accounts by lower-case email, and their passwords. */
    private final Map<String, FirebaseUser> emailUsers = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    /** Provider accounts by "provider:sub". */
    private final Map<String, FirebaseUser> providerUsers = new HashMap<>();
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        checkNotEmpty(email, password);
        String key = email.toLowerCase(Locale.ROOT);
        if (emailUsers.containsKey(key)) {
            // Failures here are plain Exceptions carrying a message, where Firebase fails with its
            // FirebaseAuthException types, such as FirebaseAuthUserCollisionException for this
            // case.
            return failed("The email address is already in use by another account.");
        }
        // Any non-empty email and password are taken, while Firebase refuses a malformed email and
        // a password under six characters.
        FirebaseUser user = new FirebaseUser(newUid(), email, null);
        emailUsers.put(key, user);
        passwords.put(key, password);
        return signedIn(user);
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        checkNotEmpty(email, password);
        String key = email.toLowerCase(Locale.ROOT);
        FirebaseUser user = emailUsers.get(key);
        if (user == null) {
            return failed("There is no user record for this email.");
        }
        if (!password.equals(passwords.get(key))) {
            return failed("The password is invalid.");
        }
        return signedIn(user);
    }

    /**
     * Reads the provider user's claims from the credential's token and signs in the account made
     * for that user at its first sign-in.
     */
    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String sub;
        JSONObject claims;
        try {
            // The token is read as plain JSON with no signature check, where Firebase verifies the
            // provider's token.
            claims = new JSONObject(credential.token);
            sub = claims.getString("sub");
        } catch (Exception e) {
            return failed("The supplied auth credential is malformed.");
        }
        String key = credential.provider + ":" + sub;
        FirebaseUser user = providerUsers.get(key);
        if (user == null) {
            user = new FirebaseUser(newUid(), claims.optString("email", null), claims.optString("name", null));
            providerUsers.put(key, user);
        }
        return signedIn(user);
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    private Task<AuthResult> signedIn(FirebaseUser user) {
        currentUser = user;
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        source.setResult(new AuthResult());
        return source.getTask();
    }

    private static Task<AuthResult> failed(String message) {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        source.setException(new Exception(message));
        return source.getTask();
    }

    private static void checkNotEmpty(String email, String password) {
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
    }

    private static String newUid() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 28);
    }
}

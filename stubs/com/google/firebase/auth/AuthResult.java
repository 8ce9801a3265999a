/*
 * Stand-in for Firebase Auth's com.google.firebase.auth.AuthResult: the result type of a sign-up
 * or sign-in Task. The code reads only whether the Task succeeded; the signed-in user is
 * FirebaseAuth.getCurrentUser().
 */
package com.google.firebase.auth;

/**
 * This is empty, where Firebase's result gives getUser.
 */
public final class AuthResult {
    AuthResult() {
    }
}

/*
 * Stand-in for Firebase Auth's com.google.firebase.auth.FirebaseUser: an account of the
 * FirebaseAuth stand-in.
 */
package com.google.firebase.auth;

public final class FirebaseUser {
    private final String uid;
    private final String email;
    private final String displayName;

    FirebaseUser(String uid, String email, String displayName) {
        this.uid = uid;
        this.email = email;
        this.displayName = displayName;
    }

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    /** No sign-in the code offers asks for a phone number, so there is none. */
    public String getPhoneNumber() {
        return null;
    }
}

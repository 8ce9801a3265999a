/*
 * Wraps FirebaseAuth for email accounts. Sign-up and sign-in start asynchronous tasks whose
 * outcome goes to the given callback through a listener. getCurrentUser copies the signed-in user
 * into a UserInfo, and signOut ends the Firebase session.
 */
package app.auth;

import app.info.UserInfo;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public class EmailAuth {
    public static void signUp(String email, String password, GoogleSignInCallback callback) {
        FirebaseAuth.getInstance()
                .createUserWithEmailAndPassword(email, password)
                .addOnCompleteListener(new EmailSignUpListener(callback));
    }

    public static void signIn(String email, String password, GoogleSignInCallback callback) {
        FirebaseAuth.getInstance()
                .signInWithEmailAndPassword(email, password)
                .addOnCompleteListener(new EmailSignInListener(callback));
    }

    public static UserInfo getCurrentUser() {
        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        // Returns null when no user is signed in. Otherwise only the uid, display name, email and
        // phone number are copied.
        if (firebaseUser == null) return null;
        UserInfo user = new UserInfo();
        user.uid = firebaseUser.getUid();
        user.displayName = firebaseUser.getDisplayName();
        user.email = firebaseUser.getEmail();
        user.phoneNumber = firebaseUser.getPhoneNumber();
        return user;
    }

    public static void signOut() {
        FirebaseAuth.getInstance().signOut();
    }
}

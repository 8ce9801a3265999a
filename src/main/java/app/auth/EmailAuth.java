package app.auth;

import app.info.UserInfo;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public class EmailAuth {
    /**
     * Returns at once; the result arrives later through EmailSignUpListener.
     */
    public static void signUp(String email, String password, GoogleSignInCallback callback) {
        FirebaseAuth.getInstance()
                .createUserWithEmailAndPassword(email, password)
                .addOnCompleteListener(new EmailSignUpListener(callback));
    }

    /**
     * Returns at once; the result arrives later through EmailSignInListener.
     */
    public static void signIn(String email, String password, GoogleSignInCallback callback) {
        FirebaseAuth.getInstance()
                .signInWithEmailAndPassword(email, password)
                .addOnCompleteListener(new EmailSignInListener(callback));
    }

    /**
     * Returns null when no Firebase user is signed in. Otherwise it copies uid, name, email and
     * phone into a new UserInfo.
     */
    public static UserInfo getCurrentUser2() {
        FirebaseUser auth = FirebaseAuth.getInstance().getCurrentUser();
        if (auth == null) return null;
        UserInfo user = new UserInfo();
        user.uid = auth.getUid();
        user.displayName = auth.getDisplayName();
        user.email = auth.getEmail();
        user.phoneNumber = auth.getPhoneNumber();
        return user;
    }

    public static void signOut2() {
        FirebaseAuth.getInstance().signOut();
    }
}

/*
 * Tells a sign-in caller of cancellation or of a failure with its text.
 */
package app.auth;

public interface GoogleSignInCallback {
    void onCancelled();

    void onFailure(String err);
}

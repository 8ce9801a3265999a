/*
 * Static helpers that write and read Realtime Database nodes addressed as path/childKey. The
 * current-user variants target users/<uid> of the signed-in Firebase user, so a Firebase sign-in
 * must come first. A write returns true once a setValue task has been submitted, and the outcome
 * later reaches the AuthCallback through AuthCompleteListener. An early rejection calls onFailure
 * synchronously and returns false. Reads register a single-value listener, so the DataCallback
 * fires once, through TypedValueListener for a requested class or UntypedValueListener for raw
 * values.
 */
package app.auth;

import android.text.TextUtils;

import com.zenratra.core.plugin.PluginHost;
import com.zenratra.utils.DeviceUtils;
import com.zenratra.utils.LogUtils;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.FirebaseDatabase;

public class FirebaseDataHelper {

    /**
     * auth with google first
     */
    public static boolean writeCurrentUser(Object data, AuthCallback callback) {
        // Without a signed-in user that has a uid there is no node to write, so the call fails at
        // once; with uid abc the write goes to users/abc.
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null || TextUtils.isEmpty(user.getUid())) {
            if (LogUtils.isDebug()) LogUtils.log("Firebase writeCurrentUserConfigs error, user not sign in");
            if (callback != null) {
                callback.onFailure();
            }
            return false;
        }

        return writeData("users", user.getUid(), data, callback);
    }

    public static <T> void readCurrentUserAs(final Class<T> valueType, final DataCallback callback) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null || TextUtils.isEmpty(user.getUid())) {
            if (callback != null) {
                // Code 202 marks the not-signed-in case; it is reported synchronously and no
                // database read is made.
                callback.onError(202, "current user not sign in");
            }
            return;
        }

        readDataAs("users", user.getUid(), valueType, callback);
    }

    public static <T> void readCurrentUser(final DataCallback callback) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null || TextUtils.isEmpty(user.getUid())) {
            if (callback != null) {
                callback.onError(202, "current user not sign in");
            }
            return;
        }

        readData("users", user.getUid(), callback);
    }

    public static boolean writeData(String path, String childKey, Object data, AuthCallback callback) {
        // Network is checked first, so with no network the write is refused before the params are
        // validated, and onFailure fires synchronously.
        if (!DeviceUtils.isNetworkAvailable(PluginHost.appContext)) {
            if (LogUtils.isDebug()) LogUtils.log("Firebase writeConfigs error, network is unavailable");
            if (callback != null) {
                callback.onFailure();
            }
            return false;
        }

        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(childKey) || data == null) {
            if (LogUtils.isDebug()) LogUtils.log("Firebase writeConfigs error, method params is null");
            if (callback != null) {
                callback.onFailure();
            }
            return false;
        }
        // setValue or listener registration can throw before any task exists; that path logs the
        // exception, calls onFailure and falls through to false.
        try {
            FirebaseDatabase.getInstance().getReference(path).child(childKey).setValue(data).addOnCompleteListener(new AuthCompleteListener(callback));
            return true;
        } catch (Exception e) {
            LogUtils.logException(e);
            if (callback != null) {
                callback.onFailure();
            }
        }
        return false;
    }

    public static <T> void readDataAs(String path, String childKey, final Class<T> valueType, final DataCallback callback) {
        FirebaseDatabase.getInstance().getReference(path).child(childKey).addListenerForSingleValueEvent(new TypedValueListener(valueType, callback));
    }

    public static void readData(String path, String childKey, final DataCallback callback) {
        FirebaseDatabase.getInstance().getReference(path).child(childKey).addListenerForSingleValueEvent(new UntypedValueListener(callback));
    }
}

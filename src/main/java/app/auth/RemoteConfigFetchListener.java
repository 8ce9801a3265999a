/*
 * Turns a finished Remote Config fetch into a map for a FetchCallback. On success it activates the
 * fetched values and reads one value per key recorded by RemoteConfigManager.setDefaults, using
 * the getter that matches each key's recorded class, and always adds is_spend_user_. On failure it
 * passes the task exception's message to onFail.
 */
package app.auth;

import com.zenratra.utils.LogUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;
import java.util.Map;

class RemoteConfigFetchListener implements OnCompleteListener<Void> {

    final FirebaseRemoteConfig config;
    final RemoteConfigManager manager;
    final RemoteConfigManager.FetchCallback callback;

    RemoteConfigFetchListener(RemoteConfigManager manager, FirebaseRemoteConfig config, RemoteConfigManager.FetchCallback callback) {
        this.manager = manager;
        this.config = config;
        this.callback = callback;
    }

    @Override
    public void onComplete(Task<Void> task) {
        if (task.isSuccessful()) {
            // After config data is successfully fetched, it must be activated before newly fetched
            // values are returned.
            config.activateFetched();
            Map<String, Object> data = new HashMap<>();
            // get custom values (the values you set on the site backend)
            if (manager.valueTypes != null) {
                for (Map.Entry<String, Class<?>> entry : manager.valueTypes.entrySet()) {
                    String key = entry.getKey();
                    Class type = entry.getValue();
                    // Classes are compared by simple name. Integer is read with getLong and Float
                    // with getDouble, so defaults {level: 3} yield a Long 3 under level, not an
                    // Integer.
                    if (String.class.getSimpleName().equals(type.getSimpleName())) {
                        data.put(key, config.getString(key));
                    } else if (Boolean.class.getSimpleName().equals(type.getSimpleName())) {
                        data.put(key, config.getBoolean(key));
                    } else if (Long.class.getSimpleName().equals(type.getSimpleName()) || Integer.class.getSimpleName().equals(type.getSimpleName())) {
                        data.put(key, config.getLong(key));
                    } else if (Double.class.getSimpleName().equals(type.getSimpleName()) || Float.class.getSimpleName().equals(type.getSimpleName())) {
                        data.put(key, config.getDouble(key));
                    } else {
                        LogUtils.log("Get Firebase RemoteCofigs Fail, " + key + "'s Class type is not 'String、Boolean、Long or Double'");
                    }
                }
            }
            // When the key was among the recorded types it was already read above with its own
            // getter; otherwise it is read here as a boolean.
            if (manager.valueTypes == null || !manager.valueTypes.containsKey("is_spend_user_")) {
                // the spend-user flag is always included
                data.put("is_spend_user_", config.getBoolean("is_spend_user_"));
            }
            if (callback != null) callback.onSuccess(data);
        } else {
            if (callback != null)
                callback.onFail("Get Firebase RemoteCofigs Fail, " + task.getException().getLocalizedMessage());
        }
    }
}

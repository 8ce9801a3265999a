/*
 * Holds the app-wide Remote Config setup. setDefaults registers default values and records each
 * key's runtime class in valueTypes. fetch then starts a fetch whose result
 * RemoteConfigFetchListener turns into a typed map using those classes. setDefaults should run
 * before fetch; otherwise valueTypes stays null and only is_spend_user_ is returned.
 */
package app.auth;

import com.zenratra.utils.LogUtils;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.HashMap;
import java.util.Map;

public class RemoteConfigManager {

    private final String spendUserKey = "is_spend_user_";
    HashMap<String, Class<?>> valueTypes;

    private RemoteConfigManager() {

    }

    /**
     * The holder class creates the single instance on the first call, relying on class
     * initialization for thread safety.
     */
    public static RemoteConfigManager getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final RemoteConfigManager instance = new RemoteConfigManager();
    }

    /**
     * 设置 RemoteConfig 默认值
     *
     * @param defaultConfigs 默认值 Map，支持的 Value 数据类型：{@link String},{@link Long},{@link Double},{@link Boolean}
     * @return 执行结果，true 为成功，false 为失败
     */
    public boolean setDefaults(Map<String, Object> defaultConfigs) {
        try {
            if (defaultConfigs == null) {
                // 默认值不能为 null
                defaultConfigs = new HashMap<>();
            } else {
                // 记录数据类型，解析数据时
                valueTypes = new HashMap<>();
                // A null value makes getClass throw; that is logged and reported as false, with
                // valueTypes left partly filled.
                for (Map.Entry<String, Object> entry : defaultConfigs.entrySet()) {
                    valueTypes.put(entry.getKey(), entry.getValue().getClass());
                }
            }

            // is_spend_user_ always gets a default of false; when a map was passed in, the entry
            // is put into the caller's own map.
            if (!defaultConfigs.containsKey(spendUserKey)) {
                defaultConfigs.put(spendUserKey, false);
            }

            FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setDeveloperModeEnabled(LogUtils.isDebug())
                    .build();
            mFirebaseRemoteConfig.setConfigSettings(configSettings);
            mFirebaseRemoteConfig.setDefaults(defaultConfigs);

            return true;
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return false;
    }

    private static long fetchInterval;

    /**
     * 获取 RemoteConfig 数据
     *
     * @param callback 获取结果回调
     */
    public void fetch(final FetchCallback callback) {
        final FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // fetchInterval is passed as the cache expiration in seconds.
        mFirebaseRemoteConfig.fetch(fetchInterval)
                .addOnCompleteListener(new RemoteConfigFetchListener(this, mFirebaseRemoteConfig, callback));
    }

    public interface FetchCallback {
        void onSuccess(Map<String, Object> configs);

        void onFail(String error);
    }
}

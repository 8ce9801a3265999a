/*
 * Puts Firebase-based sign-in, the realtime database and remote config calls behind module flags
 * read from app meta-data. init must run first: until it finds a non-empty FIREBASE_FUNCTION
 * value, every method stops early, returning null or false or reporting failure to the callback.
 * Each enabled call goes to EmailAuth, FacebookAuth, GoogleAuthHelper, FirebaseDataHelper or
 * RemoteConfigManager inside a try block, so exceptions are logged and turned into callback
 * failures instead of being thrown. Realtime errors use code 400 when the module is off and 401
 * when the forwarded call throws.
 */
package app.auth;

import com.zenratra.ads.Utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import app.info.UserInfo;

import com.zenratra.core.plugin.PluginHost;
import com.zenratra.utils.LogUtils;

import java.util.Map;

public class AuthModules {
    /**
     * True once init sees any non-empty FIREBASE_FUNCTION value, even if none of the names in it
     * match. Every method requires this flag.
     */
    private static boolean authEnabled;
    /**
     * This flag and the next three are set only by a matching name in the meta-data value. They
     * are never reset to false, so a second init can only add modules.
     */
    private static boolean facebookEnabled;
    private static boolean googleEnabled;
    private static boolean realtimeEnabled;
    private static boolean remoteConfigEnabled;

    /**
     * 获取当前的用户信息
     */
    public static UserInfo getCurrentUser() {
        // Returns null both when auth is off and when the lookup throws. EmailAuth also returns
        // null when nobody is signed in, so callers cannot tell these cases apart.
        if (!authEnabled) {
            LogUtils.error("未集Firebase Auth相關SDK or 未开启该模块的配置");
            return null;
        }

        try {
            return EmailAuth.getCurrentUser();
        } catch (Exception ex) {
            LogUtils.logException(ex);
            return null;
        }
    }

    public static void init() {
        String fbStr = Utils.getMetaDataInApp(PluginHost.appContext, "FIREBASE_FUNCTION");
        // With no value, every flag keeps its current state, which is false unless an earlier init
        // set it.
        if (TextUtils.isEmpty(fbStr)) return;
        authEnabled = true;
        // Names are matched exactly after splitting on commas, so spaces count.
        // "google,realtimedb" enables Google sign-in and the realtime database. "google,
        // realtimedb" enables only Google, because " realtimedb" matches nothing. Unknown names
        // are ignored, but authEnabled has already been set.
        final String[] funArray = fbStr.split(",");
        for (String fun : funArray) {
            if ("google".equals(fun)) {
                googleEnabled = true;
            } else if ("facebook".equals(fun)) {
                facebookEnabled = true;
            } else if ("realtimedb".equals(fun)) {
                realtimeEnabled = true;
            } else if ("remoteconfigs".equals(fun)) {
                remoteConfigEnabled = true;
            }
        }
    }

    public static void signOutAll() {
        if (!authEnabled) {
            LogUtils.error("未集Firebase相關SDK or 未开启该模块的配置");
            return;
        }

        // One try block covers all three sign-outs, so if the email sign-out throws, the Facebook
        // and Google sign-outs are skipped.
        try {
            if (authEnabled) {
                EmailAuth.signOut();
            }

            if (facebookEnabled) {
                FacebookAuth.signOut();
            }

            if (googleEnabled) {
                GoogleAuthHelper.signOut();
            }

        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * 邮箱注册
     * @param email    邮箱
     * @param password 密码
     */
    public static void emailSignUp(String email, String password, GoogleSignInCallback callback) {
        if (!authEnabled) {
            LogUtils.error("未集Firebase Auth相關SDK or 未开启该模块的配置");
            if (callback != null) {
                callback.onFailure("未集Firebase Auth相關SDK or 未开启该模块的配置");
            }
            return;
        }

        // This call only starts the sign-up. Its result reaches the callback later through
        // EmailSignUpListener, while an exception thrown right away is reported here with its
        // message.
        try {
            EmailAuth.signUp(email, password, callback);
        } catch (Exception ex) {
            LogUtils.logException(ex);
            if (callback != null) {
                callback.onFailure(ex.getMessage());
            }
        }
    }

    /**
     * 邮箱登录
     * @param email    邮箱
     * @param password 密码
     */
    public static void emailSignIn(String email, String password, GoogleSignInCallback callback) {
        if (!authEnabled) {
            LogUtils.error("未集Firebase Auth相關SDK or 未开启该模块的配置");
            if (callback != null) {
                callback.onFailure("未集Firebase Auth相關SDK or 未开启该模块的配置");
            }
            return;
        }

        try {
            // The outcome arrives later through EmailSignInListener. Only an exception thrown
            // right away is reported from here.
            EmailAuth.signIn(email, password, callback);
        } catch (Exception ex) {
            LogUtils.logException(ex);
            if (callback != null) {
                callback.onFailure(ex.getMessage());
            }
        }
    }

    /**
     * 持续监听当前的用户
     */
    public static void addRealtimeListener(DataCallback callback) {
        // Realtime calls need both the auth flag and the realtimedb flag. A disabled module is
        // reported as code 400, and an exception from the helper as code 401 with its message.
        if (!authEnabled || !realtimeEnabled) {
            if (callback != null) {
                callback.onError(400, "未集实时数据库成相關SDK or 未开启该模块的配置");
            }
            return;
        }

        try {
            FirebaseDataHelper.readCurrentUser(callback);
        } catch (Exception ex) {
            LogUtils.logException(ex);
            if (callback != null) {
                callback.onError(401, ex.getMessage());
            }
        }
    }

    /**
     * 读取一次当前的用户
     */
    public static <T> void readRealtimeValue(Class<T> classOfT, DataCallback callback) {
        if (!authEnabled || !realtimeEnabled) {
            if (callback != null) {
                callback.onError(400, "未集实时数据库成相關SDK or 未开启该模块的配置");
            }
            return;
        }

        try {
            FirebaseDataHelper.readCurrentUserAs(classOfT, callback);
        } catch (Exception ex) {
            LogUtils.logException(ex);
            if (callback != null) {
                callback.onError(401, ex.getMessage());
            }
        }
    }

    /**
     * 写入当前的用户
     */
    public static boolean setRealtimeValue(Object user, AuthCallback callback) {
        // Write methods report through AuthCallback.onFailure, which carries no message, and
        // return false. Otherwise they return the result of the FirebaseDataHelper call unchanged.
        if (!authEnabled || !realtimeEnabled) {
            LogUtils.error("未集成实时数据库相關SDK or 未开启该模块的配置");
            if (callback != null) {
                callback.onFailure();
            }
            return false;
        }

        try {
            return FirebaseDataHelper.writeCurrentUser(user, callback);
        } catch (Exception ex) {
            LogUtils.logException(ex);
            if (callback != null) {
                callback.onFailure();
            }
            return false;
        }
    }

    /**
     * 写入数据
     * @param node  路径/名称/key
     * @param child 写入的key
     * @param data  数据
     */
    public static boolean setRealtimeChild(
            String node,
            String child,
            Object data,
            AuthCallback callback) {
        if (!authEnabled || !realtimeEnabled) {
            LogUtils.error("未集成实时数据库相關SDK or 未开启该模块的配置");
            if (callback != null) {
                callback.onFailure();
            }
            return false;
        }

        try {
            return FirebaseDataHelper.writeData(node, child, data, callback);
        } catch (Exception ex) {
            LogUtils.logException(ex);
            if (callback != null) {
                callback.onFailure();
            }
            return false;
        }
    }

    /**
     * 读取数据
     * @param node    路径/名称/key
     * @param child   子key
     * @param type    类型
     * @param callback 回调
     */
    public static <T> void readRealtimeChild(String node, String child, Class<T> type, DataCallback callback) {
        if (!authEnabled || !realtimeEnabled) {
            if (callback != null) {
                callback.onError(400, "未集成实时数据库相關SDK or 未开启该模块的配置");
            }
            return;
        }

        try {
            // Differs from the untyped overload only in passing type on to readDataAs.
            FirebaseDataHelper.readDataAs(node, child, type, callback);
        } catch (Exception ex) {
            LogUtils.logException(ex);
            if (callback != null) {
                callback.onError(401, ex.getMessage());
            }
        }
    }

    /**
     * Reads the child of node once and hands on its untyped value.
     */
    public static void readRealtimeChild(String node, String child, DataCallback callback) {
        if (!authEnabled || !realtimeEnabled) {
            if (callback != null) {
                callback.onError(400, "未集成实时数据库相關SDK or 未开启该模块的配置");
            }
            return;
        }

        try {
            FirebaseDataHelper.readData(node, child, callback);
        } catch (Exception ex) {
            LogUtils.logException(ex);
            if (callback != null) {
                callback.onError(401, ex.getMessage());
            }
        }
    }

    /**
     * Google 登录
     * @param activity 来源的Activity
     */
    public static void googleSignIn(Activity activity, GoogleSignInCallback callback) {
        if (!authEnabled || !googleEnabled) {
            LogUtils.error("未集成Google 登录相關SDK or 未开启该模块的配置");
            if (callback != null) {
                callback.onFailure("未集成Google 登录相關SDK or 未开启该模块的配置");
            }
            return;
        }

        try {
            // Needs both the auth flag and the google flag. If starting the sign-in throws, the
            // callback gets the exception's message.
            GoogleAuthHelper.signIn(activity, callback);
        } catch (Exception ex) {
            LogUtils.logException(ex);
            if (callback != null) {
                callback.onFailure(ex.getMessage());
            }
        }
    }

    /**
     * Google登录完成回调
     */
    public static void googleActivityResult(int requestCode, int resultCode, Intent data) {
        // There is no callback here, so a disabled module or an exception is only logged.
        if (!authEnabled || !googleEnabled) {
            LogUtils.error("未集成Google 登录相關SDK or 未开启该模块的配置");
            return;
        }

        try {
            GoogleAuthHelper.onActivityResult(requestCode, resultCode, data);
        } catch (Exception ex) {
            LogUtils.logException(ex);
        }
    }

    /**
     * Facebook 登录
     * @param activity 来源的Activity
     */
    public static void facebookSignIn(Activity activity, GoogleSignInCallback callback) {
        if (!authEnabled || !facebookEnabled) {
            LogUtils.error("未集成Facebook 登录相關SDK or 未开启该模块的配置");
            if (callback != null) {
                callback.onFailure("未集成Facebook 登录相關SDK or 未开启该模块的配置");
            }
            return;
        }

        try {
            // FacebookAuth starts the login and registers the callback. The login result arrives
            // only after facebookActivityResult has been given the activity result.
            FacebookAuth.signIn(activity, callback);
        } catch (Exception ex) {
            LogUtils.logException(ex);
            if (callback != null) {
                callback.onFailure(ex.getMessage());
            }
        }
    }

    /**
     * FaceBook登录完成回调
     */
    public static void facebookActivityResult(int requestCode, int resultCode, Intent data) {
        if (!authEnabled || !facebookEnabled) {
            LogUtils.error("未集成Facebook 登录相關SDK or 未开启该模块的配置");
            return;
        }

        try {
            // FacebookAuth passes the result to the CallbackManager created by the latest
            // facebookSignIn. Before any sign-in, the result is dropped.
            FacebookAuth.onActivityResult(requestCode, resultCode, data);
        } catch (Exception ex) {
            LogUtils.logException(ex);
        }
    }

    /**
     * 远程配置默认值
     * @param data 默认值
     */
    public static boolean fetchRemoteConfig(Map<String, Object> data) {
        // Sets default values through RemoteConfigManager.setDefaults and returns its result.
        // Returns false when remote config is off or the call throws.
        if (!authEnabled || !remoteConfigEnabled) {
            LogUtils.error("未集成 RemoteConfigs 相關SDK or 未开启该模块的配置");
            return false;
        }

        try {
            return RemoteConfigManager
                    .getInstance()
                    .setDefaults(data);
        } catch (Exception ex) {
            LogUtils.logException(ex);
            return false;
        }
    }

    /**
     * 获取远程配置
     * @param callback 回调
     */
    public static void addRemoteConfigListener(RemoteConfigManager.FetchCallback callback) {
        // A disabled module or a failing call reaches callback.onFail with a message. Otherwise
        // the fetch outcome is left to RemoteConfigManager.
        if (!authEnabled || !remoteConfigEnabled) {
            if (callback != null) {
                callback.onFail("未集成 RemoteConfigs 相關SDK or 未开启该模块的配置");
            }
            return;
        }

        try {
            RemoteConfigManager.getInstance().fetch(callback);
        } catch (Exception ex) {
            LogUtils.logException(ex);
            if (callback != null) {
                callback.onFail(ex.getMessage());
            }
        }
    }


}

/*
 * Static entry points that pass every call straight on to AuthModules. They cover email sign-up
 * and sign-in, Google and Facebook sign-in, sign-out, realtime database reads and writes, and
 * remote config. The listener parameters use the interfaces in this package, each of which extends
 * an AuthModules callback type. Google and Facebook sign-in are started from an Activity and have
 * matching methods that pass the activity result on to AuthModules.
 */
package com.velrevel.zombie.clash.idle.strategy.firebase;

import android.app.Activity;
import android.content.Intent;

import app.auth.AuthModules;
import app.info.UserInfo;

import java.util.Map;

public class FirebaseAgent {
    // 通过邮箱来注册
    public static void createUserWithEmailAndPassword(String email, String password, SignListener listener) {
        AuthModules.emailSignUp(email, password, listener);
    }

    // 通过邮箱来登录
    public static void signInWithEmailAndPassword(String email, String password, SignListener listener) {
        AuthModules.emailSignIn(email, password, listener);
    }

    /**
     * Returns null when there is no current user. Otherwise it returns a new FireUser with only
     * uid, displayName, email and phoneNumber copied over.
     */
    public static FireUser getCurrentUser() {
        UserInfo user = AuthModules.getCurrentUser();
        if (user == null) return null;
        FireUser fu = new FireUser();
        fu.uid = user.uid;
        fu.displayName = user.displayName;
        fu.email = user.email;
        fu.phoneNumber = user.phoneNumber;
        return fu;
    }

    public static void signOut() {
        AuthModules.signOutAll();
    }

    // 带Google账号登陆
    public static void signInWithGoogle(Activity activity, SignListener listener) {
        AuthModules.googleSignIn(activity, listener);
    }

    public static void signInWithGoogleOnActivityResult(int requestCode, int resultCode, Intent data) {
        AuthModules.googleActivityResult(requestCode, resultCode, data);
    }

    // 带Facebook账号登陆
    public static void signInWithFacebook(Activity activity, SignListener listener) {
        AuthModules.facebookSignIn(activity, listener);
    }

    public static void signInWithFacebookOnActivityResult(int requestCode, int resultCode, Intent data) {
        AuthModules.facebookActivityResult(requestCode, resultCode, data);
    }



    /**
     * The boolean comes straight from AuthModules.setRealtimeChild. The current-user variant below
     * takes no path or key, so AuthModules picks the target.
     */
    public static boolean writeDBConfigs(String path, String key, Object config, RDBSaveListener listener) {
        return AuthModules.setRealtimeChild(path, key, config, listener);
    }

    public static boolean writeCurrentUserConfigs(Object config, RDBSaveListener listener) {
        return AuthModules.setRealtimeValue(config, listener);
    }

    /**
     * The class argument is passed through so AuthModules can give the listener a value of type T.
     */
    public static <T> void getDBConfigs(String path, String key, Class<T> tClass, RDBQueryListener listener) {
        AuthModules.readRealtimeChild(path, key, tClass, listener);
    }

    public static <T> void getCurrentUserConfigs(Class<T> tClass, RDBQueryListener listener) {
        AuthModules.readRealtimeValue(tClass, listener);
    }

    /**
     * This overload reads path and key once and hands listener the untyped value.
     */
    public static void getDBConfigs(String path, String key, RDBQueryListener listener) {
        AuthModules.readRealtimeChild(path, key, listener);
    }

    /**
     * Unlike the typed overload, which calls readRealtimeValue, this one registers the listener
     * through addRealtimeListener.
     */
    public static void getCurrentUserConfigs(RDBQueryListener listener) {
        AuthModules.addRealtimeListener(listener);
    }

    /**
     * Passes the map to fetchRemoteConfig and returns its result. getRemoteCofigs below only
     * registers the callback with addRemoteConfigListener.
     */
    public static boolean initRemoteCofigs(Map<String, Object> config) {
        return AuthModules.fetchRemoteConfig(config);
    }

    public static void getRemoteCofigs(RemoteConfigCallBack callback) {
        AuthModules.addRemoteConfigListener(callback);
    }
}

/*
 * Static entry point that the host app calls for ad setup, lifecycle events and show/has queries.
 * Almost every public method forwards to the AdManager singleton, or to BannerManager or
 * AdConfigService. The setters write global static fields in Constant, PluginConfig or UnityAdSdk,
 * so they take effect only for code that reads those fields after the write. Lifecycle calls share
 * the interstitialOnResume flag: onResume arms a HomeWatcher, a home press sets the flag, and the
 * next onResume consumes it to show a "switchin" interstitial. initData runs AdManager's data
 * setup and then a one-time check of bundled ad SDK versions.
 */
package com.velrevel.zombie.clash.idle.strategy.nads;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import boost.ads.core.action.AdActionInterceptor;

import com.applovin.sdk.AppLovinSdk;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.chartboost.sdk.Chartboost;
import com.zenratra.ads.Utils;
import com.zenratra.core.plugin.PluginHost;
import com.zenratra.core.plugin.PluginConfig;
import com.zenratra.utils.AppUtils;
import com.zenratra.utils.LogUtils;
import com.inmobi.sdk.InMobiSdk;
import com.ironsource.mediationsdk.l.k;
import com.velrevel.zombie.clash.idle.strategy.ads.AdListener;
import com.velrevel.zombie.clash.idle.strategy.ads.common.AdType;
import com.velrevel.zombie.clash.idle.strategy.ads.common.Constant;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.AdAdapter;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.facebook.FacebookBanner;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.unity.UnityAdSdk;
import com.velrevel.zombie.clash.idle.strategy.nads.manager.BannerManager;
import com.velrevel.zombie.clash.idle.strategy.nads.model.AdsData;
import com.velrevel.zombie.clash.idle.strategy.nads.service.AdConfigService;
import com.velrevel.zombie.clash.idle.strategy.nads.view.HomeWatcher;
import com.smaato.sdk.core.SmaatoSdk;

import java.util.ArrayList;

import stats.callback.ResultListener;

/**
 * 广告牌SDK对于开发者维度的功能代理类
 */
public class NGAdsAgent {
    /**
     * Guards checkSdkVersions so its checks run at most once per process; being static, it is
     * reset only when the process restarts.
     */
    private static boolean versionChecked;

    /**
     * Package-visible flag. The home-press listener sets it, onResume reads and clears it, and
     * onCreate clears it.
     */
    static boolean interstitialOnResume;
    //监听按键
    private static HomeWatcher homeWatcher;

    // =================================================================================================================
    // app ads sdk version check start
    // =================================================================================================================

    private static void checkSdkVersions() {
        // Returns early when setVersionEnable(false) was called or the checks already ran. The
        // flag is set before any check, so an exception part-way through still prevents a second
        // run.
        if (!Constant.checkVersionEnable || versionChecked) return;
        versionChecked = true;

        // Each block runs only when AdPlatform reports that platform as included. This first form
        // passes a class name and a field name rather than a value, leaving the lookup to
        // AdManager.checkVersion.
        if (AdPlatform.isPlatformSdkIn("zenratra")) {
            AdManager.checkVersion("com.zenratra.ads.BuildConfig", "VERSION_NAME", "1.0.8", "zenratra");
        }

        if (AdPlatform.isPlatformSdkIn("facebook")) {
            AdManager.checkVersion("com.facebook.ads.BuildConfig", "VERSION_NAME", "5.10.1", "facebook");
        }

        if (AdPlatform.isPlatformSdkIn("unityads")) {
            AdManager.checkVersion("com.unity3d.ads.BuildConfig", "VERSION_NAME", "3.4.8", "unityads");
        }

        if (AdPlatform.isPlatformSdkIn("vungle")) {
            String SDK_VERSION_NAME = "6.7.0";
            String version = "6.7.0";
            AdManager.checkVersion(SDK_VERSION_NAME, version, "vungle");
            LogUtils.log("平台：vungle 版本检测：版本是否一致...Version:" + SDK_VERSION_NAME + " ---> " + version);
        }

        if (AdPlatform.isPlatformSdkIn("admob")) {
            // Reads an integer manifest meta-data entry through PluginHost.appContext and turns it
            // into a string, so appContext must already be set when initData runs.
            String sdk_edtion = String.valueOf(AppUtils.getMetaDataInt(PluginHost.appContext, "com.google.android.gms.version"));
            String ad_version = "12451000";
            AdManager.checkVersion(sdk_edtion, ad_version, "admob");
            LogUtils.log("平台：admob 版本检测：版本是否一致...Version:" + sdk_edtion + " ---> " + ad_version);
        }

        if (AdPlatform.isPlatformSdkIn("inmobi")) {
            String sdk_edtion = InMobiSdk.getVersion();
            String ad_version = "9.0.7";
            // String.valueOf on a String argument resolves to valueOf(Object), so a null version
            // is passed on as the text "null" rather than throwing here.
            AdManager.checkVersion(String.valueOf(sdk_edtion), ad_version, "inmobi");
            LogUtils.log("平台：inmobi 版本检测：版本是否一致...Version:" + sdk_edtion + " ---> " + ad_version);
        }

        if (AdPlatform.isPlatformSdkIn("ironsrc")) {
            // The string returned by k.c() is compared against the literal "7.0.2" under the
            // platform name "ironsrc".
            String compileSdkVersion = k.c();
            String ad_version = "7.0.2";
            AdManager.checkVersion(String.valueOf(compileSdkVersion), ad_version, "ironsrc");
            LogUtils.log("平台：ironsrc 版本检测：版本是否一致...Version:" + compileSdkVersion + " ---> " + ad_version);
        }

        if (AdPlatform.isPlatformSdkIn("chartboost")) {
            String compileSdkVersion = Chartboost.getSDKVersion();
            String ad_version = "8.1.0";
            AdManager.checkVersion(String.valueOf(compileSdkVersion), ad_version, "chartboost");
            LogUtils.log("平台：chartboost 版本检测：版本是否一致...Version:" + compileSdkVersion + " ---> " + ad_version);
        }

        if (AdPlatform.isPlatformSdkIn("smaato")) {
            String compileSdkVersion = SmaatoSdk.j();
            String ad_version = "21.3.6";
            AdManager.checkVersion(String.valueOf(compileSdkVersion), ad_version, "smaato");
            LogUtils.log("平台：smaato 版本检测：版本是否一致...Version:" + compileSdkVersion + " ---> " + ad_version);
        }

        if (AdPlatform.isPlatformSdkIn("applovin")) {
            String compileSdkVersion = AppLovinSdk.VERSION;
            String ad_version = "9.12.8";
            AdManager.checkVersion(String.valueOf(compileSdkVersion), ad_version, "applovin");
            LogUtils.log("平台：applovin 版本检测：版本是否一致...Version:" + compileSdkVersion + " ---> " + ad_version);
        }

        if (AdPlatform.isPlatformSdkIn("toutiao")) {
            // Any exception thrown in these lookups leaves this method and is caught in initData.
            // The remaining platforms are then skipped, and versionChecked is already true, so
            // they are not retried.
            String compileSdkVersion = TTAdSdk.getAdManager().getSDKVersion();
            String ad_version = "3.1.7.2";
            AdManager.checkVersion(String.valueOf(compileSdkVersion), ad_version, "toutiao");
            LogUtils.log("平台：toutiao 版本检测：版本是否一致...Version:" + compileSdkVersion + " ---> " + ad_version);
        }
    }

    // =================================================================================================================
    // app ads sdk version check end
    // =================================================================================================================


    // =================================================================================================================
    // app ads sdk setup common start
    // =================================================================================================================

    /**
     * 初始化数据
     *
     * @param context
     */
    public static void initData(Context context) {
        try {
            // AdManager data is initialised before the version checks. A failure in either is
            // logged, not rethrown, so callers of initData never see an exception.
            AdManager.getInstance().initData();
            checkSdkVersions();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * 设置是否开启版本检测
     *
     * @param versionEnable
     */
    public static void setVersionEnable(boolean versionEnable) {
        // checkSdkVersions reads this only on its first run. Setting it after initData has run
        // once has no effect on the checks.
        Constant.checkVersionEnable = versionEnable;
    }

    /**
     * 设置是否开启插屏
     *
     * @param enable
     */
    public static void setHomeShowInterstitial(boolean enable) {
        // onResume reads this to decide whether a switch-in interstitial may be shown after a home
        // press.
        Constant.homeShowInterstitial = enable;
    }

    /**
     * 全屏展示控制
     */
    public static void setFullScreenCtrl(boolean fullScreenCtrl) {
        // Global flag in Constant; the last write wins for every later reader.
        Constant.fullscreenCtrl = fullScreenCtrl;
    }

    /**
     * 透明导航栏
     *
     * @param transparentNavBar
     */
    public static void setTransparentNavBar(boolean transparentNavBar) {
        Constant.transparentNavBar = transparentNavBar;
    }

    /**
     * 设置广告屏幕方向
     *
     * @param direction
     */
    public static void setScreenDirection(int direction) {
        // The screen direction is stored as a raw int in Constant; no range check is made here.
        Constant.screenDirection = direction;
    }

    public static void setNoActivity(boolean noActivity) {
        // Global flag in Constant; the last write wins for every later reader.
        Constant.noActivity = noActivity;
    }

    /**
     * 本地原生广告背景色
     *
     * @param color
     */
    public static void setNativeBackgroundColor(int color) {
        // The colour is stored as a plain int in Constant for later native ad rendering.
        Constant.nativeBackgroundColor = color;
    }

    /**
     * 设置是否满足coppa
     *
     * @param isChildDirected
     */
    public static void setIsChildDirected(boolean isChildDirected) {
        Constant.childDirected = isChildDirected;
        // Besides the in-memory field, the value is written to PluginHost.preferences under
        // "isChildDirected", so it outlives this process's static state.
        PluginHost.preferences.putBoolean("isChildDirected", isChildDirected);
    }

    /**
     * 设置用户等级
     *
     * @param level
     */
    public static void setLevel(int level) {
        // The user level goes into PluginConfig instead of Constant.
        PluginConfig.level = level;
    }

    /**
     * 展示年龄政策信息弹窗
     */
    public static void showAgePolicy(final Activity activity) {
        try {
            // The default of true means that when no "age_policy" value is stored yet, the dialog
            // path is taken. Only the other branch calls initData directly.
            PluginConfig.agePolicy = PluginHost.preferences.getBoolean("age_policy", true);
            if (PluginConfig.agePolicy) {
                // The dialog is posted to PluginHost.handler rather than shown inline, so it runs
                // on that handler's thread after this method returns.
                PluginHost.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        AdManager.getInstance().showAgePolicy(activity);
                    }
                });

            } else {
                NGAdsAgent.initData(PluginHost.appContext);
            }


        } catch (Exception e) {
            // Failures are printed and swallowed, so neither the dialog nor initData runs after an
            // exception here.
            e.printStackTrace();
        }


    }

    /**
     * 获取是否打开新用户政策
     *
     * @return
     */
    public static boolean isNewUserHowPolicy() {
        // Delegates to AdManager.
        return AdManager.getInstance().isNewUserHowPolicy();
    }
    // =================================================================================================================
    // app ads sdk setup common end
    // =================================================================================================================

    // =================================================================================================================
    // app ads sdk admob start
    // =================================================================================================================

    /**
     * 设置admob测试设备id
     *
     * @param admobTestId
     */
    public static void setAdmobTestId(String admobTestId) {
        // Stored in Constant; it only affects AdMob requests made after this call.
        Constant.admobTestId = admobTestId;
    }

    /**
     * 设置年龄评级
     *
     * @param rating
     */
    public static void setAdmobMaxRating(String rating) {
        // The rating string is stored as given in Constant, with no validation.
        Constant.admobMaxRating = rating;
    }

    // =================================================================================================================
    // app ads sdk admob end
    // =================================================================================================================

    // =================================================================================================================
    // app ads sdk unity start
    // =================================================================================================================

    /**
     * 设置插屏id
     *
     * @param interstitialID
     */
    public static void setUnityIntersZoneID(String interstitialID) {
        // Writes a static field on UnityAdSdk directly, so it must be called before the Unity
        // interstitial is requested.
        UnityAdSdk.interstitialZoneID = interstitialID;
    }

    /**
     * 设置激励视频id
     *
     * @param rewardedID
     */
    public static void setUnityRewardedZoneId(String rewardedID) {
        // Same as the interstitial setter, for the rewarded zone.
        UnityAdSdk.rewardedZoneID = rewardedID;
    }

    // =================================================================================================================
    // app ads sdk unity end
    // =================================================================================================================

    // =================================================================================================================
    // app ads sdk facebook start
    // =================================================================================================================

    /**
     * 设置facebook测试设备id
     *
     * @param fbTestId
     */
    public static void setFacebookTestId(String fbTestId) {
        // Stored in Constant for later Facebook requests.
        Constant.fbTestId = fbTestId;
    }

    // =================================================================================================================
    // app ads sdk facebook end
    // =================================================================================================================

    // =================================================================================================================
    // app ads sdk mobvista start
    // =================================================================================================================

    public static void setMobvistaRewardId(String mobvistaRewardID) {
        // Stored in Constant; no other method shown here reads it.
        Constant.mobvistaRewardID = mobvistaRewardID;
    }

    // =================================================================================================================
    // app ads sdk mobvista end
    // =================================================================================================================

    // =================================================================================================================
    // app ads interface start
    // =================================================================================================================

    /**
     * 从 AndroidManifest‘s meta-data/ 获取相应的配置
     *
     * @param context
     * @param key
     * @return
     */
    public static String getAppMetaData(Context context, String key) {
        // Thin wrapper over Utils.getMetaDataInApp, exposed for the host app.
        return Utils.getMetaDataInApp(context, key);
    }

    /**
     * 初始化广告相关信息
     *
     * @param activity
     */

    public static void onCreate(Activity activity) {
        // Clears the flag after AdManager's own setup, so a home press recorded for an earlier
        // activity cannot trigger an interstitial in a new one.
        AdManager.getInstance().onCreate(activity);
        interstitialOnResume = false;
    }

    /**
     * Delegates to AdManager.
     */
    public static void onCreateViewAd(Activity activity) {
        AdManager.getInstance().onCreateViewAd(activity);
    }

    public static void onResume(final Activity activity) {
        try {

            // AdManager's resume runs first, before any switch-in interstitial is considered.
            AdManager.getInstance().onResume(activity);
            // A new watcher is created on each resume; onPause detaches its listener and stops it.
            homeWatcher = new HomeWatcher(activity);
            // 设置相应的处理函数。
            homeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
                @Override
                public void onHomePressed() {
                    // The flag becomes true only if no interstitial is currently showing:
                    // onShowMap is null, empty, or lacks the TYPE_INTERSTITIAL_HASH key. For
                    // example, if the map holds that key, indexOfKey returns 0 or more, so the
                    // flag stays false and leaving from an interstitial does not queue another.
                    interstitialOnResume = AdManager.getInstance().onShowMap == null ||
                            AdManager.getInstance().onShowMap.size() == 0 || AdManager.getInstance().onShowMap.indexOfKey(AdType.TYPE_INTERSTITIAL_HASH) < 0;
                }
            });
            // Watching starts only after the listener is in place.
            homeWatcher.startWatch();


            // True when there is no boost module or it reports no exit ad shown. While an exit ad
            // has been shown, the switch-in interstitial is suppressed and the flag is left as it
            // is.
            boolean isFinishExitInter = AdManager.getInstance().sAdBoostModule == null ||
                    !AdManager.getInstance().sAdBoostModule.hasShowExit();
            if (isFinishExitInter) {
                if (Constant.homeShowInterstitial && interstitialOnResume) {
                    // Cleared before showing, so one home press yields at most one attempt, even
                    // if the interceptor takes it or the show fails.
                    interstitialOnResume = false;
                    // The interceptor gets first say for the ("interstitial", "switchin") action;
                    // when it returns true, nothing is shown here.
                    boolean intercepted = AdActionInterceptor.intercept("interstitial", "switchin", null);
                    if (!intercepted) {
                        // The event is logged only in debug builds.
                        if (LogUtils.isDebug()) {
                            LogUtils.logEvent("NGAdsAdsAgent", "onResume", null, "interstitial", "switchin", "interstitial page==>switch action==>show");
                        }
                        showInterstitial("switchin");
                    }
                }
            }

        } catch (Exception e) {
            // Errors are logged so the host's onResume continues normally.
            LogUtils.logError("AdsAgent onResume error==>", e);
        }

    }

    public static void onPause(Activity activity) {
        // AdManager is paused first; after that the watcher is detached.
        AdManager.getInstance().onPause(activity);
        if (homeWatcher != null) {
            // The listener is removed before stopping, so a late home-press callback cannot set
            // the flag after pause. The null check covers a pause without an earlier resume.
            homeWatcher.setOnHomePressedListener(null);
            homeWatcher.stopWatch();
        }
    }

    public static void onDestroy(Activity activity) {
        // Delegates to AdManager; the home watcher is handled in onPause, not here.
        AdManager.getInstance().onDestroy(activity);
    }

    /**
     * 显示全屏广告
     *
     * @param placement
     */
    public static void showVideo(String placement) {
        // Always passes true as the second argument to AdManager.showVideo.
        AdManager.getInstance().showVideo(placement, true);
    }


    /**
     * 是否有全屏广告
     *
     * @return
     */
    public static boolean hasVideo(String placement) {
        // Delegates to AdManager.
        return AdManager.getInstance().hasVideo(placement);
    }

    /**
     * 是否有激励或者有任务
     *
     * @param placement
     * @return
     */
    public static int hasVideoOrTask(String placement) {
        // Returns the int status from AdConfigService instead of a boolean, since it covers both
        // rewarded video and tasks.
        return AdConfigService.getInstance().hasVideoOrTask(placement);
    }

    /**
     * 设置激励视频延迟加载时间
     *
     * @param delays
     */
    public static void setDelayLoadVideoTime(int delays) {
        // Stores the delay in AdManager; the value is passed through unchecked.
        AdManager.getInstance().setDelayLoadVideoTime(delays);
    }

    /**
     * 显示插屏
     *
     * @param placement
     */
    public static void showInterstitial(String placement) {
        // Also used by onResume with placement "switchin".
        AdManager.getInstance().showInterstitial(placement);
    }

    /**
     * 隐藏插屏
     */
    public static void hideInterstitial() {
        // Delegates to AdManager.
        AdManager.getInstance().hideInterstitial();
    }

    /**
     * 是否有插屏
     *
     * @return
     */
    public static boolean hasInterstitial(String placement) {
        // Delegates to AdManager.
        return AdManager.getInstance().hasInterstitial(placement);
    }

    /**
     * 是否显示banner
     *
     * @param activity
     */
    public static void showBanner(Activity activity) {
        // Delegates to AdManager.
        AdManager.getInstance().showBanner(activity);
    }

    /**
     * 隐藏banner
     */
    public static void hideBanner(Activity activity) {
        // Hides through AdManager, which takes no activity argument.
        AdManager.getInstance().hideBanner();
    }

    /**
     * 判断banner是否有
     *
     * @param placement
     * @return
     */
    public static boolean hasBanner(String placement) {
        // Queries BannerManager directly rather than AdManager, and no placement is passed to it.
        return BannerManager.getInstance().hasBanner();
    }

    /**
     * 显示原生广告
     *
     * @param activity
     * @param x
     * @param y
     * @param width
     * @param height
     * @param placement
     */
    public static void showNative(Activity activity, int x, int y, int width, int height, String placement) {
        // The position and size are passed to AdManager as given.
        AdManager.getInstance().showNative(activity, x, y, width, height, placement);
    }

    /**
     * 是否有原生广告
     *
     * @param placement
     * @return
     */
    public static boolean hasNative(String placement) {
        // Delegates to AdManager.
        return AdManager.getInstance().hasNative(placement);
    }

    /**
     * adsType 1：原生广告
     * adsType 2：banner
     *
     * @param placement
     * @return
     */
    public static boolean hasNative(int adsType, String placement) {
        // 1 maps to native and 2 to banner; any other value returns false. For example,
        // hasNative(3, "x") is false.
        if (adsType == 1) {
            return hasNative(placement);
        } else if (adsType == 2) {
            return hasBanner(placement);
        }
        return false;
    }

    /**
     * 显示原生广告
     *
     * @param viewGroup
     * @param y
     * @param placement
     */
    public static void showNative(ViewGroup viewGroup, int y, String placement) {
        // This overload places the native ad in the given ViewGroup at offset y, rather than at
        // absolute coordinates.
        AdManager.getInstance().showNative(viewGroup, y, placement);
    }

    /**
     * 隐藏原生广告
     */
    public static void hideNative() {
        // Delegates to AdManager.
        AdManager.getInstance().hideNative();
    }

    /**
     * 重置展示状态
     */
    public static void resetAd() {
        // Delegates to AdManager.
        AdManager.getInstance().resetAd();
    }

    public static void getTime(ResultListener timeCallBack) {
        // The result comes back through the callback rather than a return value.
        AdManager.getInstance().getTime(timeCallBack);
    }

    public static String getSDKVersion() {
        // Delegates to AdManager.
        return AdManager.getInstance().getSDKVersion();
    }

    public static void setAdListener(AdListener adListener) {
        // Registers the developer-facing listener on AdManager.
        AdManager.getInstance().setDevAdListener(adListener);
    }

    public static void showBanner(Activity activity, int position) {
        // Overload that adds a position for the banner.
        AdManager.getInstance().showBanner(activity, position);
    }

    public static void showBanner(Activity activity, int position, float scale) {
        // Overload that adds a scale factor as well as a position.
        AdManager.getInstance().showBanner(activity, position, scale);
    }
    //=================================================================================================================
    // app ads interface end
    //=================================================================================================================

    /**
     * fb banner reload
     */
    public static void loadFbBanner() {
        try {
            // Runs only when Facebook is among the included platforms.
            if (AdPlatform.isPlatformSdkIn("facebook")) {
                AdAdapter adAdapter;
                // Looks up every configured banner entry under the banner type key; a null list
                // means no banners are configured, and nothing is reloaded.
                ArrayList<AdsData> adsDatas = AdConfigService.getInstance().allAdDatas.get(AdType.TYPE_BANNER_HASH);
                if (adsDatas != null) {
                    for (AdsData adsData : adsDatas) {
                        // Every entry named "facebook" is reloaded, so two such entries cause two
                        // reloads.
                        if ("facebook".equals(adsData.name)) {
                            // Uses an adapter AdManager already holds for this entry; a null
                            // result means none exists, and that entry is skipped.
                            adAdapter = AdManager.getInstance().getCreatedAdAdapter(adsData);
                            if (adAdapter != null) {
                                ((FacebookBanner) adAdapter).loadAdBanner();
                            }
                        }
                    }

                }
            }
        } catch (Exception e) {
            // A failure, including a failed cast to FacebookBanner, is printed and ends the loop
            // early.
            e.printStackTrace();
        }

    }

}

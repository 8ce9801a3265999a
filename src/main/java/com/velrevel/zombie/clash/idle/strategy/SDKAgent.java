/*
 * Static entry points the Unity activity calls, each passing straight to the ads agent, the
 * self-ad agent, analytics, geo or sign-in. onCreate must run first: it sets the current activity,
 * starts analytics, auth, geo and both ad agents, and refreshes the config. The two policy fields
 * decide when onLoadAds actually loads ads. setPolicyResult stores the game's consent and starts
 * loading.
 */
package com.velrevel.zombie.clash.idle.strategy;

import android.app.Activity;
import android.os.Process;

import com.velrevel.zombie.clash.idle.strategy.adboost.SelfAgent;
import com.velrevel.zombie.clash.idle.strategy.adboost.utils.EventUtils;
import com.velrevel.zombie.clash.idle.strategy.nads.AdManager;
import com.velrevel.zombie.clash.idle.strategy.nads.NGAdsAgent;
import com.zenratra.core.plugin.CallListener;
import com.zenratra.core.plugin.PluginConfig;
import com.zenratra.core.plugin.PluginHost;
import com.zenratra.utils.LogUtils;

import analytics.Analytics;
import app.auth.AuthModules;
import app.geo.GeoUpdater;

/**
 * The facade that UnityPlayerActivity calls: it hands each call on to the parts that do the
 * work (ads, self ads, analytics, geo, sign-in).
 */
public class SDKAgent {
    /**
     * Read only by onLoadAds, so autoShowPolicy(false) has to be called before onLoadAds to take
     * effect.
     */
    private static boolean autoShowPolicy = true;
    /**
     * Kept so that setPolicyResult can report the answer; the same listener also goes to AdManager
     * as its consent callback.
     */
    private static GDPRListener gdprListener;

    public static void setDebug(boolean debug) {
        LogUtils.setDebug(debug);
    }

    public static void open2SaveActiveTime(boolean open) {
        Analytics.initActiveTime(PluginHost.appContext, open);
    }

    public static void setTransparentNavBar(boolean open) {
        NGAdsAgent.setTransparentNavBar(open);
    }

    /** The area code the last geo lookup stored. */
    public static String getAreaCode() {
        return PluginHost.preferences.getString("geo_areacode");
    }

    /** The stored geo country, else the device locale's. */
    public static String getGeo() {
        return com.zenratra.ads.Utils.getCty(PluginHost.appContext);
    }

    /** 1 when the last geo lookup placed the user in the EU, else 0. */
    public static int isEu() {
        return PluginHost.preferences.getInt("is_eu");
    }

    public static void setAdListener(AdListener listener) {
        NGAdsAgent.setAdListener(listener);
    }

    public static void setGDPRListener(GDPRListener listener) {
        gdprListener = listener;
        AdManager.getInstance().consentCallback = listener;
    }

    /**
     * Starts every part for the host activity: onStart first; onEnd once the app config has been
     * fetched (or the fetch failed and the cached one stays) and the self ads have read it.
     */
    public static void onCreate(final Activity activity, final InitCallback callback) {
        // onStart fires before any part is set up, so the game is told first.
        callback.onStart();
        // Set before the parts start, so those that read PluginHost.activity during their own
        // setup find it.
        PluginHost.activity = activity;
        Analytics.initialize(activity);
        Analytics.setupStorage();
        Analytics.onCreate(activity);
        AuthModules.init();
        GeoUpdater.updateGeo(null);
        NGAdsAgent.onCreate(activity);
        SelfAgent.onCreate(activity);
        // The callback runs after the config refresh, so SelfAgent.initData reads the fresh config
        // and onEnd only follows that read.
        PluginHost.updateConfig(new CallListener() {
            @Override
            public void onCall() {
                SelfAgent.initData(activity);
                callback.onEnd();
            }
        });
    }

    /**
     * Loads the ads: through the age-policy dialog when the policy is shown automatically (the
     * dialog is skipped once answered); else at once when the policy was answered before, or
     * later, when the game reports its own answer through setPolicyResult.
     */
    public static void onLoadAds(Activity activity) {
        // View ads are created in every case, before and regardless of the policy answer.
        NGAdsAgent.onCreateViewAd(activity);
        if (autoShowPolicy) {
            NGAdsAgent.showAgePolicy(activity);
        } else if (!PluginHost.preferences.getBoolean("age_policy", true)) {
            NGAdsAgent.initData(activity);
        }
    }

    public static void onPause(Activity activity) {
        NGAdsAgent.onPause(activity);
        Analytics.onPause(activity);
    }

    public static void onResume(Activity activity) {
        PluginHost.activity = activity;
        NGAdsAgent.onResume(activity);
        SelfAgent.onResume(activity);
        Analytics.onResume(activity);
    }

    public static void onDestroy(Activity activity) {
        NGAdsAgent.onDestroy(activity);
        SelfAgent.onDestroy(activity);
    }

    public static void showVideo(String placement) {
        NGAdsAgent.showVideo(placement);
    }

    public static boolean hasVideo(String placement) {
        return NGAdsAgent.hasVideo(placement);
    }

    public static void showBanner(Activity activity) {
        NGAdsAgent.showBanner(activity);
    }

    /**
     * Shows the banner and hides it again after time seconds.
     */
    public static void showBanner(final Activity activity, int time) {
        NGAdsAgent.showBanner(activity);
        // Multiplied as a long, so a time of 5 becomes 5000 ms. The hide runs even if the banner
        // was already hidden or shown again in the meantime.
        PluginHost.handler.postDelayed(() -> NGAdsAgent.hideBanner(activity), time * 1000L);
    }

    public static void showBanner(Activity activity, int gravity, float ratio) {
        NGAdsAgent.showBanner(activity, gravity, ratio);
    }

    public static void hideBanner(Activity activity) {
        NGAdsAgent.hideBanner(activity);
    }

    public static void showInterstitial(String placement) {
        NGAdsAgent.showInterstitial(placement);
    }

    /**
     * Shows the interstitial after time seconds.
     */
    public static void showInterstitial(final String placement, int time) {
        // No availability check happens at post time. With a time of 0 the show still waits for
        // the next pass of the main looper.
        PluginHost.handler.postDelayed(() -> NGAdsAgent.showInterstitial(placement), time * 1000L);
    }

    public static boolean hasInterstitial(String placement) {
        return NGAdsAgent.hasInterstitial(placement);
    }

    public static void hideInterstitial(Activity activity) {
        NGAdsAgent.hideInterstitial();
    }

    public static void showIcon(Activity activity, int x, int y, int width, int height, IconClickListener listener) {
        SelfAgent.showIcon(activity, x, y, width, height, listener);
    }

    public static boolean hasIcon() {
        return SelfAgent.hasIcon();
    }

    public static void iconClick() {
        SelfAgent.iconClick();
    }

    public static void hideIcon(Activity activity) {
        SelfAgent.hideIcon(activity);
    }

    public static void autoShowPolicy(boolean show) {
        autoShowPolicy = show;
    }

    /**
     * The game's own consent answer: it is stored, told to the GDPR listener, and the ads load.
     */
    public static void setPolicyResult(boolean result) {
        // The flags are set both in memory and in preferences. The current run sees the answer at
        // once, and the next start's onLoadAds loads without waiting.
        PluginConfig.agePolicy = false;
        PluginConfig.consentChecked = true;
        PluginConfig.consentGiven = result;
        PluginHost.preferences.putBoolean("age_policy", false);
        PluginHost.preferences.putBoolean("consent_given", result);
        if (gdprListener != null) {
            if (result) {
                gdprListener.agree();
            } else {
                gdprListener.disagree();
            }
        }
        // Loads with the app context rather than an activity, so this works while no activity is
        // in front.
        NGAdsAgent.initData(PluginHost.appContext);
    }

    public static void isChildFacebook(boolean is) {
        NGAdsAgent.setIsChildDirected(is);
    }

    public static void setDelayLoadVideoTime(int delay) {
        NGAdsAgent.setDelayLoadVideoTime(delay);
    }

    public static void showExit(Activity activity, ExitListener listener) {
        SelfAgent.showExit(activity, listener);
    }

    /**
     * Confirmed exit: the exit is tracked, the activity finishes and the process ends.
     */
    public static void exit(Activity activity) {
        EventUtils.exit(activity);
        activity.finish();
        // The process ends right after finish, so lifecycle callbacks that finish would trigger
        // later are not to be relied on.
        Process.killProcess(Process.myPid());
    }
}

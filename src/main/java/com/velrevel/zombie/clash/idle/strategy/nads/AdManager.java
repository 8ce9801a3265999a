/*
 * Runs ad mediation as a singleton. onCreate sets up the screen sizes and the stored consent.
 * initData waits for AdConfigService's config, then after INIT_DELAY runs one cache pass for each
 * type. cacheAd builds adapters through AdAdapterFactory, or takes the self-ad singletons for
 * "fineadboost", and registers each in allAdAdapters with innerAdsListener as its listener. Every
 * adapter event therefore passes through that listener, which updates timestamps, failMap,
 * onShowMap, impressions and bidding state before it forwards the event to the host's adsListener.
 * Bidding loads the "fbidding" ad after a random delay, and checkFBidding weighs its price against
 * the loaded ads' scores. Show and hide calls are posted to PluginHost.handler. mutexHide and
 * handleAdClosed hide the banner or native ad around other shows and bring it back afterwards. The
 * age-policy dialog gates NGAdsAgent.initData.
 */
package com.velrevel.zombie.clash.idle.strategy.nads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import analytics2.EventDataUtils;
import com.smaato.sdk.core.SmaatoSdk;
import com.zenratra.core.plugin.CallListener;
import com.zenratra.core.plugin.ConsentNotifier;
import com.zenratra.core.plugin.PluginConfig;
import com.zenratra.core.plugin.PluginHost;
import com.zenratra.core.plugin.ConsentListener;
import com.zenratra.utils.LogUtils;
import com.zenratra.utils.RandomUtils;
import com.velrevel.zombie.clash.idle.strategy.ads.AdBoostModule;
import com.velrevel.zombie.clash.idle.strategy.ads.AdListener;
import com.velrevel.zombie.clash.idle.strategy.ads.common.AdSize;
import com.velrevel.zombie.clash.idle.strategy.ads.common.AdType;
import com.velrevel.zombie.clash.idle.strategy.ads.common.Constant;
import com.velrevel.zombie.clash.idle.strategy.ads.model.AdBase;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.AdAdapter;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.AdAdapterFactory;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.BiddingAdapter;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.InterstitialAdAdapter;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.OfferWallAdapter;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.VideoAdAdapter;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.admob.AdMobSDK;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.chartboost.ChartBoostSdk;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.ironsource.IronSourceSDK;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.self.SelfBanner;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.self.SelfInterstitial;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.self.SelfNative;
import com.velrevel.zombie.clash.idle.strategy.nads.listener.AdsListener;
import com.velrevel.zombie.clash.idle.strategy.nads.manager.BannerManager;
import com.velrevel.zombie.clash.idle.strategy.nads.manager.NativeManager;
import com.velrevel.zombie.clash.idle.strategy.nads.model.AdsData;
import com.velrevel.zombie.clash.idle.strategy.nads.model.BidResponseAdBean;
import com.velrevel.zombie.clash.idle.strategy.nads.service.AdCacheManager;
import com.velrevel.zombie.clash.idle.strategy.nads.service.AdConfigService;
import com.velrevel.zombie.clash.idle.strategy.nads.service.AdCtrlManager;
import com.velrevel.zombie.clash.idle.strategy.nads.service.AdInitHelper;
import com.velrevel.zombie.clash.idle.strategy.nads.service.AdLoadHelper;
import com.velrevel.zombie.clash.idle.strategy.nads.service.AdMutexHelper;
import com.velrevel.zombie.clash.idle.strategy.nads.util.AdEvent;
import com.velrevel.zombie.clash.idle.strategy.nads.util.AdImpressionsUtil;
import com.velrevel.zombie.clash.idle.strategy.nads.util.NGLog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import stats.callback.ResultListener;

/**
 * The ad mediation core: loads the configured ads of every network, picks the one to show, and
 * passes each ad event on to the host's AdListener. Also the age-policy dialog shown before ads
 * load.
 */
public class AdManager {
    /** Milliseconds after the config is read before the first load pass. */
    private static final long INIT_DELAY = 1000;
    /** Milliseconds before a type whose ad failed is loaded again. */
    private static final long RETRY_DELAY = 30 * 1000;
    /**
     * getSDKVersion returns this value as it is; it is separate from the network versions that
     * checkVersion compares.
     */
    private static final String SDK_VERSION = "1.0.0";

    /** Bidding allowed per ad type; a show stops it until the ad closes. */
    public static Map<String, Boolean> canbidValueMap = new ConcurrentHashMap<>();

    /** The host's listener. */
    public AdListener adsListener;
    /** The adapter showing now, per type hash. */
    public SparseArray<AdAdapter> onShowMap = new SparseArray<>();
    /** Every adapter created, by type hash, then by getAdapterSparseArrayKey. */
    public SparseArray<SparseArray<AdAdapter>> allAdAdapters = new SparseArray<>();
    /** The ads whose last load failed, per type hash. */
    public SparseArray<CopyOnWriteArrayList<AdBase>> failMap = new SparseArray<>();
    /**
     * Set in onCreate. It is AdBoostModule's singleton when the fineadboost platform is in the
     * app, else null.
     */
    public AdBoostModule sAdBoostModule;
    /**
     * Set to true by initData's timer task before the first cache pass; this class never clears
     * it.
     */
    public boolean initDataConfigDone;
    /**
     * Set by both showNative methods before their task runs, and cleared by hideNative's task.
     * mutexHide hides the native ad for an interstitial only while this is true.
     */
    public boolean nativeIsShow;
    /** The host's consent listener, told when the age-policy dialog is confirmed. */
    public ConsentListener consentCallback;
    /** The birth month and year field of the age-policy dialog. */
    public TextView dateText;
    /**
     * Rebuilt on every showDateDialog call. The OK handler reads the picked entry at the picker
     * value minus one.
     */
    public List<String> yearList = new ArrayList<>();
    /**
     * Rebuilt with yearList, in the wrapped order 8 to 12, empty, 1 to 7.
     */
    public List<String> monthList = new ArrayList<>();
    /** The confirm button of the age-policy dialog, enabled once a date is picked. */
    private Button confirmButton;
    /**
     * A floor in seconds for the video delay in cache. It is 0 until setDelayLoadVideoTime is
     * called.
     */
    private int delayLoadVideoTime;
    /**
     * True while mutexHide has hidden the banner for an interstitial or native ad. handleAdClosed
     * or resetAd clears it and shows the banner again.
     */
    private boolean bannerHiddenByMutex;
    /**
     * Cleared, and the native ad shown again, only when an interstitial closes. resetAd clears it
     * without showing the native ad.
     */
    private boolean nativeHiddenByMutex;

    /**
     * Checks loaded interstitial (what 1) and video (what 2) ads against the bid.
     */
    private final Handler checkBidHandler = new Handler(Looper.getMainLooper()) {
        final AdManager manager = AdManager.this;

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            // message 1 checks interstitial bidding, message 2 checks video bidding
            final String type = msg.what == 2 ? "video" : msg.what == 1 ? "interstitial" : "";
            if (msg.what == 1) {
                LogUtils.trace("AdManager", "intersitial", null, "检测比价...fbiddingInterstitial");
            } else if (msg.what == 2) {
                LogUtils.trace("AdManager", "video", null, "检测比价...fbiddingVideo");
            }
            // The only messages come from checkFBidding, which reschedules itself after 5 s while
            // the type's ads are still loading, so this handler is that method's retry loop.
            manager.checkFBidding(type);
        }
    };

    /**
     * Loads the bidding ad for interstitials (what 1) or videos (what 2) after a random delay.
     */
    private final Handler randomBidHandler = new Handler(Looper.getMainLooper()) {
        final AdManager manager = AdManager.this;

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            // Other what values leave type null; when getBiddingAdapter returns null, nothing is
            // loaded.
            String type = null;
            if (msg.what == 1) {
                type = "interstitial";
                LogUtils.trace("AdManager", "intersitial", null, "开启随机时间load...fbiddingInterstitial");
            } else if (msg.what == 2) {
                type = "video";
                LogUtils.trace("AdManager", "video", null, "开启随机时间load...fbiddingVideo");
            }
            // On first use, getBiddingAdapter also creates and registers the fbidding adapter.
            final AdAdapter adapter = manager.getBiddingAdapter(type);
            if (adapter == null) {
                return;
            }
            // loadAd runs without arguments because getBiddingAdapter has just set the adapter's
            // data. cacheAd skips fbidding ads, so this is their only load path.
            adapter.loadAd();
        }
    };

    /**
     * Normalises every ad event through replaceAd, updates load timestamps, then forwards to
     * manager.adsListener if set; null ads are dropped. Every adapter AdManager creates reports
     * here.
     */
    private final AdsListener innerAdsListener = new AdsListener() {
        final AdManager manager = AdManager.this;

        @Override
        public void onAdClicked(AdBase ad) {
            if (ad == null) {
                return;
            }
            // From here on, the ad is whatever replaceAd returns. The same holds in every callback
            // below, so the fields that are read later and the object the host receives are the
            // replaced one.
            ad = AdConfigService.getInstance().replaceAd(ad);
            super.onAdClicked(ad);
            if (LogUtils.isDebug()) {
                NGLog.d("NGAds_adsListener_[onAdClicked]: ", ad);
            }
            // AdEvent is sent only from this callback and from onAdShow.
            AdEvent.event(ad, "click");
            if (manager.adsListener != null) {
                manager.adsListener.onAdClicked(ad);
            }
        }

        @Override
        public void onAdClosed(AdBase ad) {
            if (ad == null) {
                return;
            }
            // Closing zeroes both load and failure times before the ad is replaced.
            ad.adLoadedTime = 0;
            ad.lastLoadFailedTime = 0;
            ad = AdConfigService.getInstance().replaceAd(ad);
            super.onAdClosed(ad);
            if (LogUtils.isDebug()) {
                NGLog.d("NGAds_adsListener_[onAdClosed]: ", ad);
            }
            // handleAdClosed runs before the host hears of the close. By then onShowMap no longer
            // holds the type, bidding is allowed again, and a new load is posted for interstitial,
            // video and banner.
            manager.handleAdClosed(ad);
            if (manager.adsListener != null) {
                manager.adsListener.onAdClosed(ad);
            }
            // Ads closed on the "home" page never trigger isConfigurationBidding.
            if ("home".equals(ad.page)) {
                return;
            }
            // Only types other than offerwall, native and banner reach isConfigurationBidding.
            if (!"offerwall".equals(ad.type) && !"native".equals(ad.type) && !"banner".equals(ad.type)) {
                // This can start random bidding again only because handleAdClosed has just set
                // canbidValueMap for the type back to true.
                manager.isConfigurationBidding(ad.type);
                return;
            }
        }

        @Override
        public void onAdError(AdBase adBase, String error, Exception e) {
            if (adBase == null) {
                return;
            }
            adBase.adLoadedTime = 0;
            // A failure stamps the current time and clears the loaded and start times.
            adBase.lastLoadFailedTime = System.currentTimeMillis();
            adBase.adStartLoadTime = 0;
            adBase = AdConfigService.getInstance().replaceAd(adBase);
            super.onAdError(adBase, error, e);
            if (LogUtils.isDebug()) {
                NGLog.d("NGAds_adsListener_[onAdError]-----------: ", adBase);
            }
            // "fineadboost" ads skip failure handling and all bidding follow-up, but adsListener is
            // still told of the error.
            if (!"fineadboost".equals(adBase.name)) {
                // handleAdFailed lists the ad in failMap and posts a new cache pass for its type
                // after RETRY_DELAY.
                manager.handleAdFailed(adBase);
            }
            if (manager.adsListener != null) {
                manager.adsListener.onAdError(adBase, error, e);
            }
            if ("fineadboost".equals(adBase.name)) {
                return;
            }
            if (!"offerwall".equals(adBase.type) && !"native".equals(adBase.type) && !"banner".equals(adBase.type)) {
                // A failed fbidding load restarts random-delay bidding instead of comparing bids
                // again.
                if ("fbidding".equals(adBase.name)) {
                    LogUtils.trace("AdManager", adBase.type, adBase.page, "fbidding缓存失败....-> return");
                    // startRandomBidding replaces any pending random load for the type. The
                    // fbidding ad is therefore tried again after a fresh delay of 5 s plus the
                    // random part.
                    manager.startRandomBidding(adBase.type);
                    return;
                }
                LogUtils.trace("AdManager", adBase.type, adBase.page, "在缓存失败里面比价...onAdError");
                // After another network's load fails, the set of loaded ads may no longer beat the
                // bid, so the bid is weighed again.
                manager.checkFBidding(adBase.type);
                return;
            }
        }

        @Override
        public void onAdInit(AdBase ad) {
            if (ad == null) {
                return;
            }
            ad = AdConfigService.getInstance().replaceAd(ad);
            super.onAdInit(ad);
            if (LogUtils.isDebug()) {
                NGLog.d("NGAds_adsListener_[onAdInit]: ", ad);
            }
            if (manager.adsListener != null) {
                // The host receives the adId separately, read from the replaced ad.
                manager.adsListener.onAdInit(ad, ad.adId);
            }
        }

        @Override
        public void onAdLoadSucceeded(AdBase ad) {
            if (ad == null) {
                return;
            }
            // Success stamps adLoadedTime and clears the failure and start times.
            ad.adLoadedTime = System.currentTimeMillis();
            ad.lastLoadFailedTime = 0;
            ad.adStartLoadTime = 0;
            ad = AdConfigService.getInstance().replaceAd(ad);
            super.onAdLoadSucceeded(ad);
            if (LogUtils.isDebug()) {
                NGLog.d("NGAds_adsListener_[onAdLoadSucceeded]: ", ad);
            }
            // "fineadboost" ads skip handleAdLoaded and the bid comparison below; adsListener still
            // hears the success.
            if (!"fineadboost".equals(ad.name)) {
                // handleAdLoaded only drops the ad from failMap. A retry already posted by an
                // earlier failure still runs its cache pass.
                manager.handleAdLoaded(ad);
            }
            if (manager.adsListener != null) {
                manager.adsListener.onAdLoadSucceeded(ad);
            }
            if ("fineadboost".equals(ad.name)) {
                return;
            }
            if (!"offerwall".equals(ad.type) && !"native".equals(ad.type) && !"banner".equals(ad.type)) {
                LogUtils.trace("AdManager", ad.type, ad.page, "在缓存成功里面比价...onAdLoadSucceeded()");
                // A new loaded ad can raise the best loaded score, so the pending bid is compared
                // against it.
                manager.checkFBidding(ad.type);
                return;
            }
        }

        @Override
        public void onAdNoFound(AdBase ad) {
            if (ad == null) {
                return;
            }
            // Same timestamp rule as onAdError, but no bidding follow-up runs after a no-fill.
            ad.adLoadedTime = 0;
            ad.lastLoadFailedTime = System.currentTimeMillis();
            ad.adStartLoadTime = 0;
            ad = AdConfigService.getInstance().replaceAd(ad);
            super.onAdNoFound(ad);
            if (LogUtils.isDebug()) {
                NGLog.d("NGAds_adsListener_[onAdNoFound]: ", ad);
            }
            // A no-fill is retried like an error: the ad goes into failMap and its type is cached
            // again after RETRY_DELAY.
            if (!"fineadboost".equals(ad.name)) {
                manager.handleAdFailed(ad);
            }
            if (manager.adsListener != null) {
                manager.adsListener.onAdNoFound(ad);
            }
        }

        @Override
        public void onAdShow(AdBase ad) {
            if (ad == null) {
                return;
            }
            // A show clears the loaded and failed times before replaceAd, like onAdStartLoad does.
            ad.adLoadedTime = 0;
            ad.lastLoadFailedTime = 0;
            ad = AdConfigService.getInstance().replaceAd(ad);
            super.onAdShow(ad);
            // Impressions are counted and saved only for non-"fineadboost" ads; the cast requires the
            // replaced ad to be an AdsData.
            if (!"fineadboost".equals(ad.name)) {
                ((AdsData) ad).current_impressions.had_impressions++;
                // Saves the raised count. cacheAd stops loading this ad once had_impressions
                // reaches max_impressions, for example 5 of 5.
                AdImpressionsUtil.save((AdsData) ad);
            }
            if (LogUtils.isDebug()) {
                NGLog.d("NGAds_adsListener_[onAdShow]: ", ad);
            }
            AdEvent.event(ad, "show");
            // Every show reaches resetShowFrequency with its type and page, including fineadboost
            // shows and shows on home.
            AdCtrlManager.getInstance().resetShowFrequency(ad.type, ad.page);
            // Requires an adapter group registered under the type's hashCode; without one this line
            // throws.
            manager.onShowMap.put(ad.type.hashCode(), manager.allAdAdapters.get(ad.type.hashCode()).get(manager.getAdapterSparseArrayKey(ad)));
            // Shows on "home" or "switchin" leave adLastShowTimeMap untouched.
            if (!("home".equals(ad.page) || "switchin".equals(ad.page))) {
                // Keyed by type only, so a later show of the same type overwrites the time.
                AdConfigService.getInstance().adLastShowTimeMap.put(ad.type, System.currentTimeMillis());
            }
            if (manager.adsListener != null) {
                manager.adsListener.onAdShow(ad);
            }
            // Runs on every show, after the host has heard of it.
            AdConfigService.getInstance().checkUpdateData();
            if (!"offerwall".equals(ad.type) && !"native".equals(ad.type) && !"banner".equals(ad.type)) {
                // A show blocks further bidding for its type except on "home"; random and check
                // bidding stop in both cases.
                if (!"home".equals(ad.page)) {
                    LogUtils.logEvent("AdManager", "onAdShow", "fbidding", ad.type, null, "展示时不再进行bidding比价... canBid set为 false");
                    AdManager.canbidValueMap.put(ad.type, false);
                }
                manager.stopRandomBidding(ad.type);
                manager.stopCheckBidding(ad.type);
                return;
            }
        }

        @Override
        public void onAdStartLoad(AdBase ad) {
            if (ad == null) {
                return;
            }
            // Starting a load clears the loaded and failed times. Unlike onAdError, it leaves
            // adStartLoadTime as it was.
            ad.adLoadedTime = 0;
            ad.lastLoadFailedTime = 0;
            ad = AdConfigService.getInstance().replaceAd(ad);
            super.onAdStartLoad(ad);
            if (LogUtils.isDebug()) {
                NGLog.d("NGAds_adsListener_[onAdStartLoad]: ", ad);
            }
            if (manager.adsListener != null) {
                manager.adsListener.onAdStartLoad(ad);
            }
        }

        @Override
        public void onAdView(AdBase ad) {
            if (ad == null) {
                return;
            }
            ad = AdConfigService.getInstance().replaceAd(ad);
            super.onAdView(ad);
            if (LogUtils.isDebug()) {
                NGLog.d("NGAds_adsListener_[onAdView]: ", ad);
            }
            if (manager.adsListener != null) {
                manager.adsListener.onAdView(ad);
            }
        }

        @Override
        public void onAdViewEnd(AdBase ad) {
            if (ad == null) {
                return;
            }
            // View end clears only adLoadedTime; failure and start times are left as they are.
            ad.adLoadedTime = 0;
            ad = AdConfigService.getInstance().replaceAd(ad);
            super.onAdViewEnd(ad);
            if (LogUtils.isDebug()) {
                NGLog.d("NGAds_adsListener_[onAdViewEnd]: ", ad);
            }
            if (manager.adsListener != null) {
                manager.adsListener.onAdViewEnd(ad);
            }
        }

        @Override
        public void onRewarded(AdBase ad) {
            if (ad == null) {
                return;
            }
            // A reward clears adLoadedTime before the ad is replaced and forwarded.
            ad.adLoadedTime = 0;
            ad = AdConfigService.getInstance().replaceAd(ad);
            super.onRewarded(ad);
            if (LogUtils.isDebug()) {
                NGLog.d("NGAds_adsListener_[onRewarded]: ", ad);
            }
            if (manager.adsListener != null) {
                // Only the reward event is forwarded; what it pays is up to the host's onRewarded.
                manager.adsListener.onRewarded(ad);
            }
        }
    };

    private static class SingletonHolder {
        /**
         * Holder idiom: the instance is built the first time getInstance is called, and JVM class
         * initialisation makes that creation thread-safe.
         */
        private static final AdManager instance = new AdManager();
    }

    public static AdManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Private, so getInstance is the only way to reach the shared state held on this one object.
     */
    private AdManager() {
    }

    // =================================================================================================================
    // lifecycle
    // =================================================================================================================

    public void onCreate(final Activity activity) {
        // The screen sizes and the banner unit are set before anything else reads them.
        AdSize.init(activity);
        // Callers must allow for null here when fineadboost is not in the app.
        sAdBoostModule = AdPlatform.isPlatformSdkIn("fineadboost") ? AdBoostModule.getInstance() : null;
        // A returning player's answer, as stored when it was given, before any network starts.
        if (!isNewUserHowPolicy()) {
            PluginConfig.consentChecked = true;
            // When nothing was stored, the defaults are no consent and age 0. smaatoSetAge passes
            // no age while the age is 0.
            PluginConfig.consentGiven = PluginHost.preferences.getBoolean("consent_given", false);
            PluginConfig.userAge = PluginHost.preferences.getInt("user_age", 0);
        }
        // A stored flag wins; without one, the current value of Constant.childDirected is kept.
        Constant.childDirected = PluginHost.preferences.getBoolean("isChildDirected", Constant.childDirected);
    }

    /**
     * Adds the overlays that banners and native ads are shown in.
     */
    public void onCreateViewAd(Activity activity) {
        NativeManager.getInstance().onCreate(activity);
        BannerManager.getInstance().onCreate(activity);
    }

    public void onResume(Activity activity) {
        // Only adapters already created by cacheAd or getBiddingAdapter hear the lifecycle. A
        // self-ad singleton registered under several keys is called once per key.
        for (AdAdapter adapter : allAdapters()) {
            adapter.onResume();
        }
        // IronSource receives the activity's resume and pause directly, in addition to whatever
        // its adapters do.
        if (AdPlatform.isPlatformSdkIn("ironsrc")) {
            IronSourceSDK.onResume(activity);
        }
        // The banner is shown through a posted task, so it runs after onResume has returned.
        PluginHost.handler.post(new Runnable() {
            @Override
            public void run() {
                // Shows the banner via BannerManager again, if one is current.
                BannerManager.getInstance().showBanner();
            }
        });
    }

    public void onPause(Activity activity) {
        for (AdAdapter adapter : allAdapters()) {
            adapter.onPause();
        }
        if (AdPlatform.isPlatformSdkIn("ironsrc")) {
            IronSourceSDK.onPause(activity);
        }
    }

    public void onDestroy(Activity activity) {
        for (AdAdapter adapter : allAdapters()) {
            adapter.onDestroy();
        }
        // The adapters are destroyed before the overlays are removed. allAdAdapters keeps its
        // entries, so a later onCreate cycle reuses the same adapters.
        NativeManager.getInstance().onDestroy(activity);
        BannerManager.getInstance().onDestroy(activity);
    }

    /**
     * Reads the ad config (fetching the app config when this run has not), then starts the first
     * load pass.
     */
    public void initData() {
        // Chartboost starts at once with the app context. AdMob is posted so that it starts with
        // PluginHost.activity.
        if (AdPlatform.isPlatformSdkIn("chartboost")) {
            ChartBoostSdk.initAd(PluginHost.appContext);
        }
        if (AdPlatform.isPlatformSdkIn("admob")) {
            // AdMob starts once the age is known, so that its child-directed tag follows it.
            PluginHost.handler.post(new Runnable() {
                public void run() {
                    AdMobSDK.initAd(PluginHost.activity);
                }
            });
        }
        // The callback runs once the config is ready. Loading then waits a further INIT_DELAY on a
        // daemon timer thread, so the timer cannot keep the process alive.
        AdConfigService.getInstance().init(new CallListener() {
            @Override
            public void onCall() {
                final Timer timer = new Timer("NGAds_initData", true);
                timer.schedule(new TimerTask() {
                    final AdManager adManager = AdManager.this;

                    /**
                     * Marks the config as done before caching any ad type. Only interstitial and video get a
                     * bidding check.
                     */
                    public void run() {
                        // The timer exists for this one task. Cancelling it lets the timer's
                        // thread end once the task returns.
                        timer.cancel();
                        this.adManager.initDataConfigDone = true;
                        // cache only posts each pass to PluginHost.handler with that type's
                        // configured delay. These calls return at once, and the loading runs off
                        // this timer thread.
                        this.adManager.cache("banner", "initDataConfig");
                        this.adManager.cache("interstitial", "initDataConfig");
                        // isConfigurationBidding is called from the timer thread, but
                        // randomBidHandler delivers its load on the main looper.
                        this.adManager.isConfigurationBidding("interstitial");
                        this.adManager.cache("video", "initDataConfig");
                        this.adManager.isConfigurationBidding("video");
                        this.adManager.cache("native", "initDataConfig");
                        this.adManager.cache("offerwall", "initDataConfig");
                    }
                }, INIT_DELAY);
            }
        });
    }

    // =================================================================================================================
    // loading
    // =================================================================================================================

    /**
     * Runs a load pass for the type on the main looper, after the config's delay for the type
     * (for videos at least setDelayLoadVideoTime's). The tag only appears in the log.
     */
    public void cache(final String cacheType, final String tag) {
        // The configured delay is in seconds and is multiplied by 1000 when posted. For example,
        // video with a configured 0 and a delayLoadVideoTime of 3 is posted after 3000 ms.
        int delay = AdConfigService.getInstance().adDelay.getDelayTime(cacheType);
        if ("video".equals(cacheType)) {
            delay = Math.max(delay, delayLoadVideoTime);
        }
        // A zero or negative delay posts the pass without waiting. Both branches run the same
        // body.
        if (delay <= 0) {
            PluginHost.handler.post(new Runnable() {
                /**
                 * Caches one ad type. The tag only appears in the log, and any exception is logged instead of
                 * reaching the running thread.
                 */
                public void run() {
                    try {
                        if (LogUtils.isDebug()) {
                            LogUtils.log("NGAds_AdManager_[cache]_BaseAgent.HANDLER_type: " + cacheType + "_tag: " + tag);
                        }

                        cacheAd(cacheType);
                    } catch (Exception e) {
                        LogUtils.logException(e);
                    }

                }
            });
        } else {
            // Each call posts its own pass. Earlier pending passes for the type are not removed,
            // so several can run back to back.
            PluginHost.handler.postDelayed(new Runnable() {
                /**
                 * Caches one ad type. The tag only appears in the log, and any exception is logged instead of
                 * reaching the running thread.
                 */
                public void run() {
                    try {
                        if (LogUtils.isDebug()) {
                            LogUtils.log("NGAds_AdManager_[cache]_BaseAgent.HANDLER_type: " + cacheType + "_tag: " + tag);
                        }

                        cacheAd(cacheType);
                    } catch (Exception e) {
                        LogUtils.logException(e);
                    }

                }
            }, delay * 1000L);
        }
    }

    /**
     * Loads each configured ad of the type that is neither loading nor loaded, unless the load or
     * init rules exclude its network or its impressions for today are used up. The bidding ad
     * loads on its own timer.
     */
    public void cacheAd(String type) {
        // Ad lists are keyed by the type's hashCode; a type with no list does nothing.
        ArrayList<AdsData> all = AdConfigService.getInstance().allAdDatas.get(type.hashCode());
        if (all == null) {
            return;
        }
        ArrayList<AdBase> loading = new ArrayList<>();
        ArrayList<AdBase> loaded = new ArrayList<>();
        ArrayList<AdBase> notLoading = new ArrayList<>();
        // chooseAds fills the three lists passed in. Only notLoading is read here, while
        // checkFBidding reads loaded and loading.
        AdCacheManager.getInstance().chooseAds(type, all, loading, loaded, notLoading);
        for (AdBase ad : notLoading) {
            AdsData data = (AdsData) ad;
            // fbidding ads are skipped here because randomBidHandler loads them. The remaining
            // checks consult AdLoadHelper, AdInitHelper and the daily impression count.
            if ("fbidding".equals(data.name)
                    || !AdLoadHelper.getInstance().checkLoad(data.page, type, data.name)
                    || !AdInitHelper.getInstance().checkInit(type, data.name)
                    || data.current_impressions.had_impressions >= data.current_impressions.max_impressions) {
                continue;
            }
            // An adapter is created once for each name and adId pair and reused by every later
            // pass.
            AdAdapter adapter = getCreatedAdAdapter(data);
            if (adapter == null) {
                adapter = createAdAdapter(data);
            }
            if (adapter != null) {
                // The data is passed on each load, so the adapter loads with the config entry as
                // it stands now.
                adapter.loadAd(data);
            }
        }
    }

    /**
     * The adapter made for the ad, or null.
     */
    public AdAdapter getCreatedAdAdapter(AdBase ad) {
        if (ad == null || ad.type == null) {
            return null;
        }
        // Two-level lookup: first the type's hash, then getAdapterSparseArrayKey.
        SparseArray<AdAdapter> adapters = allAdAdapters.get(ad.type.hashCode());
        return adapters == null ? null : adapters.get(getAdapterSparseArrayKey(ad));
    }

    /**
     * Hashes the name followed by the adId. For example, name "admob" with adId "x1" hashes the
     * string "admobx1", and a null adId adds the text "null". createAdAdapter, getCreatedAdAdapter
     * and onAdShow all use this key.
     */
    public int getAdapterSparseArrayKey(AdBase ad) {
        return (ad.name + ad.adId).hashCode();
    }

    /**
     * Makes the ad's adapter ("fineadboost" ads get the self ads' one) and registers it; null when
     * its network is not in the app.
     */
    private AdAdapter createAdAdapter(AdsData data) {
        // fineadboost ads never go through AdAdapterFactory.
        AdAdapter adapter = "fineadboost".equals(data.name) ? createSelfAdapter(data.type) : AdAdapterFactory.createAdAdapter(data);
        if (adapter == null) {
            return null;
        }
        // Every adapter reports to innerAdsListener and never to the host directly, so every event
        // passes through its bookkeeping.
        adapter.setAdsListener(innerAdsListener);
        SparseArray<AdAdapter> adapters = allAdAdapters.get(data.type.hashCode());
        if (adapters == null) {
            adapters = new SparseArray<>();
            allAdAdapters.put(data.type.hashCode(), adapters);
        }
        // Creating again under an existing key replaces the earlier adapter in the map.
        adapters.put(getAdapterSparseArrayKey(data), adapter);
        return adapter;
    }

    private AdAdapter createSelfAdapter(String type) {
        // Returns null for video, offerwall and any other type, and whenever fineadboost is
        // absent. The self adapters are singletons, so every fineadboost ad of a type shares one.
        if (!AdPlatform.isPlatformSdkIn("fineadboost")) {
            return null;
        }
        if ("interstitial".equals(type)) {
            return SelfInterstitial.getInstance();
        } else if ("banner".equals(type)) {
            return SelfBanner.getInstance();
        } else if ("native".equals(type)) {
            return SelfNative.getInstance();
        }
        return null;
    }

    /**
     * Builds a new flat list on each call from both levels of allAdAdapters.
     */
    private List<AdAdapter> allAdapters() {
        List<AdAdapter> list = new ArrayList<>();
        for (int i = 0; i < allAdAdapters.size(); i++) {
            SparseArray<AdAdapter> adapters = allAdAdapters.valueAt(i);
            for (int j = 0; j < adapters.size(); j++) {
                list.add(adapters.valueAt(j));
            }
        }
        return list;
    }

    /**
     * The value is in seconds. It only affects cache calls made afterwards, not passes already
     * posted.
     */
    public void setDelayLoadVideoTime(int delays) {
        delayLoadVideoTime = delays;
    }

    // =================================================================================================================
    // ad events
    // =================================================================================================================

    public void handleAdLoaded(AdBase ad) {
        // A type with no failures has no list, and then there is nothing to remove.
        CopyOnWriteArrayList<AdBase> failed = failMap.get(ad.type.hashCode());
        if (failed != null) {
            failed.remove(ad);
        }
    }

    /**
     * Notes the failure and loads the type again later.
     */
    public void handleAdFailed(final AdBase ad) {
        CopyOnWriteArrayList<AdBase> failed = failMap.get(ad.type.hashCode());
        if (failed == null) {
            failed = new CopyOnWriteArrayList<>();
            failMap.put(ad.type.hashCode(), failed);
        }
        // An ad is listed once however often it fails, but each call still posts its own reload.
        if (!failed.contains(ad)) {
            failed.add(ad);
        }
        // The reload goes through cache, so the type's configured delay is added to RETRY_DELAY. A
        // 5 s type delay gives 35 s in all.
        PluginHost.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                cache(ad.type, "failed");
            }
        }, RETRY_DELAY);
    }

    /**
     * The ad no longer shows: bidding may run again, a closed interstitial, video or banner is
     * replaced by a new load, and the banner or native ad that it hid comes back.
     */
    public void handleAdClosed(AdBase ad) {
        // Every type's close clears its showing entry, including offerwall and native.
        onShowMap.remove(ad.type.hashCode());
        // Bidding is allowed again for any type that closes, even a type that never bids.
        canbidValueMap.put(ad.type, true);
        // native and offerwall are not reloaded when they close.
        if ("interstitial".equals(ad.type) || "video".equals(ad.type) || "banner".equals(ad.type)) {
            cache(ad.type, "closed");
        }
        if ("interstitial".equals(ad.type)) {
            if (bannerHiddenByMutex) {
                bannerHiddenByMutex = false;
                PluginHost.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Shows the banner through the BannerManager singleton; exceptions are not caught.
                        BannerManager.getInstance().showBanner();
                    }
                });
            }
            if (nativeHiddenByMutex) {
                nativeHiddenByMutex = false;
                PluginHost.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Calls the parameterless showNative; this runnable passes no values in.
                        NativeManager.getInstance().showNative();
                    }
                });
            }
        } else if ("native".equals(ad.type) && bannerHiddenByMutex) {
            // A native close brings back only the banner; an interstitial close restores both the
            // banner and the native ad.
            bannerHiddenByMutex = false;
            PluginHost.handler.post(new Runnable() {
                @Override
                public void run() {
                    // Shows the banner via BannerManager; no state is captured.
                    BannerManager.getInstance().showBanner();
                }
            });
        }
    }

    /**
     * Before ad shows, hides the banner or native ad that the mutex rules don't let stay beside it.
     */
    public void mutexHide(AdBase ad) {
        if (ad == null) {
            return;
        }
        // A null name skips the banner check entirely.
        String bannerNet = BannerManager.getInstance().getCurrentName();
        if ("interstitial".equals(ad.type) || "native".equals(ad.type)) {
            // An interstitial is checked against the banner-interstitial rule, and a native ad
            // against the banner-native rule.
            String pair = "interstitial".equals(ad.type) ? AdMutexHelper.BANNER_INTERSTITIAL : AdMutexHelper.BANNER_NATIVE;
            // When unMutex returns true, the banner stays up. When it returns false, the banner is
            // hidden and the flag is left for handleAdClosed.
            if (bannerNet != null && !AdMutexHelper.getInstance().unMutex(pair, "banner", bannerNet)) {
                BannerManager.getInstance().hideBanner();
                bannerHiddenByMutex = true;
                // Reports the banner's view end so that onShowMap no longer holds it while it is
                // hidden.
                callOnAdViewEnd("banner");
            }
        }
        // This check passes null as the network, unlike the banner check.
        if ("interstitial".equals(ad.type) && nativeIsShow
                && !AdMutexHelper.getInstance().unMutex(AdMutexHelper.NATIVE_INTERSTITIAL, "native", null)) {
            NativeManager.getInstance().hideNative();
            nativeHiddenByMutex = true;
            callOnAdViewEnd("native");
        }
    }

    /**
     * The showing ad of the type stops showing: it leaves onShowMap and its view end is reported.
     */
    public void callOnAdViewEnd(String type) {
        // Reports through innerAdsListener, so adLoadedTime is cleared and the host hears
        // onAdViewEnd. Nothing happens when no adapter of the type is in onShowMap.
        AdAdapter adapter = onShowMap.get(type.hashCode());
        if (adapter != null) {
            // The entry is removed before the report, so a second call for the same type does
            // nothing.
            onShowMap.remove(type.hashCode());
            innerAdsListener.onAdViewEnd(adapter.getAdData());
        }
    }

    // =================================================================================================================
    // bidding
    // =================================================================================================================

    /**
     * The bidding ("fbidding") adapter configured for the type, made if need be; else null.
     */
    public AdAdapter getBiddingAdapter(String type) {
        if (type == null) {
            return null;
        }
        ArrayList<AdsData> all = AdConfigService.getInstance().allAdDatas.get(type.hashCode());
        if (all == null) {
            return null;
        }
        // Returns the first fbidding entry whose adapter is a BiddingAdapter; entries with any
        // other adapter are passed over.
        for (AdsData data : all) {
            if ("fbidding".equals(data.name)) {
                AdAdapter adapter = getCreatedAdAdapter(data);
                if (adapter == null) {
                    adapter = createAdAdapter(data);
                }
                if (adapter instanceof BiddingAdapter) {
                    // Sets the adapter's data to this config entry on every call;
                    // randomBidHandler's argument-free loadAd relies on this.
                    adapter.setAdData(data);
                    return adapter;
                }
            }
        }
        return null;
    }

    /**
     * Starts random-delay bidding when the type has a bidding ad and bidding is allowed.
     */
    public void isConfigurationBidding(String type) {
        // Only an explicit false blocks this. After an interstitial shows on a page other than
        // home, nothing starts until handleAdClosed stores true again.
        if (!Boolean.FALSE.equals(canbidValueMap.get(type)) && getBiddingAdapter(type) != null) {
            canbidValueMap.put(type, true);
            startRandomBidding(type);
        }
    }

    public void startRandomBidding(String type) {
        // Any type other than interstitial maps to message 2, the video slot.
        int what = "interstitial".equals(type) ? 1 : 2;
        // Removing first keeps at most one pending random load per slot.
        randomBidHandler.removeMessages(what);
        // Waits 5 s plus RandomUtils.nextInt(10) whole seconds.
        randomBidHandler.sendEmptyMessageDelayed(what, (5 + RandomUtils.nextInt(10)) * 1000L);
    }

    public void stopRandomBidding(String type) {
        randomBidHandler.removeMessages("interstitial".equals(type) ? 1 : 2);
    }

    public void stopCheckBidding(String type) {
        checkBidHandler.removeMessages("interstitial".equals(type) ? 1 : 2);
    }

    /**
     * Compares the best bid with the scores of the loaded ads of the type: a higher bid wins (and
     * ranks by its price), a lower one loses; while others still load and none is loaded, checks
     * again later.
     */
    public void checkFBidding(String type) {
        // Same rule as isConfigurationBidding: only an explicit false stops the check.
        if (Boolean.FALSE.equals(canbidValueMap.get(type))) {
            return;
        }
        AdAdapter adapter = getBiddingAdapter(type);
        if (adapter == null) {
            return;
        }
        final BiddingAdapter biddingAdapter = (BiddingAdapter) adapter;
        // Takes the highest bid response. With none, or with one past its response timeout, the
        // check ends with neither win nor loss reported.
        final BidResponseAdBean bidResponseAdBean = biddingAdapter.getMaxBidResponseAdBean();
        if (bidResponseAdBean == null || bidResponseAdBean.isResponseTimeOut()) {
            return;
        }
        ArrayList<AdBase> loading = new ArrayList<>();
        ArrayList<AdBase> loaded = new ArrayList<>();
        ArrayList<AdBase> notLoading = new ArrayList<>();
        AdCacheManager.getInstance().chooseAds(type, AdConfigService.getInstance().allAdDatas.get(type.hashCode()), loading, loaded, notLoading);
        // best starts at 0, so with no other ad loaded any positive price wins. For example, a
        // price of 1.2 against loaded scores of 0.8 and 1.0 wins, and the bidding entry's score
        // becomes 1.2.
        double best = 0;
        for (AdBase ad : loaded) {
            // The bidding ad's own score is left out, so a score set by an earlier win does not
            // compete with its new bid.
            if (!"fbidding".equals(ad.name)) {
                best = Math.max(best, ((AdsData) ad).score);
            }
        }
        // A tie with the best loaded score does not win.
        if (bidResponseAdBean.getPrice() > best) {
            ((AdsData) adapter.getAdData()).score = bidResponseAdBean.getPrice();
            // Reports a winning bid to the bidding adapter on the main looper.
            PluginHost.handler.post(new Runnable() {
                @Override
                public void run() {
                    biddingAdapter.win(bidResponseAdBean);
                }
            });
        } else if (loaded.isEmpty() && !loading.isEmpty()) {
            // Only when nothing is loaded yet but something is still loading is the check repeated
            // through checkBidHandler after 5 s. Every other losing case, including nothing loaded
            // and nothing loading, reports a loss.
            checkBidHandler.sendEmptyMessageDelayed("interstitial".equals(type) ? 1 : 2, 5000);
        } else {
            // Reports a lost bid to the bidding adapter on the main looper.
            PluginHost.handler.post(new Runnable() {
                @Override
                public void run() {
                    biddingAdapter.loss(bidResponseAdBean);
                }
            });
        }
    }

    // =================================================================================================================
    // show
    // =================================================================================================================

    public void showInterstitial(final String page) {
        // AdCtrlManager picks the adapter for the page; with none, nothing else happens.
        final AdAdapter adapter = AdCtrlManager.getInstance().getAdAdapter("interstitial", page);
        if (adapter == null) {
            return;
        }
        if ("switchin".equals(page) || "home".equals(page)) {
            // Back from the home screen the banner and native ad are left as they are.
            showInterstitial(adapter, page, false, adapter.getAdData());
            return;
        }
        PluginHost.handler.post(new Runnable() {
            final AdManager manager = AdManager.this;

            @Override
            public void run() {
                try {
                    // The page is written into the ad data before the show, so that onAdShow and
                    // onAdClosed later apply their home and switchin rules to this page.
                    adapter.getAdData().page = page;
                    // Hiding runs before show, so the banner is already gone when the interstitial
                    // appears.
                    manager.mutexHide(adapter.getAdData());
                    ((InterstitialAdAdapter) adapter).show(page);
                } catch (final Exception error) {
                    // Failures in the show, including a failed cast, are only logged; no listener
                    // callback reports them.
                    LogUtils.logException(error);
                }
            }
        });
    }

    /**
     * Like showInterstitial(String), but mutexHide is optional and applies to the separately
     * passed AdBase, not the adapter's own data.
     */
    private void showInterstitial(final AdAdapter adapter, final String page, final boolean hideMutex, final AdBase base) {
        PluginHost.handler.post(new Runnable() {
            final AdManager manager = AdManager.this;

            @Override
            public void run() {
                try {
                    adapter.getAdData().page = page;
                    if (hideMutex) {
                        manager.mutexHide(base);
                    }
                    ((InterstitialAdAdapter) adapter).show(page);
                } catch (final Exception error) {
                    LogUtils.logException(error);
                }
            }
        });
    }

    public boolean hasInterstitial(String placement) {
        return AdCtrlManager.getInstance().hasAdAdapter("interstitial", placement);
    }

    /**
     * Ends the view of the interstitial showing now.
     */
    public void hideInterstitial() {
        // Only the view end is reported; the adapter is not told to close.
        callOnAdViewEnd("interstitial");
    }

    public void showVideo(final String page, final boolean needRewarded) {
        // Unlike interstitials, video shows run no mutexHide and do not write the page into the ad
        // data.
        final AdAdapter adapter = AdCtrlManager.getInstance().getAdAdapter("video", page);
        if (adapter == null) {
            return;
        }
        PluginHost.handler.post(new Runnable() {
            @Override
            public void run() {
                // needRewarded is set right before each show, so rewarded and unrewarded shows can
                // use the same adapter.
                try {
                    ((VideoAdAdapter) adapter).needRewarded = needRewarded;
                    ((VideoAdAdapter) adapter).show(page);
                } catch (final Exception error) {
                    LogUtils.logException(error);
                }
            }
        });
    }

    public boolean hasVideo(String placement) {
        return AdCtrlManager.getInstance().hasAdAdapter("video", placement);
    }

    /**
     * Shows an offer wall for the page; unlike the interstitial runnables, no page is stamped and
     * mutexHide never runs.
     */
    public void showOfferWall(final String page) {
        final AdAdapter adapter = AdCtrlManager.getInstance().getAdAdapter("offerwall", page);
        if (adapter == null) {
            return;
        }
        PluginHost.handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ((OfferWallAdapter) adapter).show(page);
                } catch (final Exception error) {
                    LogUtils.logException(error);
                }
            }
        });
    }

    /**
     * Shows the banner at the bottom centre.
     */
    public void showBanner(Activity activity) {
        showBanner(activity, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Shows the banner at the captured position through the BannerManager singleton, as a deferred
     * task.
     */
    public void showBanner(final Activity activity, final int position) {
        // The work is done by BannerManager in a posted task, after this call has returned.
        PluginHost.handler.post(new Runnable() {
            public void run() {
                BannerManager.getInstance().showBanner(activity, position);
            }
        });
    }

    /**
     * Same as the position-only banner task, but also passes the captured ratio to
     * BannerManager.showBanner.
     */
    public void showBanner(final Activity activity, final int position, final float ratio) {
        PluginHost.handler.post(new Runnable() {
            public void run() {
                BannerManager.getInstance().showBanner(activity, position, ratio);
            }
        });
    }

    public void hideBanner() {
        PluginHost.handler.post(new Runnable() {
            final AdManager manager = AdManager.this;

            @Override
            public void run() {
                // The banner is removed before callOnAdViewEnd reports the "banner" view end.
                BannerManager.getInstance().removeBanner();
                // Unlike mutexHide, this leaves bannerHiddenByMutex as it is. A later interstitial
                // close can still show the banner again.
                manager.callOnAdViewEnd("banner");
            }
        });
    }

    /**
     * Shows a native ad of width x height at (x, y) in the activity. NativeManager hands its four
     * values on to NativeAdAdapter.show(width, height, x, y, page) in this order.
     */
    public void showNative(final Activity activity, int x, int y, int width, int height, final String placement) {
        // The flag is set at once, before the posted task runs, so a mutexHide that runs in
        // between already treats the native ad as showing.
        nativeIsShow = true;
        PluginHost.handler.post(new Runnable() {
            @Override
            public void run() {
                NativeManager.getInstance().showNative(activity, width, height, x, y, placement);
            }
        });
    }

    /**
     * Shows a native ad inside container at index for page; exceptions are not caught here.
     */
    public void showNative(final ViewGroup container, final int index, final String page) {
        // The flag is set here in the same way as in the positional showNative.
        nativeIsShow = true;
        PluginHost.handler.post(new Runnable() {
            @Override
            public void run() {
                NativeManager.getInstance().showNative(container, index, page);
            }
        });
    }

    public void hideNative() {
        PluginHost.handler.post(new Runnable() {
            final AdManager manager = AdManager.this;

            @Override
            public void run() {
                try {
                    // The flag is cleared before removal, so it reads false even if removeNative throws.
                    manager.nativeIsShow = false;
                    NativeManager.getInstance().removeNative();
                } catch (final Exception error) {
                    LogUtils.logError("AdsAgent hideNative error", error);
                }
            }
        });
    }

    public boolean hasNative(String placement) {
        return AdCtrlManager.getInstance().hasAdAdapter("native", placement);
    }

    /**
     * Forgets which ads are showing, as after a show that never reported its close; a banner
     * hidden for one comes back.
     */
    public void resetAd() {
        // Adapters are not told to close; only the bookkeeping of which ads are showing is
        // dropped.
        onShowMap.clear();
        // Clears the flags of all types, so every type counts as allowed to bid again.
        canbidValueMap.clear();
        if (bannerHiddenByMutex) {
            bannerHiddenByMutex = false;
            // Shown directly rather than posted, unlike in handleAdClosed.
            BannerManager.getInstance().showBanner();
        }
        // The native flag is cleared without showing the native ad.
        nativeHiddenByMutex = false;
    }

    // =================================================================================================================
    // settings and info
    // =================================================================================================================

    public void setDevAdListener(AdListener adListener) {
        // There is one host listener. A later call replaces it, and null stops forwarding because
        // every callback checks for it.
        this.adsListener = adListener;
    }

    /**
     * The server time, through the same request the event analytics make.
     */
    public void getTime(ResultListener callBack) {
        EventDataUtils.requestServerTime(callBack);
    }

    public String getSDKVersion() {
        return SDK_VERSION;
    }

    /**
     * Gives Smaato the age picked in the age-policy dialog.
     */
    public void smaatoSetAge() {
        // Age 0, the default until the dialog or a stored preference sets it, sends nothing.
        if (PluginConfig.userAge > 0) {
            SmaatoSdk.setAge(PluginConfig.userAge);
        }
    }

    /**
     * Reads the static field of className (an SDK's version) and compares it with expected.
     */
    public static void checkVersion(String className, String field, String expected, String platform) {
        try {
            // getField finds public fields only, and the field must be static because get is given
            // null.
            Field versionField = Class.forName(className).getField(field);
            checkVersion(String.valueOf(versionField.get(null)), expected, platform);
        } catch (Exception e) {
            // When the field cannot be found or read, only a log entry is written and no toast
            // appears.
            LogUtils.logError("checkVersion " + platform + " cannot read " + className + "." + field, e);
        }
    }

    /**
     * On a mismatch, a long toast about the ad SDK version error, on the main looper.
     */
    public static void checkVersion(String actual, final String expected, final String platform) {
        // expected must not be null. A null actual counts as a mismatch.
        if (expected.equals(actual)) {
            return;
        }
        LogUtils.error(platform + " SDK version " + actual + ", expected " + expected);
        PluginHost.handler.post(new Runnable() {
            final String title = platform;
            final String version = expected;

            @Override
            public void run() {
                // The text joins the platform, the fixed message and the expected version, with no
                // space before the version.
                Toast.makeText(PluginHost.appContext.getApplicationContext(), title + " Ad SDK Version Error! You should use!" + version, Toast.LENGTH_LONG).show();
            }
        });
    }

    // =================================================================================================================
    // age policy
    // =================================================================================================================

    /**
     * Whether the age-policy dialog is still to be shown (it is until confirmed once).
     */
    public boolean isNewUserHowPolicy() {
        // Defaults to true, so a first run shows the dialog; Confirm stores false.
        return PluginHost.preferences.getBoolean("age_policy", true);
    }

    /**
     * The age-policy dialog: a link to the privacy policy, the birth month and year (a tap opens
     * the date picker), reset and confirm. Confirming stores the policy as seen, tells the consent
     * listener and starts the ads.
     */
    public void showAgePolicy(final Activity activity) {
        final Dialog dialog = new Dialog(activity);
        // Not cancelable, so back presses and outside taps keep it open until Confirm succeeds.
        dialog.setCancelable(false);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels; density 2.0 gives 32 px.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);

        String link = "Privacy Policy";
        SpannableString policy = new SpannableString("Please read our " + link + " and enter the month and year of your birth.");
        if (AdConfigService.getInstance().privacyUrl == null) {
            // The ad config is read after Confirm; the link needs its privacy_url now.
            AdConfigService.getInstance().loadConfig();
        }
        // The url is captured when the dialog is built; a later change to privacyUrl does not
        // reach the link.
        final String url = AdConfigService.getInstance().privacyUrl;
        // The span starts at 16, the length of "Please read our ", and covers the 14 characters of
        // the link text.
        policy.setSpan(new ClickableSpan() {
            @Override
            public void onClick(final View widget) {
                final Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                // Started from the activity itself, so no NEW_TASK flag is needed.
                activity.startActivity(intent);
            }

            @Override
            public void updateDrawState(final TextPaint ds) {
                // Overriding without calling super drops both the default link colour and the default
                // underline.
                ds.setUnderlineText(false);
            }
        }, 16, 16 + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView policyText = new TextView(activity);
        policyText.setText(policy);
        // Without LinkMovementMethod, the TextView would not pass taps to the ClickableSpan.
        policyText.setMovementMethod(LinkMovementMethod.getInstance());
        root.addView(policyText);

        // Kept in a field so that the OK handler in showDateDialog can write the chosen date into
        // it.
        dateText = new TextView(activity);
        dateText.setText("MM/YYYY ");
        dateText.setPadding(0, padding, 0, padding);
        dateText.setOnClickListener(new View.OnClickListener() {
            final AdManager manager = AdManager.this;

            @Override
            public void onClick(final View v) {
                // A tap opens the date dialog for the captured activity.
                manager.showDateDialog(activity);
            }
        });
        root.addView(dateText);

        Button reset = new Button(activity);
        reset.setText("Reset");
        reset.setOnClickListener(new View.OnClickListener() {
            final AdManager manager = AdManager.this;

            @Override
            public void onClick(final View v) {
                // Resets to the placeholder, which the confirm button treats as no date chosen.
                manager.dateText.setText("MM/YYYY ");
            }
        });
        root.addView(reset);

        confirmButton = new Button(activity);
        confirmButton.setText("Confirm");
        // Stays disabled until the OK handler in showDateDialog accepts a valid pick. Reset does
        // not disable it again.
        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            final AdManager manager = AdManager.this;

            @Override
            public void onClick(final View v) {
                // "MM/YYYY " with its trailing space is the unset placeholder; confirming does nothing
                // while it is shown.
                if (!"MM/YYYY ".equals(manager.dateText.getText().toString())) {
                    dialog.dismiss();
                    // The age policy is stored before consent dispatch and initData run, so both follow
                    // the saved value.
                    PluginConfig.agePolicy = false;
                    PluginHost.preferences.putBoolean("age_policy", PluginConfig.agePolicy);
                    // userAge was computed by the OK handler in showDateDialog. Storing it lets
                    // onCreate restore it on later starts.
                    PluginHost.preferences.putInt("user_age", PluginConfig.userAge);
                    // The listener in consentCallback hears of the consent first;
                    // NGAdsAgent.initData then starts the ads.
                    ConsentNotifier.dispatch(manager.consentCallback);
                    NGAdsAgent.initData(PluginHost.appContext);
                }
            }
        });
        root.addView(confirmButton);

        dialog.setContentView(root);
        dialog.show();
    }

    /**
     * The birth month and year pickers. Each list has one empty entry where its wheel wraps
     * (after the latest year; between December and January), and the pickers start on it.
     */
    public void showDateDialog(final Activity activity) {
        // The years run from 95 years back to last year. In year Y that is Y-95 to Y-1, 95
        // entries, followed by the empty entry at index 95, which is picker value 96.
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        yearList.clear();
        for (int year = thisYear - 95; year < thisYear; year++) {
            yearList.add(String.valueOf(year));
        }
        yearList.add("");
        monthList.clear();
        // The months are 8 to 12, then the empty entry, then 1 to 7, 13 entries in all. Picker
        // value 6 is the empty entry and value 7 is month 1.
        for (int month = 8; month <= 12; month++) {
            monthList.add(String.valueOf(month));
        }
        monthList.add("");
        for (int month = 1; month <= 7; month++) {
            monthList.add(String.valueOf(month));
        }

        final Dialog dialog = new Dialog(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout pickers = new LinearLayout(activity);
        pickers.setOrientation(LinearLayout.HORIZONTAL);
        final NumberPicker monthPicker = picker(activity, monthList, 6);
        monthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(final NumberPicker picker, final int oldVal, final int newVal) {
            }
        });
        // Starts on value 96, the empty year.
        final NumberPicker yearPicker = picker(activity, yearList, 96);
        yearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(final NumberPicker picker, final int oldVal, final int newVal) {
            }
        });
        pickers.addView(monthPicker);
        pickers.addView(yearPicker);
        root.addView(pickers);

        Button ok = new Button(activity);
        ok.setText("OK");
        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int yearIndex = yearPicker.getValue();
                int monthIndex = monthPicker.getValue();
                // Picker values start at 1 while the lists are zero-based, so picker value 1 reads element
                // 0.
                String yearText = yearList.get(yearIndex - 1);
                // Both lists are read before the empty check, and the texts are parsed only after
                // it passes.
                String monthText = monthList.get(monthIndex - 1);
                // picker values 96 and 6 are the empty entries
                if (yearIndex != 96 && monthIndex != 6) {
                    // Enables Confirm in showAgePolicy's dialog, which must have been built first.
                    confirmButton.setEnabled(true);
                    int year = Integer.parseInt(yearText);
                    int month = Integer.parseInt(monthText);
                    // The date text and the age are set together, so the age that Confirm stores
                    // matches the date shown.
                    if (dateText != null) {
                        // For example, year 1990 and month 3 show "03/1990 ", with the same
                        // trailing space as the placeholder.
                        dateText.setText(AdManager.getTimeOfYMD(year, month) + " ");
                        // The day is fixed at 13, so the age comes from the middle of the chosen month.
                        PluginConfig.userAge = AdManager.getAgeFromBirthTime(AdManager.convertToDate(year + "-" + month + "-13"));
                    }

                    // The dialog closes only on a valid pick; otherwise it stays open and shows a toast.
                    dialog.dismiss();
                } else {
                    Toast.makeText(activity, " Year or month cannot be empty \uff01", Toast.LENGTH_SHORT)
                            .show();
                }

            }
        });
        root.addView(ok);
        dialog.setContentView(root);
        dialog.show();
    }

    /**
     * Picker values run from 1 to the list size, and each value shows the list entry at that value
     * minus one.
     */
    private static NumberPicker picker(Activity activity, List<String> values, int start) {
        NumberPicker picker = new NumberPicker(activity);
        picker.setMinValue(1);
        picker.setMaxValue(values.size());
        picker.setDisplayedValues(values.toArray(new String[0]));
        picker.setValue(start);
        return picker;
    }

    /**
     * "MM/YYYY", the form of the dialog's placeholder.
     */
    public static String getTimeOfYMD(int year, int month) {
        // Zero-padded with US digits. Month 3 and year 1990 give "03/1990".
        return String.format(Locale.US, "%02d/%04d", month, year);
    }

    /**
     * Whole years from birth to now.
     */
    public static int getAgeFromBirthTime(Date birth) {
        Calendar now = Calendar.getInstance();
        Calendar born = Calendar.getInstance();
        born.setTime(birth);
        // Starts from the difference in years and subtracts one when today's day of the year comes
        // before the birth day's. For example, a birth on day 72 of its year, checked on day 60 of
        // a year 35 later, gives 35 - 1 = 34.
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        // Clamped at 0, so a birth date later in the current year, or in the future, gives 0
        // instead of a negative age.
        return Math.max(age, 0);
    }

    /**
     * Parses "year-month-day"; null when it is not such a date.
     */
    public static Date convertToDate(String text) {
        try {
            // The pattern yyyy-M-d accepts months and days with or without a leading zero, such as
            // the one-digit months the OK handler builds.
            return new SimpleDateFormat("yyyy-M-d", Locale.US).parse(text);
        } catch (Exception e) {
            LogUtils.logException(e);
            return null;
        }
    }
}

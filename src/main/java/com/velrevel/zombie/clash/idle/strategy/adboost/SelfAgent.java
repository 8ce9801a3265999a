/*
 * Static entry point through which the game reaches the self-promotion ad system. It covers
 * lifecycle hooks (onCreate, onResume, onDestroy), availability queries, and show calls that pass
 * through to the MoreAd, OfferAd, PushAd, ExitAd and IconManager singletons. The offer, task, push
 * and native checks go through adCtrl, which blocks when offline or when CheckCtrl controls the
 * type. onCreate does one-time setup guarded by isInit, including a background install referrer
 * read that records attribution until it succeeds. Settings such as exchange rate, currency unit
 * and push switch live in SelfConstant statics; the push switch is also persisted.
 */
package com.velrevel.zombie.clash.idle.strategy.adboost;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import analytics.Analytics;

import sdk.core.control.check.CheckCtrl;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.zenratra.core.plugin.PluginHost;
import com.zenratra.core.plugin.RewardListener;
import com.zenratra.utils.LogUtils;
import com.zenratra.utils.DeviceUtils;
import com.zenratra.utils.ClassUtils;
import com.velrevel.zombie.clash.idle.strategy.adboost.listener.ExitListener;
import com.velrevel.zombie.clash.idle.strategy.adboost.listener.IconClickListener;
import com.velrevel.zombie.clash.idle.strategy.adboost.model.AdConfig;
import com.velrevel.zombie.clash.idle.strategy.adboost.model.DataAdapter;
import com.velrevel.zombie.clash.idle.strategy.adboost.model.NativeAdData;
import com.velrevel.zombie.clash.idle.strategy.adboost.model.SelfAdData;
import com.velrevel.zombie.clash.idle.strategy.adboost.receiver.PackageReceiver;
import com.velrevel.zombie.clash.idle.strategy.adboost.utils.EventUtils;
import com.velrevel.zombie.clash.idle.strategy.adboost.utils.TaskUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelfAgent {

    /**
     * Static, so the guard lasts for the whole process, across every activity that calls onCreate.
     */
    private static boolean isInit = false;

    /**
     * Last push_time seen in onResume. An intent carrying the same value again, such as 42 on two
     * resumes, logs the push event only once.
     */
    private static long push_time;
    /**
     * Held statically after registration in onCreate, with the app context, so it outlives the
     * creating activity.
     */
    private static PackageReceiver packageReceiver;
    /**
     * Set by setTaskActivedListener. It is public and static, so one listener serves the whole
     * process and a later call replaces it.
     */
    public static RewardListener activeListener;

    /**
     * Returns true when the ad must be suppressed. That happens when the DeviceUtils.isNetworkAvailable check fails (logged
     * as net connection disabled) or when CheckCtrl reports control for this type and page.
     */
    private static boolean adCtrl(String adType, String cont) {
        // The network check runs first, so CheckCtrl is never consulted while offline.
        boolean netConnected = DeviceUtils.isNetworkAvailable(PluginHost.appContext);
        if (!netConnected) {
            LogUtils.log(adType + " page=" + cont + " net connection is disabled");
            return true;
        }

        boolean isCtrl = CheckCtrl.isCtrl(adType, cont, null);
        if (isCtrl) {
            return true;
        }

        return false;
    }

    public static void clickTask(String cont, int source) {
        DataAdapter.clickTask(cont, source);
    }

    public static void exeActiveTaskReward(RewardListener listener) {
        TaskUtils.checkTask(listener);
    }

    /**
     * Shorthand for the "check_ctrl" key.
     */
    public static boolean getCheckCtrl() {
        return getCheckCtrl("check_ctrl");
    }

    public static boolean getCheckCtrl(String key) {
        return CheckCtrl.getCtrl(key);
    }

    public static boolean getCheckResult() {
        return CheckCtrl.getResult();
    }

    public static float getCoinCurrency() {
        return SelfConstant.exchange;
    }

    public static NativeAdData getNativeAdData() {
        return getNativeAdData(null);
    }

    /**
     * Returns null when blocked. Otherwise it always returns a new NativeAdData filled from
     * whatever getNextSelfAdData gives for "native". adType serves only as the page passed to the
     * control check.
     */
    public static NativeAdData getNativeAdData(String adType) {
        if (adCtrl("native", adType)) {
            return null;
        }
        SelfAdData adData = DataAdapter.getNextSelfAdData("native");
        NativeAdData nativeAdData = new NativeAdData();
        nativeAdData.setSelfAdData(adData, "native");
        return nativeAdData;
    }

    public static String getOnlineParam(String key) {
        return AdConfig.getInstance().getAppParams(key);
    }

    /**
     * Returns null when blocked, but an empty list when allowed and DataAdapter returns null. If
     * DataAdapter returns two items, the list holds two entries, whatever num was.
     */
    public static List<NativeAdData> getSelfNativeAdData(String cont, int num) {
        List<NativeAdData> nativeAdDataList = null;

        if (adCtrl("selfnative", null)) {
            return nativeAdDataList;
        }

        List<SelfAdData> selfAdDataList = DataAdapter.getNextSelfNativeData(cont, num);
        nativeAdDataList = new ArrayList<>();
        if (selfAdDataList != null) {
            NativeAdData nativeAdData;
            for (SelfAdData selfAdData : selfAdDataList) {
                nativeAdData = new NativeAdData();
                nativeAdData.setSelfAdData(selfAdData, "selfnative");
                nativeAdDataList.add(nativeAdData);
            }
        }

        return nativeAdDataList;
    }

    /**
     * Follow tasks, tasks and offers are all gated under the "offer" control type.
     */
    public static boolean hasFollowTask() {
        boolean isCtrl = adCtrl("offer", null);
        return !isCtrl && DataAdapter.hasFollowTask();
    }

    public static boolean hasIcon() {
        return IconManager.getInstance().hasIcon();
    }

    public static boolean hasMore() {
        return MoreAd.getInstance().hasMore();
    }

    public static boolean hasOffer() {
        return SelfAgent.hasOffer(0);
    }

    public static boolean hasOffer(int from) {
        boolean isCtrl = adCtrl("offer", null);
        return !isCtrl && OfferAd.getInstance().hasOffer(from);
    }

    /**
     * Private; used only by showPush, gating on "push" control and stored "push" ad data.
     */
    private static boolean hasPush() {
        boolean isCtrl = adCtrl("push", null);
        return !isCtrl && DataAdapter.hasAdDataByType("push");
    }

    public static boolean hasTask(String cont) {
        boolean isCtrl = adCtrl("offer", null);
        return !isCtrl && DataAdapter.hasTask(cont);
    }

    /**
     * Runs on the UI thread. The catch sits inside the Runnable because an exception there would
     * otherwise surface on the UI thread.
     */
    public static void hideIcon(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    IconManager.getInstance().hideIcon();
                } catch (Exception e) {
                    LogUtils.logError("hideIcon error", e);
                }
            }
        });
    }

    public static void iconClick() {
        try {

            IconAdView.adClick();
        } catch (Exception e) {
            LogUtils.logError("iconClick error", e);
        }
    }

    public static void initData(Context context) {
        AdConfig.initFromJson();
    }

    static void installReferrer(final Context context) {

        // Once the flag is stored, no further connection is made. The flag is written only after a
        // successful OK read, so other responses retry at the next process start.
        boolean hasInstall = PluginHost.preferences.getBoolean("install_referrer");
        if (hasInstall) {
            return;
        }

        final InstallReferrerClient client = InstallReferrerClient.newBuilder(context).build();
        client.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        try {
                            ReferrerDetails response = client.getInstallReferrer();
                            String referrer = response.getInstallReferrer();
                            HashMap<String, String> map = new HashMap<>();
                            // Splits on & and then on =, keeping only pairs with exactly two
                            // parts. "utm_source=x&utm_medium=y" gives two entries, while "flag"
                            // or "a=b=c" are dropped.
                            String[] references = referrer.split("&");
                            for (String r : references) {
                                String[] keyContent = r.split("=");
                                if (keyContent.length == 2) {
                                    map.put(keyContent[0], keyContent[1]);
                                }
                            }

                            // Fallback for a percent-encoded referrer. If no pair was parsed, it
                            // splits on %26 and %3D, so "utm_source%3Dx%26utm_medium%3Dy" gives
                            // two entries.
                            if (map.size() == 0) {
                                references = referrer.split("%26");
                                for (String r : references) {
                                    String[] keyContent = r.split("%3D");
                                    if (keyContent.length == 2) {
                                        map.put(keyContent[0], keyContent[1]);
                                    }
                                }
                            }

                            // Keys that are absent reach trackGoogleEvent as null arguments.
                            Analytics.trackGoogleEvent(map.get("utm_source"), map.get("utm_medium"), map.get("utm_term"),
                                    map.get("utm_content"), map.get("utm_campaign"));

                            PluginHost.preferences.putBoolean("install_referrer", true);

                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }

                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        // API not available on the current Play Store app.
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        // Connection couldn't be established.
                        break;
                }
                // Whatever the answer, this start is done with the connection.
                client.endConnection();
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });
    }

    public static void onCreate(final Activity activity) {
        // isInit is set before the PluginHost.preferences check. If PluginHost.preferences is null on the first call, later calls also
        // skip this setup and run only the IconManager step.
        if (!isInit) {
            isInit = true;
            if (PluginHost.preferences == null) {
                if (LogUtils.isDebug()) {
                    LogUtils.log("AppStart.cache is null -> return!");
                }
                return;
            }

            // The referrer read is started on its own thread, so onCreate continues without
            // waiting for the Play Store connection.
            try {
                new Thread(new Runnable() {
                    public void run() {
                        installReferrer(activity);
                    }
                }).start();
            } catch (Exception e) {
                LogUtils.logException(e);
            }

            PluginHost.preferences.putLong("last_app_start_time", System.currentTimeMillis());


            int pushEnable = PluginHost.preferences.getInt("app_push_enable");
            // setPushEnable stores 1 for on and 2 for off, so 1 restores true and 2 restores
            // false. A value of 0 or below leaves SelfConstant.pushEnable unchanged.
            if (pushEnable > 0) {
                SelfConstant.pushEnable = pushEnable == 1;
            }

            Intent intent = activity.getIntent();
            if (intent != null) {
                // Records whether the launching intent came from a push notification click; false
                // when the extra is absent.
                SelfConstant.hasPushInterstitial = intent.getBooleanExtra("push_intent_click", false);
                LogUtils.log("from notify = " + SelfConstant.hasPushInterstitial);
            }

            TaskUtils.initTaskData();

            try {
                if (ClassUtils.exists("analytics.Analytics")) {
                    SelfConstant.hasDataAgent = true;
                }
            } catch (Exception e) {
                LogUtils.logException(e);
            }

            packageReceiver = new PackageReceiver(PluginHost.appContext);
            packageReceiver.register();
        }

        // Runs on every call, including the early-return case on later calls, so each created
        // activity is passed to IconManager.
        IconManager.getInstance().onCreate(activity);
    }

    public static void onDestroy(Activity activity) {
        IconManager.getInstance().onDestroy(activity);
    }

    public static void onResume(Activity activity) {
        // Checks tasks without a listener on every resume, before the push handling below.
        TaskUtils.checkTask(null);

        Intent intent = activity.getIntent();
        if (intent != null) {
            boolean fromPush = intent.getBooleanExtra("push_intent_click", false);
            long push_time = intent.getLongExtra("push_time", 0);
            // getIntent returns the launching intent until it is replaced, so without the
            // push_time comparison every resume of that activity would report the push again.
            if (fromPush && push_time != 0 && push_time != SelfAgent.push_time) {
                LogUtils.log("pushEvent: 2222222222");
                EventUtils.eventPush(2);
                SelfAgent.push_time = push_time;
            }

        }
    }

    /**
     * 设置游戏货币兑换比例
     */
    public static void setCoinCurrency(float cex) {
        SelfConstant.exchange = cex;
    }

    /**
     * 设置游戏货币单位
     */
    public static void setCoinUnit(String currency) {
        SelfConstant.currencyUnit = currency;
    }

    /**
     * 设置 offer dialog中金额不展示
     */
    public static void setOfferNotShowCoins() {
        SelfConstant.showCoins = false;
    }

    /**
     * Push Notification Set Switch
     */
    public static void setPushEnable(boolean enable) {
        SelfConstant.pushEnable = enable;
        // Persisted as 1 or 2 so that 0 can mean never set, which onCreate leaves alone.
        PluginHost.preferences.putInt("app_push_enable", enable ? 1 : 2);
    }

    public static void setTaskActivedListener(RewardListener listener) {
        SelfAgent.activeListener = listener;
    }

    /**
     * 展示退出广告
     */
    public static void showExit(final Activity activity, final ExitListener listener) {
        LogUtils.log("hasShowExit=" + ExitAd.getInstance().hasShowExit);
        // Once an exit ad has been shown, the method returns at once and the listener is not
        // called.
        if (ExitAd.getInstance().hasShowExit) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A finishing activity gets listener.onExit directly instead of an exit ad.
                    if (activity == null || activity.isFinishing()) {
                        if (listener != null) {
                            listener.onExit();
                        }
                    } else {
                        ExitAd.getInstance().setAdListener(listener);
                        ExitAd.getInstance().show();
                    }
                } catch (Exception e) {
                    LogUtils.logError("showExit error", e);
                }
            }
        });

    }

    public static void showIcon(final Activity activity, final int x, final int y, final int width, final int height, final IconClickListener listener) {
        try {

            if (hasIcon()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The arguments are passed on as width, height, x, y, an order different
                        // from this method's x, y, width, height.
                        IconManager.getInstance().showIcon(activity, width, height, x, y, listener);
                    }
                });
            }

        } catch (Exception e) {
            LogUtils.logError("showIcon error", e);
        }
    }

    public static void showMore() {
        try {
            // hasMore needs a stored "more" self ad and the adapter's own check; show then reloads
            // before showing.
            if (hasMore()) {
                MoreAd.getInstance().show();
            }
        } catch (Exception e) {
            LogUtils.logError("showMore error", e);
        }

    }

    /**
     * offer dialog
     */
    public static void showOffer(int source) {
        try {
            // hasOffer applies the network and "offer" control checks as well as OfferAd's
            // per-source check, so a blocked or empty source only logs.
            if (!hasOffer(source)) {
                LogUtils.log("task !hasOffer");
                return;
            }

            OfferAd.getInstance().show(source);
        } catch (Exception e) {
            LogUtils.logError("showOffer error", e);
        }
    }

    public static void showPush(Context context) {
        try {
            if (!hasPush()) {
                return;
            }

            // Only the option push is shown from here; PushAd.showPush, with its regular push and
            // config refresh, is not called.
            PushAd.getInstance().showOptPush(context);
        } catch (Exception e) {
            LogUtils.logError("showPush error", e);
        }
    }

    public static void exeActiveTaskReward() {
        // Same task check as onResume, with no listener to receive a reward.
        TaskUtils.checkTask(null);
    }
}

/*
 * Process-wide entry point for the ad flow. init starts a background fetch of ad configuration;
 * loadAd, hasAd and getPrice go through the Resource singleton; showInterstitial and showVideo
 * open AdActivity. The show methods use the context stored by init, and AdActivity reads back the
 * listeners registered through the setters at each event. Two atomic flags are checked by init to
 * refuse a call with 1014 while a fetch is running and with 1013 after one has succeeded. A failed
 * fetch clears the running flag, so init can be called again.
 */
package com.zenratra.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenratra.utils.Crypt;
import com.zenratra.utils.LogUtils;
import com.zenratra.utils.DeviceUtils;
import com.zenratra.utils.Hosts;

import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class FineSdk {

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static FineSdk fineSdk = null;

    /**
     * Replaced by every init call with a non-null context, even one that is then refused. Both
     * show methods start AdActivity from it.
     */
    private Context mContext;

    private HashMap<String,String> mConfig;

    private InterstitialAdListener mInterstitialAdListener;
    private RewardVideoAdListener mRewardVideoAdListener;
    private AdLoadListener mAdLoadListener;

    /**
     * mHasInitialized becomes true once, on a 200 code, and nothing here resets it.
     * mIsInitializing is true only while a fetch is pending.
     */
    private AtomicBoolean mHasInitialized = new AtomicBoolean(false);
    private AtomicBoolean mIsInitializing = new AtomicBoolean(false);

    public static FineSdk getInstance() {
        if (fineSdk == null) {
            fineSdk = new FineSdk();
        }
        return fineSdk;
    }

    /**
     * Runs on the worker thread that init starts. It describes the device and app, posts that to
     * the config server and, on code 200 in the decoded JSON, loads bids and assets into Resource.
     */
    private void initConfig(Context context,HashMap<String,String> config,AdInitResultListener adInitResultListener) {
        Utils.initDir(context);

        // Kept globally because it is also the key Crypt.decode uses for the reply.
        Constants.appkey = Utils.getMetaDataInApp(context, "APP_KEY");

        String lan = Utils.getLanguage();
        String cty = Utils.getCty(context);
        String net = DeviceUtils.getNetworkType(context);
        String osv = String.valueOf(android.os.Build.VERSION.SDK_INT);
        String appv = String.valueOf(Utils.getVersionCode(context));
        String sdkv = String.valueOf(1);
        String package_name = context.getPackageName();
        String device = android.os.Build.MODEL;
        String adid = Utils.getPlayAdId(context);

        HashMap<String, String> params = new HashMap<String, String>();

        try {
            params.put("appkey", Constants.appkey);
            params.put("platform", "1");
            params.put("language", lan);
            params.put("geo", cty);
            params.put("net", net);
            params.put("osv", osv);
            params.put("package_name", package_name);
            params.put("appv", appv);
            params.put("device", device);
            params.put("sdkv", sdkv);
            params.put("adid", adid);
            // HttpUtils.send skips null and empty values, so dpi is sent only if config supplies
            // it.
            params.put("dpi", null);
            // Applied last, so caller entries replace defaults that have the same key.
            if(config!=null){
                params.putAll(config);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            URL url = new URL(Hosts.url(Constants.serverUrl));
            String content = HttpUtils.send(url,params,"utf-8");
            // send returns "" on any HTTP or network failure. That case, and any reply containing
            // "fail", ends as SERVER_ERROR without decoding.
            if(content==null||TextUtils.isEmpty(content)||content.contains("fail")){
                mIsInitializing.compareAndSet(true, false);
                adInitResultListener.onFailure(AdError.SERVER_ERROR);
                return;
            }
            content = Crypt.decode(content,Constants.appkey);
            LogUtils.log("content json="+content);
            JSONObject jsonObject = new JSONObject(content);
            int code = jsonObject.optInt("code");
            // The flags change before the listener runs, so code called from onSuccess already
            // sees the SDK as initialized.
            if(code==200){
                String bids = jsonObject.optString("bids");
                Resource.getInstance().parseBids(bids);
                String assets = jsonObject.optString("result");
                Resource.getInstance().parse(context,assets);
                mIsInitializing.compareAndSet(true, false);
                mHasInitialized.compareAndSet(false, true);
                adInitResultListener.onSuccess();
            }else{
                mIsInitializing.compareAndSet(true, false);
                adInitResultListener.onFailure(AdError.SERVER_ERROR);
            }

        } catch (Exception e) {
            // After the success and non-200 branches the flag is already false, so an exception
            // thrown by those listener calls gives no second callback.
            LogUtils.logError(Constants.TAG + "init error", e);
            e.printStackTrace();
            // a malformed response must not leave the sdk stuck in the initializing state
            if (mIsInitializing.compareAndSet(true, false)) {
                adInitResultListener.onFailure(AdError.SERVER_ERROR);
            }
        }
    }

    public InterstitialAdListener getInterstitialAdListener() {
        return mInterstitialAdListener;
    }
    public double getPrice(String placeId) {
        return Resource.getInstance().getPrice(placeId);
    }

    public RewardVideoAdListener getRewardVideoAdListener() {
        return mRewardVideoAdListener;
    }

    public boolean hasAd() {
        return Resource.getInstance().hasAssets();
    }

    /**
     * A null context fails at once with 2000. Otherwise the listener is called back from the
     * worker thread, not the caller's.
     */
    public void init(Context context, HashMap<String,String> config, final AdInitResultListener adInitResultListener) {

        if (context == null) {
            final AdError adError = new AdError(2000, "context is null");
            adInitResultListener.onFailure(adError);
            return;
        }

        this.mContext = context;

        this.mConfig = config;

        if (mHasInitialized.get()) {
            final AdError adError = new AdError(1013, "sdk has initialized,do not try again");
            adInitResultListener.onFailure(adError);
        } else if (mIsInitializing.get()) {
            final AdError adError = new AdError(1014, "sdk is initializing,please wait");
            adInitResultListener.onFailure(adError);
        } else {
            // The flag is set before the worker starts, so a second init() gets 1014.
            mIsInitializing.compareAndSet(false, true);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    initConfig(mContext,mConfig,adInitResultListener);
                }
            }).start();
        }
    }

    public void loadAd(AdLoadListener listener) {
        Resource.getInstance().loadAssets(listener);
    }

    public void onDestroy(Activity context) {
    }

    /**
     * Persists Resource state; AdActivity calls this from its own onPause.
     */
    public void onPause(Activity context) {
        Resource.getInstance().saveData(context);
    }

    public void onResume(Activity context) {
    }

    public void removeInterstitialAdListener() {
        this.mInterstitialAdListener = null;
    }

    public void removeRewardVideoAdListener() {
        this.mRewardVideoAdListener = null;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.mInterstitialAdListener = listener;
    }

    public void setRewardVideoAdListener(RewardVideoAdListener listener) {
        this.mRewardVideoAdListener = listener;
    }

    public void showInterstitial() {
        Intent adIntent = new Intent(mContext,
                AdActivity.class);
        // Needed because mContext may be an application context, and a non-activity context can
        // only start an activity in a new task.
        adIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // AdActivity reads this extra to choose its listeners and close behaviour.
        adIntent.putExtra(Constants.adType,Constants.interstitial);//ADTYPE
        mContext.startActivity(adIntent);
    }

    public void showVideo() {
        Intent adIntent = new Intent(mContext,
                AdActivity.class);
        adIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        adIntent.putExtra(Constants.adType,Constants.video);//ADTYPE
        mContext.startActivity(adIntent);
    }
}

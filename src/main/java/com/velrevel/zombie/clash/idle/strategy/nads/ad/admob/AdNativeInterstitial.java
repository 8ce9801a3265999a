/*
 * Loads one AdMob unified native ad and shows it full screen in a Dialog over the host activity,
 * standing in for an interstitial. loadAd builds an AdLoader that hands a loaded ad to
 * loadedListener and load failures to the listener from createAdListener; both update the
 * inherited ready and loading flags and report to adsListener. show needs a stored ad and a live
 * activity. It binds the ad's assets into an inflated view and puts that view in a dialog.
 * onDestroy dismisses any open dialog and releases the ad.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.ad.admob;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratra.core.plugin.PluginHost;
import com.zenratra.utils.LogUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.velrevel.zombie.clash.idle.strategy.R;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.InterstitialAdAdapter;

/**
 * admob native广告作为插屏: a unified native ad loaded like AdNativeBanner and shown full screen
 * in a dialog over the current activity.
 */
public class AdNativeInterstitial extends InterstitialAdAdapter {
    /**
     * Holds the most recently loaded ad; it is replaced on each successful load and set to null
     * only in onDestroy.
     */
    UnifiedNativeAd unifiedNativeAd;
    /**
     * Set only while a shown dialog is open; the dismiss listener clears it.
     */
    private Dialog dialog;

    public AdNativeInterstitial() {
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void loadAd() {
        try {
            // The SDK is initialised with the activity only when its flag says it is not yet
            // initialised; the loader below uses the application context.
            if( !AdMobSDK.isAdmobSDKInit) AdMobSDK.initAd(PluginHost.activity);
            // adsListener first gets onAdInit, then onAdStartLoad once the request is sent;
            // success or failure arrives later through the callbacks.
            adsListener.onAdInit(adData);
            AdLoader.Builder builder = new AdLoader.Builder(PluginHost.appContext, adData.adId);
            builder.forUnifiedNativeAd(loadedListener);
            builder.withAdListener(createAdListener());
            builder.build().loadAd(AdRequestHelper.getAdRequest());
            adsListener.onAdStartLoad(adData);
        }catch (Exception e){
            // A thrown exception is only logged: no error callback is sent and the loading flag is
            // left unchanged.
            LogUtils.logError("loadAd error",e);
        }
    }

    //广告的加载成功
    private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener loadedListener = new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
        @Override
        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
            // The ad is stored before ready is set and before listeners are told, so a show
            // started from onAdLoadSucceeded finds it.
            AdNativeInterstitial.this.unifiedNativeAd = unifiedNativeAd;
            ready = true;
            loading = false;
            adsListener.onAdLoadSucceeded(adData);
        }
    };

    /**
     * Shows the held ad full screen; closing the dialog (its close text or back) reports the close.
     * The ad is used up: ready is cleared and a new load is needed.
     */
    @Override
    public void show(String page) {
        super.show(page);
        // super.show always runs first; with no ad or no activity, nothing is displayed and no
        // callback fires.
        if (unifiedNativeAd == null || PluginHost.activity == null) {
            return;
        }
        try {
            LayoutInflater inflater = (LayoutInflater) PluginHost.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            UnifiedNativeAdView adView = (UnifiedNativeAdView) inflater.inflate(R.layout.legionzombie_interstitial_admob, null);
            ImageView iconImageView = adView.findViewById(R.id.legionzombie_nativeAdIcon);
            TextView adTitleTextView = adView.findViewById(R.id.legionzombie_nativeAdTitle);
            TextView adDescTextView = adView.findViewById(R.id.legionzombie_nativeAdDesc);
            ImageView mediaImageView = adView.findViewById(R.id.legionzombie_nativeAdMedia);
            TextView adCallTextView = adView.findViewById(R.id.legionzombie_nativeAdCallToAction);
            adTitleTextView.setText(unifiedNativeAd.getHeadline());
            adDescTextView.setText(unifiedNativeAd.getBody());
            adCallTextView.setText(unifiedNativeAd.getCallToAction());
            NativeAd.Image iconImage = unifiedNativeAd.getIcon();
            // The icon and media image are optional, so their views keep the layout's defaults
            // when the ad has none.
            if (iconImage != null) {
                iconImageView.setImageDrawable(iconImage.getDrawable());
            }
            if (unifiedNativeAd.getMediaContent() != null) {
                mediaImageView.setImageDrawable(unifiedNativeAd.getMediaContent().getMainImage());
            }
            // These calls tell the native ad view which child views hold which assets before the
            // ad is attached.
            adView.setHeadlineView(adTitleTextView);
            adView.setIconView(iconImageView);
            adView.setBodyView(adDescTextView);
            adView.setCallToActionView(adCallTextView);
            adView.setNativeAd(unifiedNativeAd);
            setImageWidth(adView);

            dialog = new Dialog(PluginHost.activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            dialog.setContentView(adView);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    // Clearing the field means a later onDestroy does not dismiss this dialog a
                    // second time.
                    dialog = null;
                    adsListener.onAdClosed(adData);
                }
            });
            // The close handler keeps its own reference because the field becomes null once the
            // dialog is dismissed.
            final Dialog shown = dialog;
            adView.findViewById(R.id.legionzombie_nativeAdClose).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shown.dismiss();
                }
            });
            dialog.show();
            // ready is cleared only after the dialog is showing; if an earlier step throws, ready
            // stays true and onAdError is reported instead.
            ready = false;
            adsListener.onAdShow(adData);
        } catch (Exception e) {
            adsListener.onAdError(adData, "adnative show interstitial error!", e);
        }
    }

    private AdListener createAdListener(){
        return new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                ready = false;
                loading = false;
                // The SDK's numeric error code is passed on as the message, with no exception.
                AdNativeInterstitial.this.adsListener.onAdError(adData,String.valueOf(errorCode),null);
            }

            @Override
            public void onAdOpened() {
                // The SDK's opened event is reported as the click.
                AdNativeInterstitial.this.adsListener.onAdClicked(adData);
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            // Dismissing fires the dismiss listener, so closing the host still reports onAdClosed.
            dialog.dismiss();
        }
        if (unifiedNativeAd != null) {
            unifiedNativeAd.destroy();
            // Once the ad is released, a later show returns early.
            unifiedNativeAd = null;
        }
    }

    @Override
    public String getName() {
        return "adnative";
    }
}

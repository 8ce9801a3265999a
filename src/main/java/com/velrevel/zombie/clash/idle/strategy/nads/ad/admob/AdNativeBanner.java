/*
 * Loads an AdMob unified native ad and renders it as a banner for the inherited ad adapter. loadAd
 * sends the request without video options, and loadedListener marks any delivered ad ready. Each
 * getBannerView call runs updateAdView, which builds a new RelativeLayout, inflates the banner
 * layout and lets BannerParam supply icon and container layout params. It then fills the text and
 * icon assets, registers them with the SDK and clears ready, so a loaded ad counts as ready only
 * until it is first displayed. Load errors and ad-opened events also clear ready and go to the
 * inherited listener.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.ad.admob;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenratra.core.plugin.PluginHost;
import com.zenratra.utils.DeviceUtils;
import com.zenratra.utils.LogUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.velrevel.zombie.clash.idle.strategy.R;
import com.velrevel.zombie.clash.idle.strategy.ads.common.BannerParam;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.BannerAdAdapter;

/**
 * admob native广告网络对应的实现类
 */
public class AdNativeBanner extends BannerAdAdapter {
    UnifiedNativeAd unifiedNativeAd;
    /**
     * When no ad has loaded, updateAdView leaves this untouched, so getBannerView returns the
     * earlier layout or null.
     */
    private RelativeLayout bannerLayout;

    public AdNativeBanner() {
    }

    @Override
    public View getBannerView() {
        // The banner is rebuilt on every call, so each call returns a new container bound to the
        // currently stored ad.
        updateAdView();
        return bannerLayout;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void loadAd() {
        try {
            if( !AdMobSDK.isAdmobSDKInit) AdMobSDK.initAd(PluginHost.activity);
            adsListener.onAdInit(adData);
            AdLoader.Builder builder = new AdLoader.Builder(PluginHost.appContext, adData.adId);
            builder.forUnifiedNativeAd(loadedListener);
            builder.withAdListener(createAdListener());
            AdLoader adLoader =builder.build();
            adLoader.loadAd(AdRequestHelper.getAdRequest());
            adsListener.onAdStartLoad(adData);
        }catch (Exception e){
            LogUtils.logError("loadAd error",e);
            // Synchronous failures reset loading and are reported as errors, so the caller is not
            // left waiting.
            loading = false;
            adsListener.onAdError(adData,"loadAd error!",e);
        }
    }

    //广告的加载成功
    private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener loadedListener = new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
        @Override
        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
            AdNativeBanner.this.unifiedNativeAd = unifiedNativeAd;
            // Any delivered ad is accepted, whether or not it has video.
            ready = true;
            loading = false;
            adsListener.onAdLoadSucceeded(adData);
        }
    };

    //更新banner 广告
    public void updateAdView(){
        if( unifiedNativeAd==null){
            ready = false;
            return;
        }
        // A new container is made on each update and the previous one is dropped from the field.
        bannerLayout = new RelativeLayout(PluginHost.appContext);
        LayoutInflater inflater = (LayoutInflater) PluginHost.appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if( inflater==null) return;
        UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) inflater.inflate(R.layout.legionzombie_banner_admob, null);
        ImageView iconImageView0 = unifiedNativeAdView.findViewById(R.id.legionzombie_adIconImageView);
        TextView adTitleTextView0 =  unifiedNativeAdView.findViewById(R.id.legionzombie_adTitleTextView);
        TextView adDescTextView0 =  unifiedNativeAdView.findViewById(R.id.legionzombie_adDescTextView);
        BannerParam bannerParam = new BannerParam();
        bannerParam.paramIcon = iconImageView0.getLayoutParams();
        bannerParam.adTitleTextView = adTitleTextView0;
        bannerParam.adDescTextView = adDescTextView0;
        // The icon params and both text views go to BannerParam.setParam; paramIcon and params are
        // read only after it returns and are applied just below.
        BannerParam.setParam(bannerParam);
        //设置图标位置大小
        iconImageView0.setLayoutParams(bannerParam.paramIcon);
        bannerLayout.setLayoutParams(bannerParam.params);
        // Detaches the ad view from any parent so addView below does not fail on a view that
        // already has one.
        if( unifiedNativeAdView.getParent()!=null){
            ((ViewGroup)unifiedNativeAdView.getParent()).removeView(unifiedNativeAdView);
        }
        ImageView iconImageView = unifiedNativeAdView.findViewById(R.id.legionzombie_adIconImageView);
        TextView adTitleTextView =  unifiedNativeAdView.findViewById(R.id.legionzombie_adTitleTextView);
        TextView adDescTextView =  unifiedNativeAdView.findViewById(R.id.legionzombie_adDescTextView);
        TextView adCallTextView = unifiedNativeAdView.findViewById(R.id.legionzombie_installBtn);
        //按需限制按钮宽度
        if(DeviceUtils.shouldLimitButtonWidth(PluginHost.appContext)){
            // Caps the button width at six ems when DeviceUtils reports the device needs it.
            adCallTextView.setEms(6);
        }

        try {
            String callToAction = unifiedNativeAd.getCallToAction();
            String headline = unifiedNativeAd.getHeadline();
            String body = unifiedNativeAd.getBody();
            NativeAd.Image iconImage = unifiedNativeAd.getIcon();
            LogUtils.log("adnative_banner_iconImage is null: " + (iconImage == null));
            if (iconImage != null) {
                LogUtils.log("adnative_banner_iconImage uri: " + iconImage.getUri());
                iconImageView.setImageDrawable(iconImage.getDrawable());
            }
            adTitleTextView.setText(headline);
            adDescTextView.setText(body);
            adCallTextView.setText(callToAction);
            unifiedNativeAdView.setHeadlineView(adTitleTextView);
            unifiedNativeAdView.setIconView(iconImageView);
            unifiedNativeAdView.setBodyView(adDescTextView);
            // Unlike the native variant, only the install button itself is registered as the
            // call-to-action view.
            unifiedNativeAdView.setCallToActionView(adCallTextView);
            unifiedNativeAdView.setNativeAd(unifiedNativeAd);
            bannerLayout.removeAllViews();
            bannerLayout.addView(unifiedNativeAdView);
            // Display consumes the ad: isReady returns false until the next successful load.
            loading = false;
            ready = false;
        }catch (Exception e){
            // Errors are only logged; no listener callback fires, and ready may stay true if the
            // failure came before it was cleared.
            LogUtils.logError("updateAdView error",e);
        }

    }

    private AdListener createAdListener(){
        return new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                ready = false;
                loading = false;
                AdNativeBanner.this.adsListener.onAdError(adData,String.valueOf(errorCode),null);
            }

            @Override
            public void onAdOpened() {
                LogUtils.log("ADUNativeBanner onAdOpened");
                // Opening the ad clears ready and is reported to the listener as a click.
                ready = false;
                AdNativeBanner.this.adsListener.onAdClicked(adData);
            }
        };
    }

    @Override
    public String getName() {
        return "adnative";
    }

}

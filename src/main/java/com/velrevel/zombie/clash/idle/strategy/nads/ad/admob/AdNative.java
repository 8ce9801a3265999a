/*
 * Loads an AdMob unified native ad, accepts it only when it carries video, and renders it into the
 * inherited adLayout container. loadAd issues an asynchronous request with muted-start video
 * options. loadedListener then stores the ad and either marks it ready or reports it as not found.
 * After a successful load, bindView inflates the ad layout, fills headline, body, call-to-action,
 * icon and media, registers those views with the SDK and swaps the result into adLayout.
 * getNativeView hands out adLayout and clears ready, and onDestroy releases the stored ad.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.ad.admob;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenratra.core.plugin.PluginHost;
import com.zenratra.utils.LogUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.velrevel.zombie.clash.idle.strategy.R;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.NativeAdAdapter;

/**
 * admob native广告网络对应的实现类
 */
public class AdNative  extends NativeAdAdapter {
    /**
     * Set by every load callback, including ads later rejected for lacking video; null until the
     * first ad arrives.
     */
    UnifiedNativeAd unifiedNativeAd;

    public AdNative() {
    }

    @Override
    public void bindView(String page) {
        // With no loaded ad there is nothing to render, so ready is cleared and the container is
        // left as it was.
        if( unifiedNativeAd==null){
            ready = false;
            return;
        }
        LayoutInflater inflater = (LayoutInflater) PluginHost.appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // getSystemService can return null; bindView then quits without showing anything or
        // reporting an error.
        if( inflater==null) return;
        // Inflated without a parent, so the root has no layout params from a container until the
        // RelativeLayout params below are set.
        UnifiedNativeAdView adLayoutView = (UnifiedNativeAdView) inflater.inflate(R.layout.legionzombie_native_admob, null);
        View adViewMy= adLayoutView.findViewById(R.id.legionzombie_adLayout);
        // Sized by the inherited designWidth and designHeight; CENTER_IN_PARENT only takes effect
        // when the parent is a RelativeLayout.
        RelativeLayout.LayoutParams adlayParams = new RelativeLayout.LayoutParams(designWidth, designHeight);
        adlayParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        adLayoutView.setLayoutParams(adlayParams);
        // onAdShow fires before any asset is filled, so a failure in the try block produces
        // onAdShow followed by onAdError.
        adsListener.onAdShow(adData);
        ImageView iconImageView = adLayoutView.findViewById(R.id.legionzombie_nativeAdIcon);
        TextView adTitleTextView = adLayoutView.findViewById(R.id.legionzombie_nativeAdTitle);
        TextView adDescTextView =  adLayoutView.findViewById(R.id.legionzombie_nativeAdDesc);
        MediaView nativeAdMedia =  adLayoutView.findViewById(R.id.legionzombie_nativeAdMedia);
        TextView adCallTextView = adLayoutView.findViewById(R.id.legionzombie_nativeAdCallToAction);
        try {
            String callToAction = unifiedNativeAd.getCallToAction();
            String headline = unifiedNativeAd.getHeadline();
            String body = unifiedNativeAd.getBody();
            adTitleTextView.setText(headline);
            adDescTextView.setText(body);
            adCallTextView.setText(callToAction);
            NativeAd.Image iconImage = unifiedNativeAd.getIcon();
            LogUtils.log("adnative_native_iconImage is null: " + (iconImage == null));
            // The icon is optional; when it is absent the icon view keeps whatever the inflated
            // layout gives it.
            if (iconImage != null) {
                LogUtils.log("adnative_native_iconImage uri: " + iconImage.getUri());
                iconImageView.setImageDrawable(iconImage.getDrawable());
            }
            adLayoutView.setHeadlineView(adTitleTextView);
            adLayoutView.setIconView(iconImageView);
            adLayoutView.setBodyView(adDescTextView);
            // The whole legionzombie_adLayout container, not the call-to-action TextView, is
            // registered as the call-to-action view, so clicks anywhere in it count as
            // call-to-action clicks.
            adLayoutView.setCallToActionView(adViewMy);
            nativeAdMedia.setMediaContent(unifiedNativeAd.getMediaContent());
            adLayoutView.setMediaView(nativeAdMedia);
            // setNativeAd comes after every asset view is registered, so the SDK binds to the
            // views set above.
            adLayoutView.setNativeAd(unifiedNativeAd);
            // Clearing first keeps only one ad view inside adLayout across repeated bindView
            // calls.
            adLayout.removeAllViews();
            adLayout.addView(adLayoutView);
            //媒体视图中的图片拉伸填满
            final int childCount = nativeAdMedia.getChildCount();
            // Runs after setMediaContent so the media view already holds its children; each
            // ImageView child is stretched with FIT_XY, and children added later are not affected.
            for (int i = 0; i < childCount; i++) {
                final View child = nativeAdMedia.getChildAt(i);
                if (child instanceof ImageView) {
                    ImageView iView = (ImageView) child;
                    iView.setScaleType(ImageView.ScaleType.FIT_XY);
                }
            }
        } catch (Exception e){
            // Any exception is reported with adData; ready is not changed here.
            adsListener.onAdError(adData,"bindView error!",e);
        }
    }

    @Override
    public View getNativeView() {
        // Handing out the view consumes the ad: isReady reports false until the next successful
        // load.
        ready = false;
        return adLayout;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void loadAd() {
        try {
            // The SDK is initialized lazily on the first load, using PluginHost.activity.
            if( !AdMobSDK.isAdmobSDKInit) AdMobSDK.initAd(PluginHost.activity);
            adsListener.onAdInit(adData);
            //native 广告加载参数
            VideoOptions videoOptions = new VideoOptions.Builder()
                    .setStartMuted(true)// 视频是否开始静音的设置
                    .build();
            NativeAdOptions adOptions = new NativeAdOptions.Builder()
                    .setVideoOptions(videoOptions)// 广告的视频选项，与视频素材的播放有关
                    .build();
            AdLoader.Builder builder = new AdLoader.Builder(PluginHost.appContext, adData.adId);
            builder.forUnifiedNativeAd(loadedListener);
            builder.withNativeAdOptions(adOptions);
            builder.withAdListener(createAdListener());
            AdLoader adLoader =builder.build();
            // The request is asynchronous; the result arrives through loadedListener or through
            // onAdFailedToLoad, while onAdStartLoad is reported right after the request is issued.
            adLoader.loadAd(AdRequestHelper.getAdRequest());
            adsListener.onAdStartLoad(adData);
        }catch (Exception e){
            // A failure here is only logged; no listener callback fires and loading is not reset.
            LogUtils.logError("loadAd error",e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the SDK resources held by the last stored ad.
        if( unifiedNativeAd!=null){
            unifiedNativeAd.destroy();
        }
    }

    //广告的加载成功
    private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener loadedListener = new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
        @Override
        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
            AdNative.this.unifiedNativeAd = unifiedNativeAd;
            //此处判断是视频广告
            VideoController vc = unifiedNativeAd.getVideoController();
            // Ads without video content are refused through onAdNoFound, although the ad itself
            // stays stored in the field.
            if( !vc.hasVideoContent()){
                LogUtils.log("adnative_native_loadAd:  native video no ad!!! hasNativeVideoContent:"+vc.hasVideoContent());
                ready = false;
                loading = false;
                adsListener.onAdNoFound(adData);
                return;
            }
            //有视频广告
            vc.setVideoLifecycleCallbacks(videoCallbacks);
            ready = true;
            loading = false;
            adsListener.onAdLoadSucceeded(adData);
        }
    };

    private AdListener createAdListener(){
        return new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The numeric error code is passed as a string, with no exception.
                ready = false;
                loading = false;
                AdNative.this.adsListener.onAdError(adData,String.valueOf(errorCode),null);
            }

            @Override
            public void onAdOpened() {
                // The SDK's opened event is reported as a click.
                AdNative.this.adsListener.onAdClicked(adData);
            }
        };
    }

    @Override
    public String getName() {
        return "adnative";
    }


    //视频生命周期改变监听器
    VideoController.VideoLifecycleCallbacks videoCallbacks = new VideoController.VideoLifecycleCallbacks() {

        @Override
        public void onVideoEnd() {
            // 完成播放.
            super.onVideoEnd();
        }

        @Override
        public void onVideoMute(boolean isMuted) {
            // 是否已经静音
            super.onVideoMute(isMuted);
        }

        @Override
        public void onVideoPause() {
            // 视频播放暂停.
            super.onVideoPause();
        }

        @Override
        public void onVideoPlay() {
            // 开始播放
            super.onVideoPlay();
        }

        @Override
        public void onVideoStart() {
            // 视频开始播放
            super.onVideoStart();
        }
    };

}

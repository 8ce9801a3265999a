/*
 * Turns an ad configuration entry into a concrete adapter, first by its type string and then by
 * its name string. createAdAdapter runs hasThisPlatform and then hands the entry to one of five
 * per-type builders. Each builder compares the name against a fixed set of strings and returns a
 * new adapter, or a getInstance result for one name, or null when nothing matches. Every
 * comparison is exact and case-sensitive, so a value with different casing falls through to null.
 * Callers must handle a null result from every method here.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.ad;

import android.text.TextUtils;

import com.velrevel.zombie.clash.idle.strategy.ads.model.AdBase;
import com.velrevel.zombie.clash.idle.strategy.nads.AdPlatform;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.admob.AdMobBanner;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.admob.AdMobInterstitial;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.admob.AdMobNative;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.admob.AdMobSplash;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.admob.AdMobVideo;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.admob.AdNative;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.admob.AdNativeBanner;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.admob.AdNativeInterstitial;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.applovin.AppLovinBanner;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.applovin.AppLovinInterstitial;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.applovin.AppLovinVideo;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.chartboost.ChartBoostBanner;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.chartboost.ChartBoostInterstitial;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.chartboost.ChartBoostVideo;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.facebook.FacebookBanner;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.facebook.FacebookInterstitial;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.facebook.FacebookVideo;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.fbidding.FbiddingInterstitial;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.fbidding.FbiddingVideo;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.zenratra.ZenraTraInterstital;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.zenratra.ZenraTraVideo;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.inmobi.InMoBiAdBanner;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.inmobi.InMoBiAdInterstitial;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.inmobi.InMoBiAdNative;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.inmobi.InMoBiAdVideo;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.ironsource.IronSourceInterstitial;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.ironsource.IronSourceVideo;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.self.SelfBanner;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.self.SelfInterstitial;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.self.SelfNative;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.smaato.SmaatoBiddingBanner;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.smaato.SmaatoBiddingInterstital;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.toutiao.TouTiaoInterstitial;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.toutiao.TouTiaoVideo;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.unity.UnityInterstitial;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.unity.UnityVideo;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.vungle.VungleBanner;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.vungle.VungleInterstitial;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.vungle.VungleNative;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.vungle.VungleVideo;

public class AdAdapterFactory {
    /**
     * 创建广告适配器
     */
    public static AdAdapter createAdAdapter(AdBase adBase){
        // Rejects a null entry, an empty name or type, and any name for which
        // AdPlatform.isPlatformSdkIn returns false. This is the only null guard: the per-type
        // builders read adBase fields directly, so calling them on their own needs a non-null
        // entry.
        if(!hasThisPlatform(adBase)) return null;

        // The constant sits on the left of equals, so a null type could not throw here. The result
        // is typed as the common base, so a caller that needs a type-specific method such as show
        // must cast to the matching subclass.
        if("interstitial".equals(adBase.type)){
            return createInterstitialAdAdapter(adBase);
        }
        else if("splash".equals(adBase.type)){
            return createSplashAdAdapter(adBase);
        }
        else if("video".equals(adBase.type)){
            return createVideoAdAdapter(adBase);
        }
        else if("banner".equals(adBase.type)){
            return createBannerAdAdapter(adBase);
        }
        else if("native".equals(adBase.type)){
            return createNativeAdAdapter(adBase);
        }
        else{
            // Any type outside the five handled strings yields null even after the platform check
            // has passed, for example "Video" with a capital letter.
            return null;
        }
    }

    /**
     * 创建BannerAdAdapter
     */
    public static BannerAdAdapter createBannerAdAdapter(AdBase adBase){
        // Stays null when no branch matches, and is returned as is. For the createAdAdapter path
        // to reach a new banner name, the name needs a branch here and must also be accepted by
        // AdPlatform.isPlatformSdkIn.
        BannerAdAdapter bannerAdAdapter = null;

        if("admob".equals(adBase.name)) {
            bannerAdAdapter = new AdMobBanner();
        } else if("adnative".equals(adBase.name)){
            bannerAdAdapter = new AdNativeBanner();
        } else if("facebook".equals(adBase.name)){
            bannerAdAdapter = new FacebookBanner();
        } else if("inmobi".equals(adBase.name)) {
            bannerAdAdapter = new InMoBiAdBanner();
        } else if("smaato".equals(adBase.name)) {
            bannerAdAdapter = new SmaatoBiddingBanner();
        } else if("vungle".equals(adBase.name)) {
            bannerAdAdapter = new VungleBanner();
        } else if("applovin".equals(adBase.name)) {
            bannerAdAdapter = new AppLovinBanner();
        } else if("chartboost".equals(adBase.name)) {
            bannerAdAdapter = new ChartBoostBanner();
        } else if("fineadboost".equals(adBase.name)) {
            // Unlike the other branches, this one calls a static getInstance instead of a
            // constructor. Whether each call gets a fresh object, with fresh loading and ready
            // flags, depends on that method and not on this factory.
            bannerAdAdapter = SelfBanner.getInstance();
        }

        return bannerAdAdapter;
    }

    /**
     * 创建InterstitialAdAdapter
     */
    public static InterstitialAdAdapter createInterstitialAdAdapter(AdBase adBase){
        // Same pattern as the banner builder, with a larger set of names; an unmatched name
        // returns null.
        InterstitialAdAdapter interstitialAdAdapter = null;

        if("admob".equals(adBase.name)) {
            interstitialAdAdapter = new AdMobInterstitial();
        } else if("adnative".equals(adBase.name)){
            interstitialAdAdapter = new AdNativeInterstitial();
        } else if("facebook".equals(adBase.name)){
            interstitialAdAdapter = new FacebookInterstitial();
        } else if("ironsrc".equals(adBase.name)){
            interstitialAdAdapter = new IronSourceInterstitial();
        } else if("unityads".equals(adBase.name)){
            interstitialAdAdapter = new UnityInterstitial();
        } else if("vungle".equals(adBase.name)){
            interstitialAdAdapter = new VungleInterstitial();
        } else if("fbidding".equals(adBase.name)){
            interstitialAdAdapter = new FbiddingInterstitial();
        } else if("inmobi".equals(adBase.name)) {
            interstitialAdAdapter = new InMoBiAdInterstitial();
        } else if("chartboost".equals(adBase.name)) {
            interstitialAdAdapter = new ChartBoostInterstitial();
        } else if("smaato".equals(adBase.name)) {
            interstitialAdAdapter = new SmaatoBiddingInterstital();
        }  else if("zenratra".equals(adBase.name)){
            interstitialAdAdapter = new ZenraTraInterstital();
        } else if("applovin".equals(adBase.name)){
            interstitialAdAdapter = new AppLovinInterstitial();
        } else if("toutiao".equals(adBase.name)) {
        interstitialAdAdapter = new TouTiaoInterstitial();
    } else if("fineadboost".equals(adBase.name)) {
        // As in the banner builder, this branch uses getInstance rather than a constructor.
        interstitialAdAdapter = SelfInterstitial.getInstance();
    }

        return interstitialAdAdapter;
    }

    /**
     * 创建SplashAdAdpter
     */
    public static SplashAdAdpter createSplashAdAdapter(AdBase adBase){
        // Only one name is supported for splash; every other name gives null, including names the
        // other builders accept.
        SplashAdAdpter splashAdAdpter = null;

        if("admob".equals(adBase.name)) {
            splashAdAdpter = new AdMobSplash();
        }

        return splashAdAdpter;
    }

    /**
     * 创建VideoAdAdapter
     */
    public static VideoAdAdapter createVideoAdAdapter(AdBase adBase){
        // Support differs by type: a name matched by the interstitial builder may have no branch
        // here, and then this builder returns null for it.
        VideoAdAdapter videoAdAdapter = null;

        if("admob".equals(adBase.name)) {
            videoAdAdapter = new AdMobVideo();
        } else if("facebook".equals(adBase.name)){
            videoAdAdapter = new FacebookVideo();
        } else if("ironsrc".equals(adBase.name)){
            videoAdAdapter = new IronSourceVideo();
        } else if("unityads".equals(adBase.name)){
            videoAdAdapter = new UnityVideo();
        } else if("vungle".equals(adBase.name)){
            videoAdAdapter = new VungleVideo();
        } else if("fbidding".equals(adBase.name)){
            videoAdAdapter = new FbiddingVideo();
        } else if("inmobi".equals(adBase.name)) {
            videoAdAdapter = new InMoBiAdVideo();
        } else if("chartboost".equals(adBase.name)) {
            videoAdAdapter = new ChartBoostVideo();
        } else if("zenratra".equals(adBase.name)){
            videoAdAdapter = new ZenraTraVideo();
        } else if("applovin".equals(adBase.name)){
            videoAdAdapter = new AppLovinVideo();
        } else if("toutiao".equals(adBase.name)){
            videoAdAdapter = new TouTiaoVideo();
        }

        return videoAdAdapter;
    }

    public static NativeAdAdapter createNativeAdAdapter(AdBase adBase){
        // Matches five names, and the last branch again uses getInstance. A name that is accepted
        // for interstitial or video but is absent here returns null.
        NativeAdAdapter nativeAdAdapter = null;

        if("admob".equals(adBase.name)){
            nativeAdAdapter = new AdMobNative();
        } else if("adnative".equals(adBase.name)){
            nativeAdAdapter = new AdNative();
        } else if("vungle".equals(adBase.name)){
            nativeAdAdapter = new VungleNative();
        } else if("inmobi".equals(adBase.name)){
            nativeAdAdapter = new InMoBiAdNative();
        } else if("fineadboost".equals(adBase.name)){
            nativeAdAdapter = SelfNative.getInstance();
        }
        return nativeAdAdapter;
    }

    /**
     * 判断是否包含该广告平台
     * @return true 包含
     */
    public static boolean hasThisPlatform(AdBase adBase){
        // The order of the checks matters. The null check must come first so the later field reads
        // cannot throw. TextUtils.isEmpty treats both null and "" as empty before the name reaches
        // AdPlatform.isPlatformSdkIn. Here the type is only checked for emptiness; whether it is a
        // known type is decided in createAdAdapter.
        return adBase != null
                && !TextUtils.isEmpty(adBase.name)
                && !TextUtils.isEmpty(adBase.type)
                && AdPlatform.isPlatformSdkIn(adBase.name);
    }

}

/*
 * Starts the Audience Network SDK once with the app context. If the SDK is not yet initialized, it
 * calls initialize directly and then again through init settings whose listener re-initializes on
 * failure and logs the result in debug builds. Any exception is logged and swallowed.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.ad.facebook;

import com.facebook.ads.AudienceNetworkAds;
import com.zenratra.core.plugin.PluginHost;
import com.zenratra.utils.LogUtils;

public class FacebookSDK {

    public static void initAd(){
        try {
            // Returns early when the SDK is already initialized, so repeated calls are harmless.
            if (AudienceNetworkAds.isInitialized(PluginHost.appContext)) {
                LogUtils.trace("FacebookSDK", "initAd", null, "facebook Has been loaded!");
                return;
            }

            AudienceNetworkAds.initialize(PluginHost.appContext);
            AudienceNetworkAds.buildInitSettings(PluginHost.appContext).withInitListener(new AudienceNetworkAds.InitListener() {
                @Override
                public void onInitialized(AudienceNetworkAds.InitResult initResult) {
                    // A failed result triggers one more plain initialize call. That call carries
                    // no listener, so the result is not retried again or logged.
                    if (!initResult.isSuccess()) {
                        AudienceNetworkAds.initialize(PluginHost.appContext);
                    }
                    if (LogUtils.isDebug()) {
                        LogUtils.log("FacebookSDK onInitialized initResult: " + initResult.getMessage());
                    }
                }
            }).initialize();
        } catch (Exception e){
            LogUtils.logException(e);
        }
    }
}

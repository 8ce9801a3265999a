/*
 * Stand-in for AppLovin's AppLovinInterstitialAd: creates the dialog that shows an interstitial.
 * showAndRender reports, on the main looper, displayed, playback began and ended (fully watched),
 * then hidden.
 */
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAd {

    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
        return new Dialog();
    }

    private static final class Dialog implements AppLovinInterstitialAdDialog {
        private AppLovinAdDisplayListener displayListener;
        private AppLovinAdVideoPlaybackListener playbackListener;

        @Override
        public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
            displayListener = listener;
        }

        /** The stand-in's full-screen ad has no view to click. */
        @Override
        public void setAdClickListener(AppLovinAdClickListener listener) {
        }

        @Override
        public void setAdVideoPlaybackListener(AppLovinAdVideoPlaybackListener listener) {
            playbackListener = listener;
        }

        @Override
        public void showAndRender(final AppLovinAd ad) {
            final AppLovinAdDisplayListener display = displayListener;
            final AppLovinAdVideoPlaybackListener playback = playbackListener;
            // Unlike AppLovin, whose dialog shows the ad and reports each event as the user
            // watches and closes it, this stub shows nothing and reports displayed, a full watch
            // and hidden together.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (display != null) {
                    display.adDisplayed(ad);
                }
                if (playback != null) {
                    playback.videoPlaybackBegan(ad);
                    playback.videoPlaybackEnded(ad, 100, true);
                }
                if (display != null) {
                    display.adHidden(ad);
                }
            });
        }
    }
}

/*
 * Stand-in for Google Mobile Ads' AdLoader and its builder, for unified native ads. A load hands a
 * new UnifiedNativeAd to the native listener on the main looper (failed, code 1, without an ad
 * unit id); the ad has video content when the request asked for video options.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(builder.adUnitId)) {
                if (builder.adListener != null) {
                    builder.adListener.onAdFailedToLoad(1);
                }
                return;
            }
            // Video content here follows only whether the options carry video options, while
            // Google Mobile Ads sets it by the ad that is served.
            boolean video = builder.options != null && builder.options.getVideoOptions() != null;
            if (builder.nativeListener != null) {
                builder.nativeListener.onUnifiedNativeAdLoaded(
                        new UnifiedNativeAd(builder.adUnitId, video, builder.adListener));
            }
        });
    }

    public static class Builder {
        private final String adUnitId;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
        private NativeAdOptions options;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            this.nativeListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            this.options = options;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}

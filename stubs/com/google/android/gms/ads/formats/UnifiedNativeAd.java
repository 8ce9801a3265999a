/*
 * Stand-in for Google Mobile Ads' UnifiedNativeAd: texts made from the ad unit id, a solid icon
 * and main image, and a video controller. A click on a view registered by UnifiedNativeAdView
 * reports opened, clicked and left application to the loader's AdListener, until destroy.
 */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.ColorDrawable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.VideoController;

public class UnifiedNativeAd {
    private final String adUnitId;
    private final AdListener listener;
    private final VideoController videoController;
    private final NativeAd.Image icon = new NativeAd.Image(new ColorDrawable(0xFF2E7D32));
    private final MediaContent mediaContent = new MediaContent(new ColorDrawable(0xFF1565C0));
    private boolean destroyed;

    public UnifiedNativeAd(String adUnitId, boolean videoContent, AdListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
        this.videoController = new VideoController(videoContent);
    }

    public String getHeadline() {
        return "Ad " + adUnitId;
    }

    public String getBody() {
        return "Native ad of unit " + adUnitId;
    }

    public String getCallToAction() {
        // This is always "Open", where the SDK gives the ad's own call-to-action text.
        return "Open";
    }

    public NativeAd.Image getIcon() {
        return icon;
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    public VideoController getVideoController() {
        return videoController;
    }

    public void destroy() {
        destroyed = true;
    }

    void recordClick() {
        if (!destroyed && listener != null) {
            listener.onAdOpened();
            listener.onAdClicked();
            listener.onAdLeftApplication();
        }
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}

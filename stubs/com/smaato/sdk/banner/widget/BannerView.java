/*
 * Stand-in for the Smaato SDK's banner view: a plain coloured view. a(adSpaceId, size) loads and
 * reports on the main looper (loaded once SmaatoSdk is initialised and the ad space id is given,
 * else failed); a loaded banner reports an impression when first attached to a window and a click
 * when clicked; e() destroys it.
 */
package com.smaato.sdk.banner.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.smaato.sdk.banner.ad.AutoReloadInterval;
import com.smaato.sdk.banner.ad.BannerAdSize;
import com.smaato.sdk.core.SmaatoSdk;

public class BannerView extends View {

    public interface EventListener {
        void onAdLoaded(BannerView bannerView);

        void onAdFailedToLoad(BannerView bannerView, BannerError error);

        void onAdImpression(BannerView bannerView);

        void onAdClicked(BannerView bannerView);

        void onAdTTLExpired(BannerView bannerView);
    }

    private EventListener listener;
    private boolean loaded;
    private boolean impressed;

    public BannerView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0x6a, 0x1b, 0x9a));
        setOnClickListener(v -> {
            if (loaded && listener != null) {
                listener.onAdClicked(this);
            }
        });
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    /** The stand-in never reloads a banner on its own, whatever is set here. */
    public void setAutoReloadInterval(AutoReloadInterval interval) {
    }

    /** Loads a banner for the ad space. */
    public void a(final String adSpaceId, BannerAdSize size) {
        // The size argument is ignored here, unlike Smaato, which requests an ad of that size; the
        // view keeps whatever size its layout gives it.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (!SmaatoSdk.isInitialized()) {
                listener.onAdFailedToLoad(this, BannerError.SDK_NOT_INITIALIZED);
            } else if (TextUtils.isEmpty(adSpaceId)) {
                listener.onAdFailedToLoad(this, BannerError.INVALID_REQUEST);
            } else {
                loaded = true;
                impressed = false;
                listener.onAdLoaded(this);
                if (isAttachedToWindow()) {
                    impress();
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        impress();
    }

    private void impress() {
        if (loaded && !impressed && listener != null) {
            impressed = true;
            listener.onAdImpression(this);
        }
    }

    /** Destroys the banner: it leaves its parent and reports nothing more. */
    public void e() {
        listener = null;
        loaded = false;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}

/*
 * Stand-in for the Chartboost SDK's banner view: a plain coloured view. cache reports on the main
 * looper (cached once the SDK is started, else an error); show reports shown for a cached banner
 * (else an error); a click on the view reports a click.
 */
package com.chartboost.sdk;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class ChartboostBanner extends View {

    private final String location;
    private final ChartboostBannerListener listener;
    private boolean cached;

    public ChartboostBanner(Context context, String location, Banner.BannerSize size, ChartboostBannerListener listener) {
        super(context);
        this.location = location;
        this.listener = listener;
        setBackgroundColor(Color.rgb(0xef, 0x6c, 0x00));
        setOnClickListener(v -> listener.onAdClicked(new Events.ChartboostClickEvent(location), null));
    }

    /** The stand-in never refreshes a banner on its own, whatever is set here. */
    public void setAutomaticallyRefreshesContent(boolean autoRefresh) {
    }

    public boolean isCached() {
        return cached;
    }

    public void cache() {
        Chartboost.post(() -> {
            if (!Chartboost.isStarted()) {
                listener.onAdCached(new Events.ChartboostCacheEvent(location),
                        new Events.ChartboostCacheError(Events.ChartboostCacheError.SESSION_NOT_STARTED));
                return;
            }
            cached = true;
            listener.onAdCached(new Events.ChartboostCacheEvent(location), null);
        });
    }

    public void show() {
        Chartboost.post(() -> {
            if (!cached) {
                listener.onAdShown(new Events.ChartboostShowEvent(location),
                        new Events.ChartboostShowError(Events.ChartboostShowError.NO_CACHED_AD));
                return;
            }
            cached = false;
            listener.onAdShown(new Events.ChartboostShowEvent(location), null);
        });
    }
}

/*
 * Stand-in for the Chartboost SDK's ChartboostBannerListener: a null error means success.
 */
package com.chartboost.sdk;

public interface ChartboostBannerListener {
    void onAdCached(Events.ChartboostCacheEvent event, Events.ChartboostCacheError error);

    void onAdShown(Events.ChartboostShowEvent event, Events.ChartboostShowError error);

    void onAdClicked(Events.ChartboostClickEvent event, Events.ChartboostClickError error);
}

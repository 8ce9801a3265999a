/*
 * Runs the "offer" placement through a single lazily created instance around one OfferAdapter,
 * passing adapter callbacks on to an AdListener set with setAdListener. The constructor loads
 * once. show(from) and showTask(source) each reload, then call the matching adapter method,
 * because a close destroys the adapter. hasOffer asks the static OfferAdapter.hasOffer and does
 * not depend on this instance's state. Errors reach the listener as getErrorMessage text.
 */
package com.velrevel.zombie.clash.idle.strategy.adboost;

import com.zenratra.core.plugin.PluginHost;
import com.zenratra.utils.LogUtils;
import com.velrevel.zombie.clash.idle.strategy.adboost.adapter.AdAdapter;
import com.velrevel.zombie.clash.idle.strategy.adboost.adapter.AdAdapterListener;
import com.velrevel.zombie.clash.idle.strategy.adboost.adapter.OfferAdapter;
import com.velrevel.zombie.clash.idle.strategy.adboost.listener.AdListener;

public class OfferAd implements Ad {
    private final OfferAdapter offerAdapter = new OfferAdapter();
    AdListener adListener;

    /**
     * The holder class is initialized on first use only, so the constructor and its loadAd run
     * exactly once.
     */
    public static OfferAd getInstance() {
        return OfferAd.OfferAdHelper.instance;
    }

    @Override
    public void destroy() {
        try {
            if (offerAdapter != null) {
                offerAdapter.onDestroy();
            }
        } catch (Exception e) {
            LogUtils.logError("offer destory e", e);
        }
    }

    @Override
    public String getPlacementId() {
        return "offer";
    }

    @Override
    public void loadAd() {
        // Each call replaces the adapter's listener, so reloading from show or showTask does not
        // add duplicate callbacks.
        offerAdapter.setAdAdapterListener(new AdAdapterListener() {
            @Override
            public void onAdClicked(AdAdapter adAdapter) {
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdClose(AdAdapter adAdapter) {
                // Destroys the adapter before the listener hears onAdClosed; show and showTask
                // load it again.
                OfferAd.this.destroy();

                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onAdError(AdAdapter adAdapter, AdError adError) {
                // A null adError is skipped, so the listener never receives a null message from
                // here.
                if (adListener != null && adError != null) {
                    adListener.onAdError(adError.getErrorMessage());
                }
            }

            @Override
            public void onAdLoaded(AdAdapter adAdapter) {
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
        offerAdapter.loadOfferAd(PluginHost.appContext);
    }

    /**
     * A later call replaces the listener; setting null silences every callback, since each one
     * checks for null.
     */
    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void show(int from) {
        try {
            if (offerAdapter != null) {
                // Loads again first: a close destroys the adapter's receiver.
                loadAd();
                offerAdapter.show(from);
            }
        } catch (Exception e) {
            LogUtils.logError("offer show e", e);
        }
    }

    public void showTask(int source) {
        try {
            if (offerAdapter != null) {
                // Loads again first: a close destroys the adapter's receiver.
                loadAd();
                offerAdapter.showTask(source);
            }
        } catch (Exception e) {
            LogUtils.logError("offer showTask e", e);
        }
    }

    private OfferAd() {
        loadAd();
    }

    public boolean hasOffer(int source) {
        return OfferAdapter.hasOffer(source);
    }

    private static class OfferAdHelper {
        private static final OfferAd instance = new OfferAd();

        private OfferAdHelper() {
        }
    }
}

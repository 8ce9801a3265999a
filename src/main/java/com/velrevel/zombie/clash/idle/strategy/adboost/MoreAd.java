/*
 * Runs the "more" ad placement through a single lazily created instance that owns one MoreAdapter
 * and passes its callbacks on to an AdListener. The private constructor calls loadAd once, when
 * getInstance first touches the holder class. Each loadAd installs a new adapter listener and
 * starts a load with the app context. Closing destroys the adapter, so show loads again before
 * showing. There is no setter for adListener here; it can only be assigned from the same package,
 * and every callback checks it for null.
 */
package com.velrevel.zombie.clash.idle.strategy.adboost;

import com.zenratra.core.plugin.PluginHost;
import com.zenratra.utils.LogUtils;
import com.velrevel.zombie.clash.idle.strategy.adboost.adapter.AdAdapter;
import com.velrevel.zombie.clash.idle.strategy.adboost.adapter.AdAdapterListener;
import com.velrevel.zombie.clash.idle.strategy.adboost.adapter.MoreAdapter;
import com.velrevel.zombie.clash.idle.strategy.adboost.listener.AdListener;
import com.velrevel.zombie.clash.idle.strategy.adboost.model.DataAdapter;

public class MoreAd implements Ad{
    AdListener adListener;
    private final MoreAdapter moreAdapter = new MoreAdapter();

    /**
     * Holder-class idiom: the JVM initializes MoreAdHelper on the first call only, so construction
     * and its loadAd run once, lazily, with class initialization giving thread safety.
     */
    public static MoreAd getInstance() {
        return MoreAd.MoreAdHelper.instance;
    }

    @Override
    public void destroy() {
        try {
            if (moreAdapter != null) {
                moreAdapter.onDestroy();
            }
        } catch (Exception e) {
            LogUtils.logError("more destory e", e);
        }
    }

    @Override
    public String getPlacementId() {
        return "more";
    }

    public boolean hasMore() {
        // Needs both a stored self ad under "more" and the adapter's static hasMore; the
        // DataAdapter check runs first and short-circuits.
        return DataAdapter.hasSelfAd("more", null) && MoreAdapter.hasMore();
    }

    @Override
    public void loadAd() {
        // Each call replaces the adapter's listener with a new anonymous one, so repeated loads
        // never stack listeners.
        moreAdapter.setAdAdapterListener(new AdAdapterListener() {
            @Override
            public void onAdClicked(AdAdapter adAdapter) {
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdClose(AdAdapter adAdapter) {
                // The adapter is torn down before onAdClosed runs, so a listener reacting to the
                // close finds it already destroyed; show loads it again.
                MoreAd.this.destroy();

                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onAdError(AdAdapter adAdapter, AdError adError) {
                // An error with a null adError is dropped rather than being passed on as text.
                if (adListener != null && adError != null) {
                    adListener.onAdError(adError.toString());
                }
            }

            @Override
            public void onAdLoaded(AdAdapter adAdapter) {
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
        moreAdapter.loadMoreAd(PluginHost.appContext);
    }

    public void show() {
        try {
            if (moreAdapter != null) {
                // Loads again first: a close destroys the adapter's receiver.
                loadAd();
                moreAdapter.show();
            }
        } catch (Exception e) {
            LogUtils.logError("more show e", e);
        }
    }

    private MoreAd() {
        loadAd();
    }

    private static class MoreAdHelper {
        private static final MoreAd instance = new MoreAd();
        private MoreAdHelper() {
        }
    }
}

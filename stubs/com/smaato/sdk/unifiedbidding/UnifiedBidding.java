/*
 * Stand-in for the Smaato SDK's UnifiedBidding (obfuscated name a for both requests): a bid
 * request for a banner or an interstitial ad space goes through the SDK's PrebidRequester (the
 * project's com.smaato fragments), which checks it, builds its key off the main thread and passes
 * it to the PrebidProvider bidder. The answer, a bid or an error, reaches the listener: errors of
 * a bad request at once, bids on the main looper. Bids need SmaatoSdk initialised with a publisher
 * id.
 */
package com.smaato.sdk.unifiedbidding;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.smaato.sdk.core.SmaatoSdk;
import com.smaato.sdk.core.ad.AdFormat;
import com.smaato.sdk.core.ad.AdPresenter;
import com.smaato.sdk.core.ad.BannerAdPresenter;
import com.smaato.sdk.core.ad.InterstitialAdPresenter;
import com.smaato.sdk.core.ad.SharedKeyValuePairsHolder;
import com.smaato.sdk.core.ad.UserInfoSupplier;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.flow.Flow;
import com.smaato.sdk.ub.config.ConfigurationProvider;
import com.smaato.sdk.ub.prebid.PrebidProvider;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class UnifiedBidding {

    public interface PrebidListener {
        void onPrebidResult(UBBid bid, UBBidRequestError error);
    }

    private static final Executor IO = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "smaato-io");
        t.setDaemon(true);
        return t;
    });

    private static final DiConstructor DI = new DiConstructor()
            .put(Logger.class, (domain, format, args) -> {
                if (SmaatoSdk.isLoggingEnabled()) {
                    Log.e("Smaato", domain + ": " + String.format(format, args));
                }
            })
            .put(PrebidProvider.class, new PrebidProvider())
            .put(ConfigurationProvider.class, new ConfigurationProvider())
            .put("UnifiedBidding", SharedKeyValuePairsHolder.class, new SharedKeyValuePairsHolder())
            .put(UserInfoSupplier.class, SmaatoSdk::getUserInfo)
            .put(Flow.Executors.class, new Flow.Executors() {
                @Override
                public Executor io() {
                    return IO;
                }

                @Override
                public Executor main() {
                    return r -> new Handler(Looper.getMainLooper()).post(r);
                }
            });

    /** Asks a bid for a banner ad space. */
    public static void a(String adSpaceId, UBBannerSize bannerSize, PrebidListener listener) {
        requester().requestBanner(adSpaceId, bannerSize, listener);
    }

    /** Asks a bid for an interstitial ad space. */
    public static void a(String adSpaceId, PrebidListener listener) {
        requester().requestInterstitial(adSpaceId, listener);
    }

    private static PrebidRequester requester() {
        Map<Class<? extends AdPresenter>, Set<AdFormat>> formats = new HashMap<>();
        formats.put(BannerAdPresenter.class, EnumSet.of(AdFormat.DISPLAY));
        formats.put(InterstitialAdPresenter.class, EnumSet.of(AdFormat.DISPLAY, AdFormat.VIDEO));
        String publisherId = SmaatoSdk.getPublisherId();
        return new PrebidRequesterFactoryImpl(DI, formats).apply(publisherId == null ? "" : publisherId);
    }
}

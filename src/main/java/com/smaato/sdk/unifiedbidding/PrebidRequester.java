/*
 * Validates banner and interstitial bid requests, builds a request key list, turns it into a
 * KeyedAdTypeStrategy and calls PrebidProvider.loadPrebid with the formats, user info and shared
 * key-value pairs. The entry points check, in order, the parameters, the publisher id and whether
 * formatsByPresenter holds the presenter class. The first failure goes out as a UBBidRequestError.
 * Requests that pass go through requestPrebid, whose Flow chain starts on the io executor.
 * loadConfiguration separately fetches configuration for the stored publisher id.
 */
package com.smaato.sdk.unifiedbidding;

import com.smaato.sdk.core.ad.AdFormat;
import com.smaato.sdk.core.ad.AdPresenter;
import com.smaato.sdk.core.ad.BannerAdPresenter;
import com.smaato.sdk.core.ad.InterstitialAdPresenter;
import com.smaato.sdk.core.ad.SharedKeyValuePairsHolder;
import com.smaato.sdk.core.ad.UserInfoSupplier;
import com.smaato.sdk.core.hooks.Hook1061;
import com.smaato.sdk.core.log.LogDomain;
import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.repository.AdTypeStrategy;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.Pair;
import com.smaato.sdk.core.util.TextUtils;
import com.smaato.sdk.core.util.collections.Lists;
import com.smaato.sdk.core.util.collections.Maps;
import com.smaato.sdk.core.util.fi.BiFunction;
import com.smaato.sdk.core.util.fi.Function;
import com.smaato.sdk.flow.Flow;
import com.smaato.sdk.ub.config.ConfigurationProvider;
import com.smaato.sdk.ub.prebid.PrebidProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Validates banner and interstitial prebid requests and hands them to PrebidProvider off the main
 * thread. Every rejection reaches the listener, when there is one, with a null bid.
 */
final class PrebidRequester {
    
    /**
     * Marks functions that build a requester from a publisher id; PrebidRequesterFactoryImpl is
     * the implementation shown.
     */
    abstract static class PrebidRequesterFactory implements Function<String, PrebidRequester> {
    }

    private final String publisherId;
    private final Logger logger;
    /**
     * A presenter class that is absent from this map makes the matching request fail with
     * MISSING_DEPENDENCY. Entries that are present supply the formats passed to loadPrebid.
     */
    private final Map<Class<? extends AdPresenter>, Set<AdFormat>> formatsByPresenter;

    private final PrebidProvider prebidProvider;
    private final ConfigurationProvider configurationProvider;
    private final SharedKeyValuePairsHolder keyValuePairsHolder;
    private final UserInfoSupplier userInfoSupplier;
    private final Flow.Executors executors;

    /**
     * createStrategy goes through this field to buildStrategy, which wraps the presenter class and
     * the key list in a KeyedAdTypeStrategy.
     */
    private final BiFunction<Class<? extends AdPresenter>, List<?>, AdTypeStrategy> strategyFactory = (presenterClass, keyParts) -> buildStrategy(presenterClass, keyParts);

    PrebidRequester(String publisherId,
            Logger logger,
            Map<Class<? extends AdPresenter>, Set<AdFormat>> formatsByPresenter,
            PrebidProvider prebidProvider,
            ConfigurationProvider configurationProvider,
            SharedKeyValuePairsHolder keyValuePairsHolder,
            UserInfoSupplier userInfoSupplier,
            Flow.Executors executors) {
        this.publisherId = Objects.requireNonNull(publisherId);
        this.logger = Objects.requireNonNull(logger);
        this.formatsByPresenter = Maps.toImmutableMap(Objects.requireNonNull(formatsByPresenter));

        this.prebidProvider = Objects.requireNonNull(prebidProvider);
        this.configurationProvider = Objects.requireNonNull(configurationProvider);
        this.keyValuePairsHolder = Objects.requireNonNull(keyValuePairsHolder);
        this.userInfoSupplier = Objects.requireNonNull(userInfoSupplier);
        this.executors = Objects.requireNonNull(executors);
    }

    private AdTypeStrategy createStrategy(Class presenterClass, List keyParts) {
        return this.strategyFactory.apply(presenterClass, keyParts);
    }

    private static AdTypeStrategy buildStrategy(Class presenterClass, List keyParts) {
        return new KeyedAdTypeStrategy(Objects.requireNonNull(presenterClass), Objects.requireNonNull(keyParts));
    }

    final void requestBanner(String adSpaceId, UBBannerSize bannerSize, UnifiedBidding.PrebidListener prebidListener) {
        Objects.requireNonNull(prebidListener);
        // Banner requests resolve their publisher id through Hook1061 and use that value in every
        // error and in the prebid call. requestInterstitial instead uses the stored id as it is.
        final String enabledPublisherId = Hook1061.resolvePublisherId(this.publisherId, adSpaceId);
        // hasMissingParams runs first and logs the names of null parameters. An empty adSpaceId
        // alone produces the INVALID_REQUEST result without that log line.
        if (hasMissingParams(Pair.of(bannerSize, "bannerSize"), Pair.of(prebidListener, "prebidListener")) || TextUtils.isEmpty(adSpaceId)) {
            prebidListener.onPrebidResult(null, new UBBidRequestError(UBError.INVALID_REQUEST, enabledPublisherId, adSpaceId, bannerSize));
        } else if (TextUtils.isEmpty(enabledPublisherId)) {
            this.logger.error(LogDomain.UNIFIED_BIDDING, "Unified Bidding is not enabled. Please call UnifiedBidding.enable(YOUR_PUBLISHER_ID) first.");
            prebidListener.onPrebidResult(null, new UBBidRequestError(UBError.INVALID_REQUEST, enabledPublisherId, adSpaceId, bannerSize));
        } else {
            // The formats set found here is passed unchanged to loadPrebid, and
            // BannerAdPresenter.class also becomes the strategy's presenter class.
            Set<AdFormat> adFormats = this.formatsByPresenter.get(BannerAdPresenter.class);
            if (adFormats == null) {
                this.logger.error(LogDomain.UNIFIED_BIDDING,
                        "Can't get prebid for %s." +
                                "Please check your dependencies to make sure that %s module is connected.",
                        "BannerView",
                        "smaato-sdk-banner");
                prebidListener.onPrebidResult(null, new UBBidRequestError(UBError.MISSING_DEPENDENCY, enabledPublisherId, adSpaceId, bannerSize));
            } else {
                requestPrebid(
                        enabledPublisherId, 
                        adSpaceId, 
                        BannerAdPresenter.class, 
                        adFormats, 
                        bannerSize, 
                        prebidListener);
            }
        }
    }

    /**
     * These are the key parts for the strategy. Banner requests add the size's ordinal, so sizes
     * with ordinals 0 and 1 for the same ids give parts [p, a, 0] and [p, a, 1]. Interstitials
     * pass a null size and get [p, a].
     */
    private static List buildRequestArgs(UBBannerSize bannerSize, String publisherId, String adSpaceId) throws Exception {
        if (bannerSize == null) {
            return Lists.of(publisherId, adSpaceId);
        } else {
            return Lists.of(publisherId, adSpaceId, bannerSize.ordinal());
        }
    }

    final void requestInterstitial(String adSpaceId, UnifiedBidding.PrebidListener prebidListener) {
        // The listener is not required up front here, unlike in requestBanner, so a null listener
        // reaches hasMissingParams.
        if (hasMissingParams(Pair.of(prebidListener, "prebidListener")) || TextUtils.isEmpty(adSpaceId)) {
            // With no listener, the missing-parameter log line is the only answer.
            if (prebidListener != null) {
                prebidListener.onPrebidResult(null, new UBBidRequestError(UBError.INVALID_REQUEST, this.publisherId, adSpaceId, null));
            }
        } else if (TextUtils.isEmpty(this.publisherId)) {
            this.logger.error(LogDomain.UNIFIED_BIDDING, "Unified Bidding is not enabled. Please call UnifiedBidding.enable(YOUR_PUBLISHER_ID) first.");
            prebidListener.onPrebidResult(null, new UBBidRequestError(UBError.INVALID_REQUEST, this.publisherId, adSpaceId, null));
        } else {
            Set<AdFormat> adFormats = this.formatsByPresenter.get(InterstitialAdPresenter.class);
            if (adFormats == null) {
                this.logger.error(LogDomain.UNIFIED_BIDDING,
                        "Can't get prebid for %s." +
                                "Please check your dependencies to make sure that %s module is connected.",
                        "Interstitial",
                        "smaato-sdk-interstitial");
                prebidListener.onPrebidResult(null, new UBBidRequestError(UBError.MISSING_DEPENDENCY, this.publisherId, adSpaceId, null));
            } else {
                requestPrebid(
                        this.publisherId, 
                        adSpaceId, 
                        InterstitialAdPresenter.class, 
                        adFormats, 
                        null, 
                        prebidListener);
            }
        }
    }

    /**
     * @param presenter sets strategy in order
     * to pass it to PrebidProvider which serves as a prebid AdRequester
     * @param bannerSize Nullable, if not null, prebidProvider will use it in request
     */
    private void requestPrebid(String publisherId,
            String adSpaceId,
            Class<? extends AdPresenter>presenter,
            Set<AdFormat> formats,
            UBBannerSize bannerSize,
            UnifiedBidding.PrebidListener prebidListener) {
        // The callable builds the key parts, map turns them into a strategy, and doOnNext hands
        // that strategy to loadPrebid. subscribeOn makes the source subscription run through the
        // io executor, and observeOn targets main only for this chain's own signals. The listener
        // is passed to loadPrebid as a method reference, so the thread its callback runs on is
        // left to PrebidProvider. The chain is subscribed with no callbacks of its own.
        PrebidRequester.argsFlow(publisherId, adSpaceId, bannerSize)
                .map(list -> createStrategy(presenter, list))
                .doOnNext(strategy -> dispatchPrebid(publisherId, adSpaceId, formats, bannerSize, prebidListener, strategy))
                .subscribeOn(this.executors.io())
                .observeOn(this.executors.main()).subscribe();
    }

    private void dispatchPrebid(String publisherId,
                                String adSpaceId,
                                Set formats, 
                                UBBannerSize bannerSize,
                                UnifiedBidding.PrebidListener prebidListener,
                                AdTypeStrategy strategy) {
        // User info and key-value pairs are read here at dispatch time, on the thread running the
        // chain, not when the request was made.
        prebidProvider.loadPrebid(publisherId, 
                adSpaceId, 
                formats, 
                strategy, 
                userInfoSupplier.get(), 
                keyValuePairsHolder.getKeyValuePairs(), 
                bannerSize,
                prebidListener::onPrebidResult);
    }

    private static Flow<List<?>> argsFlow(String publisherId, String adSpaceId, UBBannerSize size) {
        // Wrapping the call in a callable keeps the list from being built until the Flow invokes
        // it.
        return Flow.fromCallable(() -> buildRequestArgs(size, publisherId, adSpaceId));
    }

    final void loadConfiguration() {
        // Uses the stored publisher id as given, with no Hook1061 resolution.
        configurationProvider.fetchConfiguration(this.publisherId);
    }

    /**
     * @param paramChecks Pairs of param to check and custom param names. If param to check is null, param name will be used
     *                    in error log
     */
    private boolean hasMissingParams(Pair<?, String>... paramChecks) {
        // Gathers the names of every null parameter so that one log line lists them all. Example:
        // bannerSize null with a listener present logs [bannerSize] and returns true. Each name
        // passes Objects.requireNonNull. When every parameter is present, nothing is logged and
        // false is returned.
        final List<String> missingParams = new ArrayList<>();
        for (Pair<?, String> paramCheck : paramChecks) {
            if (paramCheck.first == null) {
                missingParams.add(Objects.requireNonNull(paramCheck.second));
            }
        }
        if (missingParams.isEmpty()) {
            return false;
        }
        this.logger.error(LogDomain.UNIFIED_BIDDING, "Missing required parameter(s): %s", missingParams);
        return true;
    }

}

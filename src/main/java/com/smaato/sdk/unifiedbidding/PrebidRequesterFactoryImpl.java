/*
 * Builds a new PrebidRequester each time it is applied to a publisher id, taking the provider, the
 * configuration, the user info and the executors from the DiConstructor. The formats map goes
 * through DiUnifiedBidding.prebidFormats with a logger before the requester receives it.
 */
package com.smaato.sdk.unifiedbidding;

import com.smaato.sdk.core.ad.SharedKeyValuePairsHolder;
import com.smaato.sdk.core.ad.UserInfoSupplier;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.log.DiLogLayer;
import com.smaato.sdk.flow.Flow;
import com.smaato.sdk.ub.config.ConfigurationProvider;
import com.smaato.sdk.ub.prebid.PrebidProvider;

import java.util.Map;

final class PrebidRequesterFactoryImpl extends PrebidRequester.PrebidRequesterFactory {
    private DiConstructor diConstructor;
    private Map formatsByPresenter;

    PrebidRequesterFactoryImpl(DiConstructor diConstructor, Map formatsByPresenter) {
        this.diConstructor = diConstructor;
        this.formatsByPresenter = formatsByPresenter;
    }

    @Override
    public final PrebidRequester apply(String publisherId) {
        return new PrebidRequester(publisherId, DiLogLayer.getLoggerFrom(this.diConstructor),
                DiUnifiedBidding.prebidFormats(DiLogLayer.getLoggerFrom(this.diConstructor), this.formatsByPresenter),
                this.diConstructor.get(PrebidProvider.class),
                this.diConstructor.get(ConfigurationProvider.class),
                this.diConstructor.get("UnifiedBidding", SharedKeyValuePairsHolder.class),
                this.diConstructor.get(UserInfoSupplier.class),
                this.diConstructor.get(Flow.Executors.class));
    }
}

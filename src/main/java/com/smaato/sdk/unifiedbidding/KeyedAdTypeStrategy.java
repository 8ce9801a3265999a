/*
 * Builds an ad type strategy from a presenter class and a list of key parts. Its unique key joins
 * those parts with underscores, and it never offers a cached response.
 */
package com.smaato.sdk.unifiedbidding;

import com.smaato.sdk.core.ad.AdPresenter;
import com.smaato.sdk.core.ad.ApiAdResponseCache;
import com.smaato.sdk.core.api.ApiAdResponse;
import com.smaato.sdk.core.repository.AdTypeStrategy;
import com.smaato.sdk.core.util.Joiner;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.collections.Lists;
import com.smaato.sdk.flow.Flow;

import java.util.List;

final class KeyedAdTypeStrategy implements AdTypeStrategy {
    private final Class<? extends AdPresenter> presenterClass;
    private final List<?> keyParts;

    KeyedAdTypeStrategy(Class<? extends AdPresenter> presenterClass, List<?> keyParts) {
        this.presenterClass = Objects.requireNonNull(presenterClass);
        this.keyParts = Lists.toImmutableList(Objects.requireNonNull(keyParts));
    }

    @Override
    public final Class<? extends AdPresenter> getAdPresenterClass() {
        return presenterClass;
    }

    @Override
    public final String getUniqueKey() {
        // Example: parts p, a and 2 give the key p_a_2, so parts that differ, such as a banner
        // size index, give keys that differ.
        return Joiner.join("_", keyParts);
    }

    @Override
    public final Flow<ApiAdResponse> getCachedAdResponse(ApiAdResponseCache apiAdResponseCache) {
        return Flow.empty();
    }
}

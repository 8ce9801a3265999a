/*
 * Stand-in for the Smaato SDK's AdTypeStrategy: which presenter a request is for, its cache key,
 * and its cached response.
 */
package com.smaato.sdk.core.repository;

import com.smaato.sdk.core.ad.AdPresenter;
import com.smaato.sdk.core.ad.ApiAdResponseCache;
import com.smaato.sdk.core.api.ApiAdResponse;
import com.smaato.sdk.flow.Flow;

public interface AdTypeStrategy {
    Class<? extends AdPresenter> getAdPresenterClass();

    String getUniqueKey();

    Flow<ApiAdResponse> getCachedAdResponse(ApiAdResponseCache cache);
}

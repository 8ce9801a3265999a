/*
 * Stand-in for the Smaato SDK's BannerAdPresenter: marks banner requests.
 */
package com.smaato.sdk.core.ad;

public interface BannerAdPresenter extends AdPresenter {
}

/*
 * Stand-in for the Smaato SDK's AdPresenter: the kind of ad a request is for.
 */
package com.smaato.sdk.core.ad;

public interface AdPresenter {
}

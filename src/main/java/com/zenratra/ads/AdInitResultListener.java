/*
 * A callback pair for the result of SDK init, with one method per outcome.
 */
package com.zenratra.ads;

public interface AdInitResultListener {
    void onSuccess();

    void onFailure(AdError adError);
}

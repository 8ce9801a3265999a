/*
 * A callback pair for the result of loading an ad, where a failure carries an AdError.
 */
package com.zenratra.ads;

public interface AdLoadListener {
    void loadSuccess();

    void loadError(AdError adError);
}

/*
 * Stand-in for the InMobi SDK's AdMetaInfo: facts about a loaded ad, here its placement id.
 */
package com.inmobi.ads;

public class AdMetaInfo {

    public final long placementId;

    AdMetaInfo(long placementId) {
        this.placementId = placementId;
    }
}

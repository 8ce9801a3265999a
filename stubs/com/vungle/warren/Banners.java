/*
 * Stand-in for the Vungle SDK's Banners: load a banner per placement and size, then take its view.
 * A load reports on the main looper (loaded once the SDK is initialised, else error 9).
 */
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

import java.util.HashSet;
import java.util.Set;

public class Banners {

    private static final Set<String> loaded = new HashSet<>();

    public static void loadBanner(final String placementId, final AdConfig.AdSize size, final LoadAdCallback callback) {
        Vungle.post(() -> {
            if (!Vungle.isInitialized()) {
                callback.onError(placementId, new VungleException(VungleException.VUNGLE_NOT_INITIALIZED, "Vungle is not initialized"));
                return;
            }
            // Every load succeeds once initialised; the real SDK can also fail one, as on no fill
            // or a network error.
            loaded.add(key(placementId, size));
            callback.onAdLoad(placementId);
        });
    }

    public static boolean canPlayAd(String placementId, AdConfig.AdSize size) {
        return loaded.contains(key(placementId, size));
    }

    /** Takes the loaded banner of the placement and size as a view, or null when none is loaded. */
    public static VungleBanner getBanner(String placementId, AdConfig.AdSize size, PlayAdCallback callback) {
        if (!loaded.remove(key(placementId, size))) {
            return null;
        }
        return new VungleBanner(Vungle.context, placementId, callback);
    }

    private static String key(String placementId, AdConfig.AdSize size) {
        return placementId + "/" + size;
    }
}

/*
 * Runnable that looks up the advertising id once and, when one is found, writes it to the shared
 * preferences and into the DeviceInfo field map. The caller must run it off the main thread, since
 * the lookup can block.
 */
package app.event;

import android.content.Context;
import android.text.TextUtils;

import com.zenratra.ads.Utils;

import analytics2.EventLogger;
import stats.keys.ParamKey;

/**
 * Reads the Google advertising id off the main thread, stores it as "GAID" and adds it to the
 * device fields, so the events after it carry it. Without Play services nothing is stored.
 */
class GaidFetcher implements Runnable {
    /**
     * The device fields that later events are built from; the id is added to its deciceStr map.
     */
    final DeviceInfo deviceInfo;
    final Context context;

    GaidFetcher(DeviceInfo deviceInfo, Context context) {
        this.deviceInfo = deviceInfo;
        this.context = context;
    }

    @Override
    public void run() {
        String gaid = Utils.getPlayAdId(context);
        EventLogger.logDebug("GaidFetcher => gaid: " + gaid);
        // A null or empty id changes nothing, so a GAID stored by an earlier run stays in place.
        if (!TextUtils.isEmpty(gaid)) {
            EventDataManager.sharedPrefs.putString("GAID", gaid);
            deviceInfo.deciceStr.put(ParamKey.GAID.getName(), gaid);
        }
    }
}

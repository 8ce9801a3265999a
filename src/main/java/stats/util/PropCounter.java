/*
 * Tracks per-prop counts persisted in sharedPrefs keyed by prop id, plus a comma-separated index
 * of every id ever added, and mirrors them in a static string map. addProp updates the stored
 * count and the index; reloadProps rebuilds the map from the index, and getAllProps reloads before
 * returning that same map instance.
 */
package stats.util;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashMap;

import app.event.EventDataManager;

public class PropCounter {

    private static HashMap<String, String> propCounts = new HashMap<>();

    public static int getPropCount(String propId) {
        return EventDataManager.sharedPrefs.getInt(propId, 0);
    }

    public static void reloadProps() {
        if (null == propCounts) {
            propCounts = new HashMap<>();
        } else {
            propCounts.clear();
        }

        String allPropIds = readPropIds();
        if (!TextUtils.isEmpty(allPropIds)) {
            for (String s : allPropIds.split(",")) {
                int cnt = EventDataManager.sharedPrefs.getInt(s, 0);
                // Ids whose stored count is zero or less are left out of the map.
                if (cnt > 0) {
                    propCounts.put(s, String.valueOf(cnt));
                }
            }
        }
    }

    private static String readPropIds() {
        return EventDataManager.sharedPrefs.getString("my_all_porp_ids");
    }

    public static void addProp(String propId, int newCount) {
        int currentCount = getPropCount(propId);
        // Adds to the persisted count, not the cached one, so a stored 3 plus a newCount of 2
        // stores and caches 5.
        int totalProps = currentCount + newCount;
        if (null == propCounts) {
            propCounts = new HashMap<>();
        }
        propCounts.put(propId, String.valueOf(totalProps));
        EventDataManager.sharedPrefs.putInt(propId, totalProps);
        savePropId(propId);
    }

    public static HashMap<String, String> getAllProps() {
        reloadProps();
        return propCounts;
    }

    private static void savePropId(String id) {
        String allPropIds = readPropIds();
        if (!TextUtils.isEmpty(allPropIds)) {
            // compare whole ids, not substrings of the comma-separated list
            if (!Arrays.asList(allPropIds.split(",")).contains(id)) {
                // For an index of "a,b" and id "c", the stored index becomes "a,b,c".
                allPropIds += ("," + id);
            }
        } else {
            allPropIds = id;
        }
        EventDataManager.sharedPrefs.putString("my_all_porp_ids", allPropIds);
    }
}

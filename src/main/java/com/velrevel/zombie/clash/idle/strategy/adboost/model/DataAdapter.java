/*
 * Reads AdConfig's per-type campaign lists through onPage, the one page rule that all queries
 * share. Only the next path moves the per-type cursor in AdConfig.cursors, so repeated picks
 * rotate while the has and get queries just read. Offer queries also drop entries that
 * TaskUtils.filterTaskData rejects.
 */
package com.velrevel.zombie.clash.idle.strategy.adboost.model;

import android.content.Context;
import android.text.TextUtils;

import com.zenratra.core.plugin.PluginHost;
import com.velrevel.zombie.clash.idle.strategy.adboost.AdType;
import com.velrevel.zombie.clash.idle.strategy.adboost.utils.ActionUtils;
import com.velrevel.zombie.clash.idle.strategy.adboost.utils.TaskUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Picks campaign entries of AdConfig by ad type and page. An entry whose page is empty shows on
 * every page; a null page asks for any entry of the type.
 */
public class DataAdapter {

    /**
     * A type with no list yields an immutable empty list, so callers can loop without a null
     * check; otherwise the list held in AdConfig's map is returned directly.
     */
    private static List<SelfAdData> list(String adType) {
        List<SelfAdData> list = AdConfig.getInstance().selfAds.get(adType);
        return list == null ? Collections.<SelfAdData>emptyList() : list;
    }

    /**
     * Matches are exact: "home,exit" shows on "exit", but " exit" with a space would not, because
     * the split parts are not trimmed.
     */
    private static boolean onPage(SelfAdData data, String page) {
        return page == null || TextUtils.isEmpty(data.page) || Arrays.asList(data.page.split(",")).contains(page);
    }

    /**
     * Up to num entries of adType for page, round robin: each pick starts after the entry the
     * last pick of that type ended on.
     */
    private static synchronized List<SelfAdData> next(String adType, String page, int num) {
        AdConfig config = AdConfig.getInstance();
        List<SelfAdData> all = list(adType);
        List<SelfAdData> picked = new ArrayList<>();
        Integer start = config.cursors.get(adType);
        // Scans at most one full lap from the cursor, so a type with fewer than num matching
        // entries returns fewer, never duplicates; an empty list returns empty because the loop
        // never runs.
        for (int i = 0; i < all.size() && picked.size() < num; i++) {
            // Example: three entries, cursor 2, num 2, all on the page: k is 2 then 0, and the
            // cursor ends at 1.
            int k = ((start == null ? 0 : start) + i) % all.size();
            if (onPage(all.get(k), page)) {
                picked.add(all.get(k));
                // The cursor is set past each pick, so the next call starts after the last entry
                // taken; a stored value equal to the size wraps through the modulo.
                config.cursors.put(adType, k + 1);
            }
        }
        return picked;
    }

    public static SelfAdData getNextSelfAdData(String adType) {
        return getNextSelfAdData(adType, null);
    }

    public static SelfAdData getNextSelfAdData(String adType, String page) {
        List<SelfAdData> picked = next(adType, page, 1);
        return picked.isEmpty() ? null : picked.get(0);
    }

    public static List<SelfAdData> getNextSelfNativeData(String cont, int num) {
        return next(AdType.NATIVE, cont, num);
    }

    public static List<SelfAdData> getSelfAdData(String adType) {
        // Returns a copy, so callers may change it without touching AdConfig's list.
        return new ArrayList<>(list(adType));
    }

    public static boolean hasSelfAd(String adType, String page) {
        for (SelfAdData data : list(adType)) {
            if (onPage(data, page)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasAdDataByType(String adType) {
        return !list(adType).isEmpty();
    }

    /**
     * The offers of a task type (0 install, 1 follow) whose task is not finished yet.
     */
    public static List<SelfAdData> getOffer(int taskType) {
        // Any taskType other than 1 means install.
        String type = taskType == 1 ? AdType.TASK_TYPE_FOLLOW : AdType.TASK_TYPE_INSTALL;
        List<SelfAdData> offers = new ArrayList<>();
        for (SelfAdData data : list(AdType.OFFER)) {
            if (type.equals(data.tasktype) && !TaskUtils.filterTaskData(data)) {
                offers.add(data);
            }
        }
        return offers;
    }

    public static SelfAdData getTask(int taskType) {
        List<SelfAdData> offers = getOffer(taskType);
        return offers.isEmpty() ? null : offers.get(0);
    }

    public static boolean hasTask(String cont) {
        for (SelfAdData data : list(AdType.OFFER)) {
            if (onPage(data, cont) && !TaskUtils.filterTaskData(data)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasFollowTask() {
        return !getOffer(1).isEmpty();
    }

    /**
     * Starts the first unfinished task of the task type source that shows on page cont.
     */
    public static void clickTask(String cont, int source) {
        // Goes through getOffer so a finished task is never restarted; prefers the current
        // activity and falls back to the app context when none is set.
        for (SelfAdData data : getOffer(source)) {
            if (onPage(data, cont)) {
                Context context = PluginHost.activity != null ? PluginHost.activity : PluginHost.appContext;
                ActionUtils.gotoAction(context, data, AdType.OFFER);
                return;
            }
        }
    }
}

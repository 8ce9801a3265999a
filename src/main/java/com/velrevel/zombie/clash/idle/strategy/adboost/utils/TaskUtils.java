/*
 * Keeps a static in-memory list of follow and install ad tasks and saves the whole list to
 * preferences under "taskAdDatas" after each change. initTaskData reloads the saved list, and the
 * other methods see only the in-memory list, so it must run first. addTaskData appends tasks that
 * are not already listed. checkEvent and checkTask update task states, and checkTask pays coins to
 * a reward listener. filterTaskData reports whether an ad matches a task already marked result.
 */
package com.velrevel.zombie.clash.idle.strategy.adboost.utils;

import android.text.TextUtils;

import com.zenratra.core.plugin.PluginHost;
import com.zenratra.core.plugin.RewardListener;
import com.zenratra.utils.LogUtils;
import com.velrevel.zombie.clash.idle.strategy.adboost.SelfAgent;
import com.velrevel.zombie.clash.idle.strategy.adboost.SelfConstant;
import com.velrevel.zombie.clash.idle.strategy.adboost.model.SelfAdData;
import com.velrevel.zombie.clash.idle.strategy.adboost.model.TaskData;

import java.util.ArrayList;

public final class TaskUtils {
    /**
     * Each task's result flag and other fields are changed in place, and the whole list is written
     * back under one preferences key.
     */
    private static final ArrayList<TaskData> taskDatas = new ArrayList<TaskData>();

    /**
     * Duplicate check. Follow tasks match on socialid plus feature, or on pageid plus feature.
     * Install tasks match on pkgname. On a match, or with no adData, it returns without adding or
     * saving.
     */
    public static void addTaskData(SelfAdData adData, String adType) {
        if (adData == null) {
            return;
        }
        for (TaskData data : taskDatas) {
            // A task counts as a duplicate only when both sides have the same tasktype. Tasks of
            // any other type never block an add.
            if ("follow".equals(data.tasktype) && "follow".equals(adData.tasktype)) {
                if (!TextUtils.isEmpty(adData.socialid) && !TextUtils.isEmpty(adData.feature)) {
                    if (adData.socialid.equals(data.socialid) && adData.feature.equals(data.feature)) {
                        return;
                    }
                }
                if (!TextUtils.isEmpty(adData.pageid) && !TextUtils.isEmpty(adData.feature)) {
                    if (adData.pageid.equals(data.pageid) && adData.feature.equals(data.feature)) {
                        return;
                    }
                }
            } else if ("install".equals(data.tasktype) && "install".equals(adData.tasktype)) {
                if (!TextUtils.isEmpty(adData.pkgname) && adData.pkgname.equals(data.pkgname)) {
                    return;
                }
            }
        }

        TaskData tmp = new TaskData();
        if (adData != null) {
            tmp.tasktype = adData.tasktype;
            tmp.pkgname = adData.pkgname;
            tmp.feature = adData.feature;
            tmp.socialid = adData.socialid;
            tmp.pageid = adData.pageid;
            tmp.page = adData.page;
            tmp.duration = adData.duration;
            tmp.coins = adData.coins;
            tmp.res = adData.res;
            tmp.ad_pubid = adData.ad_pubid;
        }
        tmp.adtype = adType;
        // The start time is stored in whole seconds since the epoch, not milliseconds.
        tmp.taskStartTime = System.currentTimeMillis() / 1000;
        taskDatas.add(tmp);
        PluginHost.preferences.putObject("taskAdDatas", taskDatas);
    }

    public static void checkEvent() {
        for (TaskData data : taskDatas) {
            // Null entries and tasks already marked result are skipped, so finished tasks are not
            // checked again.
            if (data == null
                    || data.result) {
                continue;
            }
            data.checkEvent();
        }

        try {
            // A save failure is only logged, so the caller continues with the in-memory states
            // already updated.
            PluginHost.preferences.putObject("taskAdDatas", taskDatas);
        } catch (Exception e) {
            LogUtils.logError("checkEvent error", e);
        }

    }

    /**
     * Sums coins for "offer" tasks that have a task result but are not yet marked result, and
     * marks them, so each task is paid once; a task paid before its install was heard sends its
     * install event here. For example, two such tasks with 5 coins each and exchange 10 give 100.
     * With no listener to pay, nothing is summed or marked.
     */
    public static void checkTask(RewardListener listener) {
        // The check is skipped only when neither the argument nor SelfAgent.activeListener can
        // receive coins.
        if (listener == null && SelfAgent.activeListener == null) {
            return;
        }
        try {

            int coins = 0;
            int j = 0;
            for (TaskData data : taskDatas) {
                if (data.result || !data.hasTaskResult()) {
                    continue;
                }
                // Only tasks whose adtype is "offer" are paid. Tasks of other ad types stay
                // unmarked even with a task result and are looked at again on every call.
                if ("offer".equals(data.adtype)) {
                    j++;
                    LogUtils.log("taskAdDatas of " + j + " coins = "
                            + data.coins * SelfConstant.exchange);
                    coins += data.coins * SelfConstant.exchange;
                    data.result = true;
                    data.checkEvent();
                }
            }


            LogUtils.log("taskAdDatas Constant.exchange=" + SelfConstant.exchange);
            LogUtils.log("taskAdDatas totalCoins=" + coins);

            if (coins > 0) {
                // The listener passed in takes precedence over SelfAgent.activeListener. When
                // coins is 0, no listener is called.
                if (listener != null) {
                    listener.onReward(PluginHost.appContext, coins);
                } else {
                    if (SelfAgent.activeListener != null) {
                        SelfAgent.activeListener.onReward(PluginHost.appContext, coins);
                    }
                }
            }
            // The list is saved even when no coins were paid, which keeps the result flags set in
            // this pass.
            PluginHost.preferences.putObject("taskAdDatas", taskDatas);
        } catch (Exception e) {
            LogUtils.logException(e);
        }

    }

    /**
     * Returns true when adData matches a task already marked result, using the same keys as the
     * duplicate check in addTaskData. A null adData, no match, or an exception during the scan
     * gives false.
     */
    public static boolean filterTaskData(SelfAdData adData) {
        if (adData == null) {
            return false;
        }
        try {
            for (TaskData data : taskDatas) {
                // Unlike addTaskData, which compares against every task, this compares only
                // against completed tasks.
                if (data == null || !data.result) {
                    continue;
                }
                if ("follow".equals(data.tasktype) && "follow".equals(adData.tasktype)) {

                    if (!TextUtils.isEmpty(adData.socialid) && !TextUtils.isEmpty(adData.feature)) {
                        if (adData.socialid.equals(data.socialid) && adData.feature.equals(data.feature)) {
                            return true;
                        }
                    }
                    if (!TextUtils.isEmpty(adData.pageid) && !TextUtils.isEmpty(adData.feature)) {
                        if (adData.pageid.equals(data.pageid) && adData.feature.equals(data.feature)) {
                            return true;
                        }
                    }
                } else if ("install".equals(data.tasktype) && "install".equals(adData.tasktype)) {
                    if (!TextUtils.isEmpty(adData.pkgname) && adData.pkgname.equals(data.pkgname)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return false;
    }

    public static void initTaskData() {
        try {
            // Clearing first means a repeated call replaces the list instead of adding the saved
            // tasks twice. If loading fails, the list stays empty.
            taskDatas.clear();
            // A stored value that is not an ArrayList throws a ClassCastException, which is caught
            // below.
            ArrayList<TaskData> task = (ArrayList<TaskData>) PluginHost.preferences.getObject("taskAdDatas");
            if (task != null) {
                taskDatas.addAll(task);
            }
        } catch (Exception e) {
            LogUtils.logError("init task data error", e);
        }
    }
}

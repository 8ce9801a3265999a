/*
 * Stores one started offer task and judges whether it is finished: follow tasks by elapsed
 * seconds, all others by the app being installed. checkEvent reports that completion once, guarded
 * by eventSent.
 */
package com.velrevel.zombie.clash.idle.strategy.adboost.model;

import android.content.pm.PackageManager;

import com.zenratra.core.plugin.PluginHost;
import com.zenratra.utils.LogUtils;
import com.velrevel.zombie.clash.idle.strategy.adboost.AdType;
import com.velrevel.zombie.clash.idle.strategy.adboost.SelfConstant;
import com.velrevel.zombie.clash.idle.strategy.adboost.utils.EventUtils;

import java.io.Serializable;

/**
 * One offer task the user started, kept in the store with the others (TaskUtils). result is true
 * once its reward has been paid.
 */
public class TaskData implements Serializable {
    public String tasktype;
    public String pkgname;
    public String feature;
    public String socialid;
    public String pageid;
    public String page;
    public String res;
    public String ad_pubid;
    public String adtype;
    public int duration;
    public int coins;
    /** Start time in seconds. */
    public long taskStartTime;
    public boolean result;
    /** The install event has been sent. */
    public boolean eventSent;

    /**
     * Sends the install event once the task is done.
     */
    public void checkEvent() {
        if (eventSent || !hasTaskResult()) {
            return;
        }
        // Set before sending, and even when no data agent is present, so the event is never
        // attempted twice.
        eventSent = true;
        if (SelfConstant.hasDataAgent) {
            SelfAdData data = new SelfAdData();
            data.pkgname = pkgname;
            data.res = res;
            data.ad_pubid = ad_pubid;
            EventUtils.event(adtype, page, EventUtils.INSTALL, data);
        }
    }

    /**
     * True when the task is done: an install task's app is installed, a follow task has lasted
     * its duration.
     */
    public boolean hasTaskResult() {
        if (AdType.TASK_TYPE_FOLLOW.equals(tasktype)) {
            // Example: a task started at 1000 with duration 30 is done from 1030 on; duration 0 is
            // done at once.
            return System.currentTimeMillis() / 1000 - taskStartTime >= duration;
        }
        // Any tasktype other than follow, null included, counts as an install task.
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed, which
            // becomes false.
            PluginHost.appContext.getPackageManager().getPackageInfo(pkgname, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        } catch (Exception e) {
            // Any other failure also counts as not done, after logging.
            LogUtils.logException(e);
            return false;
        }
    }
}

/*
 * Shows one offer task in a WebView page loaded from the unzipped template folder and supplies
 * that page's data. onCreate reads unique_id and ad_task_type from the intent, loads
 * taskdetail.htm, resets the JS bridge registry so only DetailModule is exposed as "OfferBridge",
 * and broadcasts an offer-displayed action. getTaskDetailData fetches and caches the task for the
 * static taskType and builds the JSON the page shows. gotoFollow and onDestroy both work on that
 * cached task, so they depend on getTaskDetailData having found one first.
 */
package com.velrevel.zombie.clash.idle.strategy.adboost.modelview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenratra.core.plugin.PluginConfig;
import com.zenratra.utils.b.JsBridge;
import com.zenratra.utils.b.JsBridgeRegistry;
import com.zenratra.utils.LogUtils;
import com.zenratra.utils.ImageCacheNames;
import com.zenratra.utils.ImageCache;
import com.velrevel.zombie.clash.idle.strategy.R;
import com.velrevel.zombie.clash.idle.strategy.adboost.SelfConstant;
import com.velrevel.zombie.clash.idle.strategy.adboost.model.DataAdapter;
import com.velrevel.zombie.clash.idle.strategy.adboost.model.SelfAdData;
import com.velrevel.zombie.clash.idle.strategy.adboost.module.DetailModule;
import com.velrevel.zombie.clash.idle.strategy.adboost.utils.ActionUtils;
import com.velrevel.zombie.clash.idle.strategy.adboost.utils.EventUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailModelView extends WebviewModelView {
    /**
     * Static, so it is shared by every instance: onCreate overwrites it from the intent, and
     * getTaskDetailData reads whatever value was set last, which is 0 if no intent ever supplied
     * one.
     */
    private static int taskType = 0;
    /**
     * Suffix of the displayed and dismissed broadcast actions; if the intent had no unique_id it
     * stays null and string concatenation turns it into "null".
     */
    private String uniqueId;
    /**
     * Set in getTaskDetailData and read by gotoFollow and onDestroy; it stays null until
     * DataAdapter returns a task.
     */
    private SelfAdData taskData;

    public DetailModelView() {
    }

    /**
     * Builds a file URL to the detail template inside the folder named by
     * SelfConstant.upZipTemplatePath.
     */
    private String buildTaskDetailUrl() {
        return "file:///" + SelfConstant.upZipTemplatePath + File.separator + "taskdetail.htm";
    }

    public void finish() {
        if (this.activity != null && !this.activity.isFinishing()) {
            this.activity.finish();
        }

    }

    /**
     * Needs onCreate first, since the strings come from activity. The task is fetched once and
     * then reused. With no task the object is empty; a JSONException returns only what was put so
     * far.
     */
    public JSONObject getTaskDetailData() {
        JSONObject datas = new JSONObject();
        if (this.taskData == null) {
            // The cache is replaced only when a task comes back, so after a null result the next
            // call asks DataAdapter again.
            SelfAdData ad = DataAdapter.getTask(taskType);
            if (ad != null) {
                this.taskData = ad;
            }
        }

        if (this.taskData != null) {
            try {
                // Copies icon into res before the task is shown; gotoFollow does the same before
                // acting on it.
                this.taskData.res = this.taskData.icon;
                String defaultText = this.activity.getString(R.string.legionzombie_offer_tip_earn);
                String nextEarn = this.activity.getString(R.string.legionzombie_offer_next);
                datas.putOpt("showTaskTitle", 1);
                if (SelfConstant.showCoins) {
                    // The product is cast to int, so any fraction is dropped before it is appended
                    // to the tip text after a space.
                    datas.putOpt("offerTipEarn", defaultText + " " + (int)(this.taskData.coins * SelfConstant.exchange));
                    datas.putOpt("offerCoins", SelfConstant.currencyUnit);
                } else {
                    datas.putOpt("offerTipEarn", nextEarn);
                    datas.putOpt("offerCoins", "");
                }

                String path;
                // The icon source is chosen in this order: the local cache file if the URL is
                // cached, otherwise the remote URL if it is non-empty, otherwise the bundled
                // placeholder; for "a/b/pic.png" the cache name is built from "pic.png", and a URL
                // with no slash is used whole.
                if (ImageCache.getInstance().isCached(this.taskData.iconurl)) {
                    path = this.taskData.iconurl.substring(this.taskData.iconurl.lastIndexOf("/") == -1 ? 0 : this.taskData.iconurl.lastIndexOf("/") + 1);
                    datas.putOpt("icon", "file://" + PluginConfig.cacheDir + ImageCacheNames.fileName(path));
                } else if (!TextUtils.isEmpty(this.taskData.iconurl)) {
                    datas.putOpt("icon", this.taskData.iconurl);
                } else {
                    datas.putOpt("icon", "file:///android_res/drawable/legionzombie_placeholder.png");
                }

                // The offer-specific text wins whenever it is non-empty, and the generic field is
                // the fallback; sdesc and title below follow the same rule.
                if (!TextUtils.isEmpty(this.taskData.offer_ldesc)) {
                    datas.putOpt("ldesc", this.taskData.offer_ldesc);
                } else {
                    datas.putOpt("ldesc", this.taskData.ldesc);
                }

                if (!TextUtils.isEmpty(this.taskData.offer_sdesc)) {
                    datas.putOpt("sdesc", this.taskData.offer_sdesc);
                } else {
                    datas.putOpt("sdesc", this.taskData.sdesc);
                }

                if (!TextUtils.isEmpty(this.taskData.offer_title)) {
                    datas.putOpt("title", this.taskData.offer_title);
                } else {
                    datas.putOpt("title", this.taskData.title);
                }

                // A separate try, so a failure while tracing or sending the show event is logged
                // without discarding the JSON already built.
                try {
                    LogUtils.trace("adboost", "offer", null, "show==>" + this.taskData.pkgname);
                    if (SelfConstant.hasDataAgent) {
                        EventUtils.event("offer", null, "show", this.taskData);
                    }
                } catch (Exception e) {
                    LogUtils.logException(e);
                }
            } catch (JSONException e) {
                LogUtils.logException(e);
            }
        }

        return datas;
    }

    /**
     * Does nothing until getTaskDetailData has cached a task; the start time is stored in whole
     * seconds since the epoch.
     */
    public void gotoFollow() {
        if (this.taskData != null) {
            this.taskData.res = this.taskData.icon;
            this.taskData.taskStartTime = System.currentTimeMillis() / 1000L;
            ActionUtils.gotoAction(this.activity, this.taskData, "offer");
            try {
                if (SelfConstant.hasDataAgent) {
                    EventUtils.event(this.getPlacementId(), null, "click", this.taskData);
                }
            } catch (Exception e) {
                LogUtils.logException(e);
            }

        }
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        // Without an intent, uniqueId stays null and taskType keeps the value from the previous
        // page.
        if (activity != null && activity.getIntent() != null) {
            this.uniqueId = activity.getIntent().getStringExtra("unique_id");
            taskType = activity.getIntent().getIntExtra("ad_task_type", 0);
        }

        try {
            // Any exception in this block is logged and skips the remaining steps, including the
            // displayed broadcast; clearing first removes modules other pages registered, such as
            // MoreModule.
            this.webView.loadUrl(this.buildTaskDetailUrl());
            JsBridge.getRegistry().clear();
            JsBridgeRegistry manager = JsBridge.getRegistry();
            manager.setName("OfferBridge");
            manager.register(DetailModule.class);
            if (activity != null) {
                // Tell the host app that the offer page is shown
                String packageName = activity.getPackageName();
                // With package "com.example" and uniqueId "42", the action is
                // "com.example.offer.displayed:42".
                activity.sendBroadcast(new Intent(packageName + ".offer.displayed:" + this.uniqueId));
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }

    }

    @Override
    public void onDestroy() {
        try {
            // Sent through the plugin host's application context with the same uniqueId suffix as
            // the displayed broadcast.
            String packageName = com.zenratra.core.plugin.PluginHost.appContext.getPackageName();
            Intent intent = new Intent(packageName + ".offer.dismissed:" + this.uniqueId);
            com.zenratra.core.plugin.PluginHost.appContext.sendBroadcast(intent);
        } catch (Exception e) {
            LogUtils.logException(e);
        }

        try {
            // If no task was ever loaded, reading pkgname throws and the catch logs it, so no
            // close event is sent in that case.
            LogUtils.trace("adboost", "offer", null, "close==>" + this.taskData.pkgname);
            if (SelfConstant.hasDataAgent) {
                EventUtils.event("offer", null, "close", this.taskData);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }

    }

    @Override
    public String getPlacementId() {
        return "offer";
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    /**
     * Saves nothing; a recreated page rebuilds itself from the intent extras in onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }
}

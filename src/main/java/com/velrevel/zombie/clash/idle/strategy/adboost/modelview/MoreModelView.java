/*
 * Shows the "more" app wall: a WebView page loaded from morewall.htm in the unzipped template
 * folder and filled with a list of self ads. onCreate loads the page, broadcasts a more-displayed
 * action and logs a show event. onResume resets the JS bridge so only MoreModule is exposed as
 * "MoreBridge" and reloads the page. getMoreDatas refreshes the static ad list and builds the page
 * JSON, and gotoMarketByMore indexes into that same list, so an index from the page refers to the
 * order produced by the last getMoreDatas call. onDestroy broadcasts dismissal and logs a close
 * event.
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
import com.zenratra.utils.JsonUtils;
import com.velrevel.zombie.clash.idle.strategy.R;
import com.velrevel.zombie.clash.idle.strategy.adboost.SelfConstant;
import com.velrevel.zombie.clash.idle.strategy.adboost.model.AdConfig;
import com.velrevel.zombie.clash.idle.strategy.adboost.model.ConditionStyle;
import com.velrevel.zombie.clash.idle.strategy.adboost.model.DataAdapter;
import com.velrevel.zombie.clash.idle.strategy.adboost.model.SelfAdData;
import com.velrevel.zombie.clash.idle.strategy.adboost.module.MoreModule;
import com.velrevel.zombie.clash.idle.strategy.adboost.utils.ActionUtils;
import com.velrevel.zombie.clash.idle.strategy.adboost.utils.EventUtils;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreModelView extends WebviewModelView {
    private String uniqueId;
    /**
     * Static and shared by all instances; replaced on every getMoreDatas call and read by
     * gotoMarketByMore.
     */
    private static List<SelfAdData> moreAds;

    public MoreModelView() {
    }

    private String buildMoreUrl() {
        return "file:///" + SelfConstant.upZipTemplatePath + File.separator + "morewall.htm";
    }

    public void finish() {
        if (this.activity != null && !this.activity.isFinishing()) {
            this.activity.finish();
        }

    }

    /**
     * Needs onCreate first, since the strings come from activity. A non-empty config title
     * replaces the default.
     */
    public JSONObject getMoreDatas() {
        moreAds = DataAdapter.getSelfAdData("more");
        String defaultTitle = this.activity.getString(R.string.legionzombie_more_classic_apps);
        String moreTitle = defaultTitle;
        // nextInt(2) yields 0 or 1, so each call picks the play-now label or the start-now label
        // at random.
        int btnTitleValue = (new Random()).nextInt(2);
        String installTitle = btnTitleValue == 0 ? this.activity.getString(R.string.legionzombie_play_now) : this.activity.getString(R.string.legionzombie_start_now);
        String moreTipFree = this.activity.getString(R.string.legionzombie_offer_tip_free);
        JSONObject datas = new JSONObject();
        ConditionStyle config = AdConfig.getInstance().getConditionStyleByName("more");
        // The configured title replaces the default only when a "more" config exists and its title
        // is non-empty.
        if (config != null && !TextUtils.isEmpty(config.title)) {
            moreTitle = config.title;
        }

        try {
            datas.putOpt("moreTitle", moreTitle);
            datas.putOpt("installTitle", installTitle);
            datas.putOpt("moreTipFree", moreTipFree);
            JSONArray moreArray = new JSONArray();
            Iterator<SelfAdData> iterator = moreAds.iterator();

            while(iterator.hasNext()) {
                SelfAdData ad = iterator.next();
                // Each ad is serialized with JsonUtils and parsed back, so all of its fields reach
                // the page; only "icon" is then overwritten.
                JSONObject moreJson = new JSONObject(JsonUtils.toJson(ad));
                boolean hasLocalIcon = ImageCache.getInstance().isCached(ad.iconurl);
                // A failure while setting the icon is logged and the item is still added
                try {
                    String path;
                    if (hasLocalIcon) {
                        // The cache file name comes from the last path segment, for example
                        // "a/b/icon.png" becomes "icon.png"; with no slash the whole URL is used.
                        path = ad.iconurl.substring(ad.iconurl.lastIndexOf("/") == -1 ? 0 : ad.iconurl.lastIndexOf("/") + 1);
                        moreJson.putOpt("icon", "file://" + PluginConfig.cacheDir + ImageCacheNames.fileName(path));
                    } else if (!TextUtils.isEmpty(ad.iconurl)) {
                        moreJson.putOpt("icon", ad.iconurl);
                    } else {
                        moreJson.putOpt("icon", "file:///android_res/drawable/legionzombie_placeholder.png");
                    }
                } catch (JSONException e) {
                    LogUtils.logException(e);
                }

                // Items are appended in list order, so array position i matches moreAds index i as
                // used by gotoMarketByMore.
                moreArray.put(moreJson);
            }

            datas.putOpt("list", moreArray);
        } catch (JSONException e) {
            LogUtils.logException(e);
        }

        return datas;
    }

    /**
     * Does nothing when moreAds is null or the index is past its end; with three ads, index 3 is
     * ignored.
     */
    public void gotoMarketByMore(int index) {
        if (moreAds != null && moreAds.size() > index) {
            SelfAdData data = moreAds.get(index);
            // Copies icon into res before the action, in the same way DetailModelView.gotoFollow
            // does.
            data.res = data.icon;
            ActionUtils.gotoAction(this.activity, data, "more");

            try {
                LogUtils.trace("adboost", "more", null, "click==>" + data.pkgname);
                if (SelfConstant.hasDataAgent) {
                    EventUtils.event(this.getPlacementId(), null, "click", data);
                }
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }

    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        // If unique_id is missing, the broadcast actions end in ":null".
        if (activity != null && activity.getIntent() != null) {
            this.uniqueId = activity.getIntent().getStringExtra("unique_id");
        }

        try {
            this.webView.loadUrl(this.buildMoreUrl());
            // The page load and the displayed broadcast share one try, but the show event below
            // has its own, so it is still logged when this block fails.
            String packageName = com.zenratra.core.plugin.PluginHost.appContext.getPackageName();
            Intent intent = new Intent(packageName + ".more.displayed:" + this.uniqueId);
            com.zenratra.core.plugin.PluginHost.appContext.sendBroadcast(intent);
        } catch (Exception e) {
            LogUtils.logException(e);
        }

        try {
            LogUtils.trace("adboost", "more", null, "show");
            if (SelfConstant.hasDataAgent) {
                EventUtils.event("more", null, "show", null);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }

    }

    @Override
    public void onDestroy() {
        try {
            String packageName = com.zenratra.core.plugin.PluginHost.appContext.getPackageName();
            // Uses the same uniqueId suffix as the displayed broadcast sent in onCreate.
            Intent intent = new Intent(packageName + ".more.dismissed:" + this.uniqueId);
            com.zenratra.core.plugin.PluginHost.appContext.sendBroadcast(intent);
        } catch (Exception e) {
            LogUtils.logException(e);
        }

        try {
            LogUtils.trace("adboost", "more", null, "close");
            if (SelfConstant.hasDataAgent) {
                EventUtils.event("more", null, "close", null);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }

    }

    @Override
    public void onResume() {
        // Clearing first drops any module registered earlier, such as the DetailModule that
        // DetailModelView installs, leaving only MoreModule.
        JsBridge.getRegistry().clear();
        JsBridgeRegistry manager = JsBridge.getRegistry();
        manager.setName("MoreBridge");
        manager.register(MoreModule.class);
        // Reloads after registration, so the page loaded in onCreate runs again with this bridge
        // in place.
        this.webView.reload();
    }

    @Override
    public String getPlacementId() {
        return "more";
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }
}

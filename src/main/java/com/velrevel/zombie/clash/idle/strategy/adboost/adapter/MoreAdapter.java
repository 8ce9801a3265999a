/*
 * Prepares and opens the "more" list screen. loadMoreAd creates and registers a MoreAdReceiver
 * tied to this instance's uniqueId and reports loaded at once, with no network or stock check.
 * Callers use the static hasMore for that check. show starts AdActivity in MORE mode with the same
 * uniqueId and needs an earlier loadMoreAd to set the context.
 */
package com.velrevel.zombie.clash.idle.strategy.adboost.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zenratra.utils.LogUtils;
import com.velrevel.zombie.clash.idle.strategy.adboost.AdActivity;
import com.velrevel.zombie.clash.idle.strategy.adboost.SelfConstant;
import com.velrevel.zombie.clash.idle.strategy.adboost.model.DataAdapter;
import com.velrevel.zombie.clash.idle.strategy.adboost.receiver.MoreAdReceiver;

import java.io.File;
import java.util.List;
import java.util.UUID;

public class MoreAdapter implements AdAdapter {

    private final String uniqueId = UUID.randomUUID().toString();

    private AdAdapterListener listener;

    private Context context;

    private MoreAdReceiver receiver = null;

    /**
     * Any exception, such as one from DataAdapter, counts as having no list.
     */
    public static boolean hasMore() {
        try {
            File file = new File(SelfConstant.upZipTemplatePath);
            // Entries alone are not enough; the unzipped template path must also exist.
            if (!file.exists()) return false;

            List more = DataAdapter.getSelfAdData("more");
            return more != null && more.size() > 0;
        } catch (Exception e) {
            LogUtils.logError("hasMore error", e);
            return false;
        }

    }

    public void loadMoreAd(Context ctx) {
        this.context = ctx;

        // One receiver is reused across loads until onDestroy clears it.
        if (null == receiver) {
            receiver = new MoreAdReceiver(context, uniqueId, this, listener);
        }
        receiver.register();

        // Always reported as loaded, even with no entries, so check hasMore before calling show.
        if (listener != null) listener.onAdLoaded(this);

    }

    @Override
    public void onDestroy() {
        if (receiver != null) {
            receiver.unregister();
            receiver = null;
        }
    }


    public void setAdAdapterListener(AdAdapterListener l) {
        this.listener = l;
    }


    /**
     * 显示更多列表
     */
    public void show() {
        Intent intent = new Intent(context, AdActivity.class);
        intent.putExtra("unique_id", uniqueId);
        intent.putExtra("view_type", AdActivity.MORE);
        // NEW_TASK is added only when the context cannot host the new Activity in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


}

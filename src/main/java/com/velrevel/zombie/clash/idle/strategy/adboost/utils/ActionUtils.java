/*
 * Starts an ACTION_VIEW activity for a campaign or for an online param. A target is either a link
 * that opens directly, or a package name that opens its store page. The store is tried through its
 * market URI first, and through the store's web page when no app handles that URI. Offers also
 * record the task the user starts before the page opens.
 */
package com.velrevel.zombie.clash.idle.strategy.adboost.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.zenratra.core.plugin.PluginHost;
import com.zenratra.utils.LogUtils;
import com.velrevel.zombie.clash.idle.strategy.adboost.AdType;
import com.velrevel.zombie.clash.idle.strategy.adboost.model.AdConfig;
import com.velrevel.zombie.clash.idle.strategy.adboost.model.SelfAdData;

/**
 * Opens what a campaign leads to: its link when it has one, else its app's store page.
 */
public class ActionUtils {

    /**
     * Opens the campaign's target; an offer also records the task the user starts.
     */
    public static void gotoAction(Context context, SelfAdData data, String adType) {
        if (data == null) {
            return;
        }
        try {
            // The task is recorded before the page opens, so it exists even when the open attempt
            // fails.
            if (AdType.OFFER.equals(adType)) {
                TaskUtils.addTaskData(data, adType);
            }
            // Falls back to the app context when none is given; open then adds NEW_TASK because
            // that context is no Activity.
            Context ctx = context != null ? context : PluginHost.appContext;
            // A non-empty url wins over pkgname. When both are empty, the store URIs are built
            // with an empty id.
            if (!TextUtils.isEmpty(data.url)) {
                open(ctx, data.url);
            } else {
                openStore(ctx, data.pkgname);
            }
        } catch (Exception e) {
            LogUtils.logError("gotoAction error", e);
        }
    }

    /**
     * Opens the target the online param curTrigger names: a link, or the package whose store
     * page opens.
     */
    public static void gotoAction(String curTrigger) {
        // The param's value itself decides the target, and an empty or missing value opens
        // nothing.
        String target = AdConfig.getInstance().getAppParams(curTrigger);
        if (TextUtils.isEmpty(target)) {
            return;
        }
        Context ctx = PluginHost.activity != null ? PluginHost.activity : PluginHost.appContext;
        // Any value containing "://" counts as a link; anything else is treated as a package name.
        if (target.contains("://")) {
            open(ctx, target);
        } else {
            openStore(ctx, target);
        }
    }

    private static void openStore(Context ctx, String pkgname) {
        // The market URI comes first; the web page is tried only when no activity handled it.
        if (!open(ctx, "market://details?id=" + pkgname)) {
            open(ctx, "https://play.google.com/store/apps/details?id=" + pkgname);
        }
    }

    private static boolean open(Context ctx, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity.
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            ctx.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            // Only ActivityNotFoundException is turned into false. Other exceptions pass to the
            // caller, where only the campaign form of gotoAction catches them.
            return false;
        }
    }
}

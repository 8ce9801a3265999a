/*
 * Builds the ad or exit page inside AdActivity from the intent extras, then reports to two places:
 * broadcasts that the adapter's AdReceiver turns into callbacks, and analytics events through
 * EventUtils. onCreate must run first, since it sets the mode, the campaign and the layout that
 * bind, click and the lifecycle methods rely on. Broadcasts need a kind and a unique_id; analytics
 * events need a campaign.
 */
package com.velrevel.zombie.clash.idle.strategy.adboost.modelview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratra.core.plugin.PluginConfig;
import com.zenratra.utils.LogUtils;
import com.zenratra.utils.ImageCache;
import com.velrevel.zombie.clash.idle.strategy.R;
import com.velrevel.zombie.clash.idle.strategy.adboost.AdType;
import com.velrevel.zombie.clash.idle.strategy.adboost.SelfConstant;
import com.velrevel.zombie.clash.idle.strategy.adboost.model.DataAdapter;
import com.velrevel.zombie.clash.idle.strategy.adboost.model.SelfAdData;
import com.velrevel.zombie.clash.idle.strategy.adboost.model.SelfImageInfo;
import com.velrevel.zombie.clash.idle.strategy.adboost.receiver.AdReceiver;
import com.velrevel.zombie.clash.idle.strategy.adboost.receiver.ExitReceiver;
import com.velrevel.zombie.clash.idle.strategy.adboost.utils.ActionUtils;
import com.velrevel.zombie.clash.idle.strategy.adboost.utils.EventUtils;

/**
 * AdActivity's view of view_type 1, in one of three modes: the exit dialog (page "exit", with the
 * campaign when show_ad), the icon's campaign (icon_show with icon_data), else a self
 * interstitial for the page. Interstitial and exit report to their adapter's receiver through
 * the broadcasts AdReceiver names.
 */
public class InterstitialModelView implements BaseModelView {
    private Activity activity;
    private String uniqueId;
    /**
     * The page extra; it goes to DataAdapter to pick a campaign and to EventUtils with each event.
     */
    private String page;
    /** Broadcast kind; null for the icon's page, which reports nothing. */
    private String kind;
    /**
     * Stays interstitial except in icon mode, where events and clicks go under the icon type.
     */
    private String adType = AdType.INTERSTITIAL;
    /**
     * Null in the exit dialog without show_ad, or when no campaign matches the page.
     */
    private SelfAdData adData;

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
        Intent intent = activity.getIntent();
        uniqueId = intent.getStringExtra("unique_id");
        page = intent.getStringExtra("page");
        // The icon flag wins over the page, so an icon page whose page extra is "exit" is still
        // the icon's page and sends no broadcasts.
        if (intent.getBooleanExtra("icon_show", false)) {
            adType = AdType.ICON;
            adData = (SelfAdData) intent.getSerializableExtra("icon_data");
        } else if (AdType.PAGE_EXIT.equals(page)) {
            kind = AdType.PAGE_EXIT;
            if (intent.getBooleanExtra("show_ad", false)) {
                adData = DataAdapter.getNextSelfAdData(AdType.INTERSTITIAL, page);
            }
        } else {
            kind = AdType.INTERSTITIAL;
            adData = DataAdapter.getNextSelfAdData(AdType.INTERSTITIAL, page);
        }

        if (AdType.PAGE_EXIT.equals(kind)) {
            activity.setContentView(R.layout.legionzombie_exit);
            activity.findViewById(R.id.legionzombie_exitYes).setOnClickListener(v -> answer(ExitReceiver.YES));
            activity.findViewById(R.id.legionzombie_exitNo).setOnClickListener(v -> answer(ExitReceiver.NO));
            // The dialog shows with or without a campaign; only its ad block is hidden.
            activity.findViewById(R.id.legionzombie_exitAd).setVisibility(adData == null ? View.GONE : View.VISIBLE);
        } else if (adData == null) {
            // A non-exit page with nothing to show closes at once, before any displayed broadcast
            // or show event.
            activity.finish();
            return;
        } else {
            activity.setContentView(R.layout.legionzombie_interstitial);
            activity.findViewById(R.id.legionzombie_adClose).setOnClickListener(v -> activity.finish());
        }
        if (adData != null) {
            bind();
        }
        // Reached for the exit dialog and for any page with a campaign; send and event skip
        // whatever does not apply.
        send(AdReceiver.DISPLAYED);
        event(EventUtils.SHOW);
    }

    private void bind() {
        ((TextView) activity.findViewById(R.id.legionzombie_adTitle)).setText(adData.title);
        ((TextView) activity.findViewById(R.id.legionzombie_adDesc)).setText(adData.sdesc);
        ImageCache.getInstance().load(adData.iconurl, (ImageView) activity.findViewById(R.id.legionzombie_adIcon));
        // The reported creative defaults to the icon and becomes the large image's URL only when
        // the layout has a media view and the campaign has an "l" image.
        adData.res = adData.icon;
        ImageView media = activity.findViewById(R.id.legionzombie_adMedia);
        SelfImageInfo image = adData.getRandomImageByType("l");
        if (media != null && image != null) {
            adData.res = image.imgurl;
            ImageCache.getInstance().load(PluginConfig.fullUrl(PluginConfig.imageBaseUrl, image.imgurl), media);
        }
        ((TextView) activity.findViewById(R.id.legionzombie_adAction)).setText(R.string.legionzombie_play_now);
        // The action button, icon and media all click through; ids missing from the layout are
        // skipped.
        for (int id : new int[]{R.id.legionzombie_adAction, R.id.legionzombie_adIcon, R.id.legionzombie_adMedia}) {
            View view = activity.findViewById(id);
            if (view != null) {
                view.setOnClickListener(v -> click());
            }
        }
    }

    private void click() {
        // Opens the campaign first, then reports the click both as a broadcast and as an event.
        LogUtils.trace(AdType.ADBOOST, adType, null, "click==>" + adData.pkgname);
        ActionUtils.gotoAction(activity, adData, adType);
        send(AdReceiver.CLICKED);
        event(EventUtils.CLICK);
    }

    private void answer(String event) {
        send(event);
        activity.finish();
    }

    private void send(String event) {
        // Icon mode has no kind, and a missing unique_id leaves no receiver to address, so either
        // sends nothing.
        if (kind != null && uniqueId != null) {
            activity.sendBroadcast(new Intent(AdReceiver.action(activity, kind, event, uniqueId)));
        }
    }

    private void event(String eventType) {
        try {
            if (adData != null && SelfConstant.hasDataAgent) {
                EventUtils.event(adType, page, eventType, adData);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onResume() {
    }

    /**
     * Back closes the page; on the exit dialog it declines.
     */
    @Override
    public boolean onBackPressed() {
        if (AdType.PAGE_EXIT.equals(kind)) {
            send(ExitReceiver.NO);
        }
        return true;
    }

    @Override
    public void onDestroy() {
        // Sends dismissed whatever the mode; with no campaign only the broadcast goes out, not the
        // close event.
        send(AdReceiver.DISMISSED);
        event(EventUtils.CLOSE);
    }

    @Override
    public String getPlacementId() {
        // Reports the interstitial placement in all three modes.
        return AdType.INTERSTITIAL;
    }
}

/*
 * Builds a self-served banner or native-style ad view from locally held ad data and hands it to a
 * listener. loadBannerAd stores the context and builds the view at once, choosing the layout by
 * the size set with setAdSize. MEDIUM_RECTANGLE gets a large-image layout, and every other size,
 * null included, gets a compact icon layout. The listener gets NO_FILL when no suitable data
 * exists, or else the finished view later on PluginHost.handler. Taps on the view or its button go
 * to handleClick, which opens the ad's action and reports the click; showAd only logs and reports
 * an impression.
 */
package com.velrevel.zombie.clash.idle.strategy.adboost.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenratra.core.plugin.PluginHost;
import com.zenratra.core.plugin.PluginConfig;
import com.zenratra.utils.LogUtils;
import com.zenratra.utils.ImageCache;
import com.velrevel.zombie.clash.idle.strategy.R;
import com.velrevel.zombie.clash.idle.strategy.adboost.AdError;
import com.velrevel.zombie.clash.idle.strategy.adboost.AdSize;
import com.velrevel.zombie.clash.idle.strategy.adboost.SelfConstant;
import com.velrevel.zombie.clash.idle.strategy.adboost.model.AdConfig;
import com.velrevel.zombie.clash.idle.strategy.adboost.model.ConditionStyle;
import com.velrevel.zombie.clash.idle.strategy.adboost.model.DataAdapter;
import com.velrevel.zombie.clash.idle.strategy.adboost.model.SelfAdData;
import com.velrevel.zombie.clash.idle.strategy.adboost.model.SelfImageInfo;
import com.velrevel.zombie.clash.idle.strategy.adboost.utils.ActionUtils;
import com.velrevel.zombie.clash.idle.strategy.adboost.utils.EventUtils;

import java.util.Random;

public class BannerAdapter implements AdAdapter {
    /**
     * Set on each load; while it is null, showAd and handleClick return without doing anything.
     */
    private SelfAdData adData;
    /**
     * The view last inflated; in the native branch it is inflated even when the load then ends in
     * NO_FILL.
     */
    View adView;
    private Context context;
    /**
     * Read only while populating, so it must be set before loadBannerAd to take effect.
     */
    private AdSize adSize;
    /**
     * Must be set before loadBannerAd; a load without it builds the view but reports neither
     * errors nor success.
     */
    AdAdapterListener listener;

    /**
     * Builds the view on the calling thread; only the loaded callback is deferred.
     */
    public void loadBannerAd(Context context) {
        this.context = context;

        populateAd();
    }

    public void setAdAdapterListener(AdAdapterListener listener) {
        this.listener = listener;
    }


    @Override
    public void onDestroy() {
        //no need
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /**
     * Reports an impression only and does not attach or display adView, which is left to the
     * listener that received it. It also sets res back to the icon, replacing the image url the
     * native branch stored.
     */
    public void showAd() {
        if (adData == null) {
            return;
        }
        try {
            LogUtils.trace("adboost", "banner", null, "show==>" + adData.pkgname);
            adData.res = adData.icon;
            if (SelfConstant.hasDataAgent) {
                EventUtils.event("banner", null, "show", adData);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    private void populateAd() {
        // Native branch: it inflates from PluginHost.appContext rather than the passed context,
        // and checks for data only after inflating.
        if (adSize == AdSize.MEDIUM_RECTANGLE) {
            int templateId = -1;
            ConditionStyle conditionStyle = AdConfig.getInstance().getConditionStyleByName("native");
            if (conditionStyle != null) {
                // Only "n1" is recognised, and the fallback below is the same layout, so every
                // path ends on legionzombie_native_1.
                switch (conditionStyle.getTemplateNumber()) {
                    case "n1":
                        templateId = R.layout.legionzombie_native_1;
                        break;
                }
            }
            if (templateId == -1) {
                templateId = R.layout.legionzombie_native_1;
            }
            LayoutInflater inflater = (LayoutInflater) PluginHost.appContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater == null) {
                return;
            }

            adView = inflater.inflate(templateId, null);
            ViewGroup.LayoutParams flp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            adView.setLayoutParams(flp);

            // The ad needs an image of type "l"; data without one counts as NO_FILL, just like no
            // data at all.
            adData = DataAdapter.getNextSelfAdData("native");
            boolean hasImg = false;
            SelfImageInfo imgInfo = null;
            if (adData != null) {
                imgInfo = adData.getRandomImageByType("l");
                if (imgInfo != null) {
                    hasImg = true;
                }
            }
            if (!hasImg) {
                if (this.listener != null) {
                    this.listener.onAdError(this, AdError.NO_FILL);
                }

                return;
            }
            TextView title = adView.findViewById(R.id.legionzombie_adTitle);
            TextView desc = adView.findViewById(R.id.legionzombie_adDesc);
            ImageView media = adView.findViewById(R.id.legionzombie_adMedia);
            TextView btn = adView.findViewById(R.id.legionzombie_adAction);
            if (title != null) {
                title.setText(adData.title);
            }
            if (desc != null) {
                desc.setText(adData.sdesc);
            }
            // adData is non-null here because hasImg is true; res keeps the chosen image path
            // before it is made absolute with imageBaseUrl.
            if (media != null && adData != null) {
                adData.res = imgInfo.imgurl;
                String imgurl = PluginConfig.fullUrl(PluginConfig.imageBaseUrl, imgInfo.imgurl);
                ImageCache.getInstance().load(imgurl, media);
            }
            if (btn != null) {
                // Picks either button label with equal odds on each build.
                Random r = new Random();
                int i = r.nextInt(2);
                if (i == 0) {
                    btn.setText(R.string.legionzombie_play_now);
                } else {
                    btn.setText(R.string.legionzombie_start_now);
                }
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleClick();
                    }
                });
            }

            adView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleClick();
                }
            });

        } else {
            // Banner branch: it checks for data before inflating, so no view is built on NO_FILL.
            adData = DataAdapter.getNextSelfAdData("banner");
            if (adData == null) {
                if (this.listener != null) {
                    this.listener.onAdError(this, AdError.NO_FILL);
                }

                return;
            }
            int templateId = -1;
            ConditionStyle conditionStyle = AdConfig.getInstance().getConditionStyleByName("banner");
            if (conditionStyle != null) {
                switch (conditionStyle.getTemplateNumber()) {
                    case "b1":
                        templateId = R.layout.legionzombie_banner_1;
                        break;
                }
            }
            if (templateId == -1) {
                templateId = R.layout.legionzombie_banner_1;
            }
            // Unlike the native branch, this inflates with the context given to loadBannerAd.
            adView = View.inflate(context, templateId, null);
            ImageView logo = adView.findViewById(R.id.legionzombie_adIcon);
            TextView title = adView.findViewById(R.id.legionzombie_adTitle);
            TextView desc = adView.findViewById(R.id.legionzombie_adDesc);
            TextView btn = adView.findViewById(R.id.legionzombie_adAction);

            LinearLayout.LayoutParams layoutParams;
            // Any exception while filling the view, such as a ClassCastException when the icon's
            // parent does not use LinearLayout params, is logged. The rest of this block is then
            // skipped, but the view is still delivered below.
            try {
                if (logo != null) {
                    adData.res = adData.icon;
                    ImageCache.getInstance().load(adData.iconurl, logo);
                    layoutParams = (LinearLayout.LayoutParams) logo
                            .getLayoutParams();
                    // Without a size the icon keeps the layout's own size.
                    if (layoutParams != null && adSize != null) {
                        // The icon takes 80% of the banner height, with a margin of 10% of the
                        // height on each side. At h = 150 px, i = 30, so the icon is 120 px square
                        // and each margin is 15 px, which adds back up to 150.
                        int h = adSize.getHeightInPixels(context);
                        int i = (int) (h * 0.2);
                        layoutParams.width = layoutParams.height = h - i;
                        int m = i / 2;
                        layoutParams.setMargins(m, m, m, m);
                    }
                }
                if (title != null) {
                    title.setText(adData.title);
                }
                if (desc != null) {
                    desc.setText(adData.sdesc);
                }
                if (btn != null) {
                    Random r = new Random();
                    int i = r.nextInt(2);
                    if (i == 0) {
                        btn.setText(R.string.legionzombie_play_now);
                    } else {
                        btn.setText(R.string.legionzombie_start_now);
                    }
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handleClick();
                        }
                    });
                }
                adView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleClick();
                    }
                });
            } catch (Exception e) {
                LogUtils.logError("loadad e ", e);
            }
        }
        // Without a listener the view is built but nothing is reported. The view is first detached
        // from any earlier parent so the listener can add it to a new container. This runs later
        // through PluginHost.handler, not inline.
        if (this.listener != null) {
            PluginHost.handler.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup viewGroup = (ViewGroup) adView.getParent();
                    if (viewGroup != null) {
                        viewGroup.removeView(adView);
                    }
                    listener.onAdLoaded(BannerAdapter.this, adView);
                }
            });
        }
    }

    /**
     * Uses the context from loadBannerAd and always tags the action "banner", even for the native
     * layout. The listener is told before the optional data event is sent.
     */
    final void handleClick() {
        if (adData == null) {
            return;
        }
        LogUtils.trace("adboost", "banner", null, "click==>" + adData.pkgname);
        ActionUtils.gotoAction(context, adData, "banner");
        if (this.listener != null) {
            this.listener.onAdClicked(this);
        }
        if (SelfConstant.hasDataAgent) {
            EventUtils.event("banner", null, "click", adData);
        }
    }
}

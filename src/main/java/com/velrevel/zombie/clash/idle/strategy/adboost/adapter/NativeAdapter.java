/*
 * Builds a native ad view from one self-promotion entry and handles its impression and clicks.
 * loadNativeAd checks the network and the stock, then bindAd picks a layout from the "native"
 * ConditionStyle and inflates it. It draws the next "native" entry with a random "l" image, fills
 * the title, description, image and action button, and posts the view to listener.onAdLoaded on
 * PluginHost.handler. showAd logs the impression separately, and taps on the view or on the button
 * go to handleClick.
 */
package com.velrevel.zombie.clash.idle.strategy.adboost.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratra.core.plugin.PluginHost;
import com.zenratra.core.plugin.PluginConfig;
import com.zenratra.utils.LogUtils;
import com.zenratra.utils.DeviceUtils;
import com.zenratra.utils.ImageCache;
import com.velrevel.zombie.clash.idle.strategy.R;
import com.velrevel.zombie.clash.idle.strategy.adboost.AdError;
import com.velrevel.zombie.clash.idle.strategy.adboost.SelfConstant;
import com.velrevel.zombie.clash.idle.strategy.adboost.model.AdConfig;
import com.velrevel.zombie.clash.idle.strategy.adboost.model.ConditionStyle;
import com.velrevel.zombie.clash.idle.strategy.adboost.model.DataAdapter;
import com.velrevel.zombie.clash.idle.strategy.adboost.model.SelfAdData;
import com.velrevel.zombie.clash.idle.strategy.adboost.model.SelfImageInfo;
import com.velrevel.zombie.clash.idle.strategy.adboost.utils.ActionUtils;
import com.velrevel.zombie.clash.idle.strategy.adboost.utils.EventUtils;

import java.util.Random;

/**
 * 原生广告层
 */
public class NativeAdapter implements AdAdapter
{
    /**
     * Replaced by each bindAd, which also inflates a new view even when it then reports NO_FILL.
     */
    View view;

    AdAdapterListener listener;

    /**
     * Set together with imageInfo in bindAd. showAd and handleClick read both.
     */
    private SelfAdData adData;

    private SelfImageInfo imageInfo;


    /**
     * 检测原生广告缓存情况
     */
    public static boolean hasNative()
    {
        return DataAdapter.hasAdDataByType("native");
    }

    /**
     * The network is checked before the stock, as in IconAdapter, so being offline wins over an
     * empty stock.
     */
    public void loadNativeAd()
    {
        if (!DeviceUtils.isNetworkAvailable(PluginHost.appContext))
        {
            if (listener != null) listener.onAdError(NativeAdapter.this, AdError.NETWORK_ERROR);
        }
        else if (!hasNative())
        {
            if (listener != null) listener.onAdError(NativeAdapter.this, AdError.NO_FILL);
        }
        else
        {
            bindAd();
        }
    }

    @Override
    public void onDestroy()
    {

    }

    public void setAdAdapterListener(AdAdapterListener l)
    {
        this.listener = l;
    }


    /**
     * 原生广告的展现
     */
    public void showAd()
    {
        // Before a successful bind there is no entry, so nothing is logged.
        if (adData != null) {
            try {
                LogUtils.trace("adboost", "native", null, "show==>" + adData.pkgname);
                // res is set to the raw image URL only when the show event will actually be sent.
                if (SelfConstant.hasDataAgent) {
                    adData.res = imageInfo.imgurl;
                    EventUtils.event("native", null, "show", adData);
                }
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    }


    /**
     * 绑定广告到原生广告样式
     */
    private void bindAd()
    {
        // -1 means no layout has been chosen yet.
        int layoutId = -1;
        ConditionStyle style = AdConfig.getInstance().getConditionStyleByName("native");
        boolean hasImage = false;
        if (style != null)
        {
            String num = style.getTemplateNumber();
            // Only "n1" is mapped, and any other template number stays at -1 and falls back below
            // to the same native_1 layout.
            switch (num)
            {
                case "n1":
                    layoutId = R.layout.legionzombie_native_1;
                    break;
                default:
                    break;
            }
        }
        if (layoutId == -1) {
            layoutId = R.layout.legionzombie_native_1;
        }

        LayoutInflater inflater = (LayoutInflater) PluginHost.appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Without an inflater the method returns with no listener callback at all.
        if (inflater == null) return;


        // Inflating with a null root drops the layout root's own LayoutParams, which is why
        // MATCH_PARENT params are set right after.
        view = inflater.inflate(layoutId, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);


        adData = DataAdapter.getNextSelfAdData("native");

        if (adData != null)
        {
            imageInfo = adData.getRandomImageByType("l");
            if (imageInfo != null)
                hasImage = true;
        }

        // A missing entry and an entry with no "l" image both end as NO_FILL.
        if (!hasImage)
        {
            if (listener != null)
            {
                listener.onAdError(NativeAdapter.this, AdError.NO_FILL);
            }
            return;
        }

        // Each lookup is null-checked below, so a layout may leave out any of these views.
        TextView titleView = (TextView) view.findViewById(R.id.legionzombie_adTitle);
        TextView adDesc = (TextView) view.findViewById(R.id.legionzombie_adDesc);
        ImageView adMedia = (ImageView) view.findViewById(R.id.legionzombie_adMedia);
        TextView actionView = (TextView) view.findViewById(R.id.legionzombie_adAction);

        if (titleView != null)
            titleView.setText(adData.title);

        if (adDesc != null) adDesc.setText(adData.sdesc);

        if (adMedia != null && adData != null && imageInfo != null)
        {
            adData.res = imageInfo.imgurl;
            // res keeps the raw imgurl, while the view loads PluginConfig.fullUrl(PluginConfig.imageBaseUrl, imgurl).
            ImageCache.getInstance().load(PluginConfig.fullUrl(PluginConfig.imageBaseUrl, imageInfo.imgurl), adMedia);
        }

        // nextInt(2) yields 0 or 1, so each of the two button labels shows about half the time.
        if (actionView != null)
        {
            Random random = new Random();
            int num = random.nextInt(2);
            if (num == 0)
                actionView.setText(R.string.legionzombie_play_now);
            else
                actionView.setText(R.string.legionzombie_start_now);

            actionView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    handleClick();
                }
            });

            // A configured value is hex without "#"; for example "FF8800" becomes "#FF8800". If
            // parsing throws, the value is only logged and the default colour is kept.
            int defaultColor = Color.parseColor("#4CBE99");
            try
            {
                if (!TextUtils.isEmpty(AdConfig.getInstance().native_btn_color))
                {
                    defaultColor = Color.parseColor("#" + AdConfig.getInstance().native_btn_color);
                }
            } catch (Exception e)
            {
                LogUtils.logException(e);
            }
            actionView.setBackgroundColor(defaultColor);

        }

        // The whole view is clickable too, so a tap outside the button also reaches handleClick.
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                handleClick();
            }
        });

        if (listener != null) {
            // The view is delivered later through the handler after being detached from any
            // earlier parent, so the listener's addView does not hit the single-parent rule.
            PluginHost.handler.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup parent = (ViewGroup) view.getParent();
                    if (parent != null) {
                        parent.removeView(view);
                    }
                    listener.onAdLoaded(NativeAdapter.this, view);
                }
            });
        }
    }


    /**
     * Opens the entry through gotoAction with the application context, then tells the listener.
     * res is set before the click event so the event carries the image URL.
     */
    final void handleClick()
    {
        try
        {
            if (adData != null)
            {
                LogUtils.trace("adboost", "native", null, "click==>" + adData.pkgname);
                ActionUtils.gotoAction(PluginHost.appContext, adData, "native");
                if (listener != null) listener.onAdClicked(NativeAdapter.this);
                adData.res = imageInfo.imgurl;
                if (SelfConstant.hasDataAgent)
                    EventUtils.event("native", null, "click", adData);
            }
        } catch (Exception e)
        {
            LogUtils.logError("adClick e", e);
        }

    }
}

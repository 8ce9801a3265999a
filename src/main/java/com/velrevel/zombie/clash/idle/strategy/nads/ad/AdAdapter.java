/*
 * Holds the shared state of one ad slot: the loading and ready flags, the AdBase entry being
 * served and a listener. loadAd(AdBase) stores the entry, stamps its times, sets loading and then
 * calls the no-argument loadAd hook that subclasses fill in. isLoadingTimeOut later clears a load
 * that has run too long, so a fresh loadAd can get past its guard.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.ad;

import android.text.TextUtils;

import com.velrevel.zombie.clash.idle.strategy.ads.model.AdBase;
import com.velrevel.zombie.clash.idle.strategy.nads.listener.AdsListener;

public abstract class AdAdapter {
    public boolean loading = false;
    public boolean ready = false;
    public AdsListener adsListener = new AdsListener();
    protected String page = null;
    protected String adId = null;
    public AdBase adData = null;

    abstract public String getName();

    public AdBase getAdData(){
        return this.adData;
    }

    public void setAdsListener(AdsListener adsListener){
        this.adsListener = adsListener;
    }

    public void setAdData(AdBase adData){
        this.adData = adData;
    }

    abstract public boolean isReady();

    /**
     * Ignores adId by default; subclasses may override to check readiness per ad id.
     */
    public boolean isReady(String adId){
        return isReady();
    }

    public void loadAd(){
    }

    public void loadAd(AdBase adData){
        // While loading is true a second call is ignored, so a load never restarts until something
        // clears loading, for example isLoadingTimeOut.
        if(loading || adData == null || adData.adId == null || TextUtils.isEmpty(adData.adId)) return;

        this.adData = adData;
        // The start time is stamped before the hook runs. isLoadingTimeOut measures from it and
        // skips the check while it is 0.
        this.adData.adStartLoadTime = System.currentTimeMillis();
        this.adData.adLoadedTime = 0L;
        this.adData.lastLoadFailedTime = 0L;
        loading = true;
        loadAd();
    }

    /**
     * 判断广告是否已过加载超时
     * @param timeoutMillis 超时时间
     */
    public boolean isLoadingTimeOut(String adId, int timeoutMillis){
        boolean isTimeout = false;
        // adData is read only while loading is true, and loadAd sets loading only after assigning
        // adData. Example: start at 10000 ms, now 25000 ms, timeout 15000 ms; the elapsed 15000 is
        // at least 15000, so the load counts as timed out.
        if(loading && !isReady(adId)){
            if(adData.adStartLoadTime > 0 && (System.currentTimeMillis() - adData.adStartLoadTime) >= timeoutMillis){
                isTimeout = true;
            }
        }
        if (isTimeout) {
            // 请求超时情况下，标记加载状态都置为false
            adData.lastLoadFailedTime = System.currentTimeMillis();
            adData.adStartLoadTime = 0L;
            adData.adLoadedTime = 0L;
            loading = false;
            ready = false;
        }
        return isTimeout;
    }

    /**
     * Clears only ready; loading and the adData timestamps keep their values.
     */
    public void reset(){
        ready = false;
    }

    public void onPause(){}
    public void onResume(){}
    public void onDestroy(){}
}

package com.velrevel.zombie.clash.idle.strategy.nads.ad.smaato;

import android.util.SparseArray;

import com.zenratra.utils.LogUtils;
import com.velrevel.zombie.clash.idle.strategy.ads.common.AdType;
import com.velrevel.zombie.clash.idle.strategy.ads.model.AdBase;
import com.velrevel.zombie.clash.idle.strategy.nads.AdManager;
import com.velrevel.zombie.clash.idle.strategy.nads.model.AdsData;
import com.velrevel.zombie.clash.idle.strategy.nads.service.AdCacheManager;
import com.velrevel.zombie.clash.idle.strategy.nads.service.AdConfigService;
import com.velrevel.zombie.clash.idle.strategy.nads.util.SparseArrayUtils;
import com.smaato.sdk.interstitial.Interstitial;
import com.smaato.sdk.unifiedbidding.UBBid;
import com.smaato.sdk.unifiedbidding.UBBidRequestError;
import com.smaato.sdk.unifiedbidding.UnifiedBidding;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Handles the prebid answer. A bid registers the event listener for the ad space and ranks the
 * configured interstitial sources against the bid price. An error reports a failed load.
 */
class SmaatoBiddingInterstital$1 implements UnifiedBidding.PrebidListener {

    final SmaatoBiddingInterstital trigger;

    SmaatoBiddingInterstital$1(SmaatoBiddingInterstital interstitial) {
        this.trigger = interstitial;
    }

    @Override
    public void onPrebidResult(UBBid ubBid, UBBidRequestError ubBidRequestError) {
        CopyOnWriteArrayList<AdBase> interalfailad1 = null;
        if (ubBid != null) {
            // ubBid.a is used as the bid price and is written into the score of every "smaato"
            // entry below.
            double ubBidPrice = ubBid.a;
            if (LogUtils.isDebug()) {
                LogUtils.log("SmaatoBiddingInterstital_ubBid: " + ubBidPrice);
            }
            //广告加载相关事件回调
            Interstitial.a(trigger.adSpaceId, trigger.eventListener);

            // The loop below assumes this list exists for the interstitial hash.
            ArrayList<AdsData> couldUseAdid = AdConfigService.getInstance().allAdDatas.get(AdType.TYPE_INTERSTITIAL_HASH);
            ArrayList<AdBase> couldUseAdCache_Interstital = new ArrayList<>(4);
            ArrayList<AdBase> loadingAdid = new ArrayList<>(4);
            ArrayList<AdBase> tempAdid = new ArrayList<>(4);
            int currentAdHash = AdType.TYPE_INTERSTITIAL_HASH;
            // With no failMap entry for the hash, interalfailad1 stays null and no source is
            // excluded as failed.
            SparseArray<CopyOnWriteArrayList<AdBase>> failBaseList = AdManager.getInstance()
                    .failMap;
            if (SparseArrayUtils.containsKey(failBaseList, currentAdHash)) {
                interalfailad1 = failBaseList.get(currentAdHash);
            }
            // The three lists are passed in empty and are read only after this call.
            AdCacheManager.getInstance().chooseAds("interstitial", couldUseAdid, loadingAdid, couldUseAdCache_Interstital, tempAdid);
            List<AdsData> biddingList = new ArrayList<>();

            for (AdsData data : couldUseAdid) {
                // The score is set before the exclusion checks, so skipped "smaato" entries get
                // the new price too. An entry whose score equals the bid never passes the strict
                // check below.
                if (data.name.equals("smaato")) {
                    data.score = ubBidPrice;
                }
                //排除广告加载失败的平台
                if (interalfailad1 != null && interalfailad1.contains(data)) {
                    LogUtils.logEvent("SmaatoBiddingInterstital", "排除中", data.name, "interstitial", null, "排除广告加载失败的平台....  score:" + data.score + "  优先级为：" + data.current_priority);
                    continue;
                }
                //排除正在加载的平台
                if (loadingAdid.contains(data)) {
                    LogUtils.logEvent("SmaatoBiddingInterstital", "排除中", data.name, "interstitial", null, "排除正在loding的....  score:" + data.score + "  优先级为：" + data.current_priority);
                    continue;
                }
                //该平台的出价高于自己的竞价
                if (ubBidPrice < data.score) {
                    biddingList.add(data);
                }
                //该平台出价为0，但优先级高于当前平台
                AdsData data2 = (AdsData) trigger.adData;
                // A zero-score source still qualifies when its current_priority is above this
                // adapter's own.
                if (data.score == 0.0 && data.current_priority > data2.current_priority) {
                    biddingList.add(data);
                }
                // Cached sources are only logged. They stay in the loop's result.
                if (couldUseAdCache_Interstital.contains(data)) {
                    LogUtils.logEvent("SmaatoBiddingInterstital", "checkFBidding", data.name, "interstitial", null, "缓存成功的广告平台....  score:" + data.score + "  优先级为：" + data.current_priority);
                }
            }
        } else if (ubBidRequestError != null) {
            // Both flags are cleared so the adapter can be loaded again.
            trigger.ready = false;
            trigger.loading = false;
            trigger.adsListener.onAdError(trigger.adData, ubBidRequestError.a.toString(), null);
        }
    }
}

/*
 * Pairs an ad with its bidding response, the bid price, and the response and load times that feed
 * the two time-out checks.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.model;

import com.facebook.ads.Ad;
import com.facebook.biddingkit.gen.BidWithNotification;
import com.velrevel.zombie.clash.idle.strategy.ads.model.AdBase;
import com.velrevel.zombie.clash.idle.strategy.nads.service.AdTimeOutHelper;

/**
 * bid response 需要的Facebook 信息
 */
public class BidResponseAdBean {
    public AdBase adBase;
    /**
     * Not set by the constructor, so it stays 0 until assigned.
     */
    public long adLoadedTime;
    public long bidResponseTime;
    public BidWithNotification bidResponse;
    public Ad ad;
    public double price;

    public BidResponseAdBean(AdBase adBase, long responseTime, BidWithNotification bidResponse) {
        // Both arguments are required because the price is read from the response at once.
        if (adBase == null || bidResponse == null) {
            throw new NullPointerException("AdBase or FBAdBidResponse is null");
        }
        this.adBase = adBase;
        this.bidResponseTime = responseTime;
        this.bidResponse = bidResponse;
        // The price is getPrice divided by 100; for example, 250 becomes 2.5.
        this.price = bidResponse.getPrice() / 100.0;
    }


    public double getPrice() {
        return price;
    }

    /**
     * 广告加载后是否超时
     */
    public boolean isAdLoadedTimeOut() {
        return AdTimeOutHelper.getInstance().isAdLoadedTimeOut(adBase.name, adLoadedTime);
    }

    /**
     * bid request之后的响应，超时时长为30分钟
     *
     * @return 超时返回TRUE
     */
    public boolean isResponseTimeOut() {
        // A response time of 0 or less never counts as timed out.
        return bidResponseTime > 0 && (System.currentTimeMillis() - bidResponseTime) > 1800000L;

    }

}

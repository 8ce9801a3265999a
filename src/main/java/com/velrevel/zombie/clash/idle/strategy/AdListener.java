package com.velrevel.zombie.clash.idle.strategy;

import com.velrevel.zombie.clash.idle.strategy.ads.model.AdBase;

/**
 * Extends the ads package AdListener. The three load outcomes are abstract, so every listener must
 * handle error, success and not-found. The other callbacks default to doing nothing.
 */
public abstract class AdListener extends com.velrevel.zombie.clash.idle.strategy.ads.AdListener {
    /**
     * Invoked when ad failed to load./加载广告失败时回调，请监听此回调确保广告加载不会卡死
     */
    public abstract void onAdError(AdBase model, String error, Exception e);

    /**
     * Invoked when load success./加载成功
     */
    public abstract void onAdLoadSucceeded(AdBase model);

    /**
     * Invoked when ad resource error./广告资源配置错误
     */
    public abstract void onAdNoFound(AdBase model);

    /**
     * 广告初始完成
     */
    public void onAdInit(AdBase model, String word) {

    }

    /**
     * Invoked when ad is visible to the user./广告服务器回传成功并且广告在屏幕可视区域内
     */
    public void onAdShow(AdBase model) {
    }

    /**
     * Invoked when ad is real shown./广告曝光
     */
    public void onAdView(AdBase model) {
    }

    /**
     * Invoked when ad is stop shown./广告停止曝光
     */
    public void onAdViewEnd(AdBase model) {
    }

    /**
     * Invoked when ad is clicked by the user./每次启动广告点击时执行
     */
    public void onAdClicked(AdBase model) {
    }

    /**
     * Invoked when the user is to be returned to the app.说明用户从广告退出，返回app中，一般在调用
     * ads.close时，回调此事件
     */
    public void onAdClosed(AdBase model) {
    }

    /**
     * Invoked when the reward is to be returned to the app.播激励视频后用户获得了相应的奖励
     */
    public void onRewarded(AdBase model) {

    }

    /**
     * Called when a load begins. It is empty by default, so overriding it is optional.
     */
    public void onAdStartLoad(AdBase base) {

    }
}

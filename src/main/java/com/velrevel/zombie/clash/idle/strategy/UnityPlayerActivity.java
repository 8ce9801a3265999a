/*
 * Bridges the Unity game with the ad and event SDKs. onCreate stores the activity in s_Instance,
 * registers ad and consent listeners with SDKAgent, starts SDKAgent and logs a launch event. The
 * lifecycle methods forward pause, resume, activity results and destroy to the SDKs. The static
 * methods forward straight to SDKAgent, passing s_Instance where an activity is needed. SDK
 * callbacks become UnityJsonBean objects, which are serialized with fastjson and sent to Unity
 * through toUntiyMsg. s_Instance and the message counter are the state the instance callbacks and
 * the static helpers share.
 */
package com.velrevel.zombie.clash.idle.strategy;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import analytics2.EventDataSdk;

import com.alibaba.fastjson.JSON;
import com.velrevel.zombie.clash.idle.strategy.ads.model.AdBase;
import com.velrevel.zombie.clash.idle.strategy.firebase.FirebaseAgent;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

public class UnityPlayerActivity extends com.unity3d.player.UnityPlayerActivity {

    /**
     * Set at the start of onCreate and cleared in onDestroy. The banner, icon, interstitial-hide
     * and exit helpers pass it to SDKAgent, so outside that window they hand over null.
     */
    public static UnityPlayerActivity s_Instance;
    public final static String TAG = "DDDDDDDD";

    /**
     * Message counter that only UnityJsonBean's three-argument constructor reads and increments:
     * the first such bean gets id 0 and the next gets 1. Ad-event beans leave their id at 0 and do
     * not advance the counter.
     */
    public static int SendToUnityNum = 0;
    /**
     * Page names for event parameters; in this class only the launch event uses one, PAGE_LOADING,
     * as both its destination and its entry-handle value.
     */
    public static final String PAGE_HOME = "home";
    public static final String PAGE_SUCCESS = "success";
    public static final String PAGE_FAIL = "failed";
    public static final String PAGE_PAUSE = "pause";
    public static final String PAGE_GIFT = "gift";
    public static final String PAGE_EXIT = "exit";
    public static final String PAGE_SWITCHIN = "switchin";
    public static final String PAGE_LOADING = "loading";
    public static final String PAGE_APPOUT = "appout";
    public static final String PAGE_MAIN = "main";

    /**
     * 记录活跃时间，true记录 false不记录
     */
    public static void open2SaveActiveTime(boolean open) {
        // This wrapper and the static wrappers that follow pass their arguments to SDKAgent
        // unchanged and add no checks of their own.
        SDKAgent.open2SaveActiveTime(open);
    }

    public static void setTransparentNavBar(boolean open) {
        SDKAgent.setTransparentNavBar(open);
    }

    public static String getAreaCode() {
        return SDKAgent.getAreaCode();
    }

    public static String getGeo() {
        return SDKAgent.getGeo();
    }

    /**
     * Returns SDKAgent's int result as is, not a boolean.
     */
    public static int isEu() {
        return SDKAgent.isEu();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored before any SDKAgent call, so the callbacks registered below and the static
        // helpers already see this activity.
        s_Instance = this;
        SDKAgent.setDebug(false);
        SDKAgent.open2SaveActiveTime(true);

        Log.d(TAG, "setAdListener");
        // Each overridden callback sends Unity a bean with type AdListener and a function named
        // after the callback. Its param1 comes from adId, adPage from page, adType from type and
        // adPf from name. The callback then logs the same fields plus adLoadedTime. adBase must be
        // non-null, because its fields are read directly. onAdInit, onAdView, onAdViewEnd and
        // onAdStartLoad are not overridden, so they keep AdListener's empty defaults and reach
        // neither Unity nor the log.
        SDKAgent.setAdListener(new AdListener() {
            @Override
            public void onAdError(AdBase adBase, String error, Exception e) {
                toUntiyMsg(JSON.toJSONString(new UnityJsonBean("AdListener", "onAdError", adBase.adId, adBase.page, adBase.type, adBase.name)));
                // Errors are logged at error level; the other callbacks log at debug level.
                Log.e(TAG,
                        "AdListener onAdError = " + " " +
                                ",adID=" + adBase.adId +
                                " ,name=" + adBase.name +
                                " ,page=" + adBase.page +
                                " ,type=" + adBase.type +
                                " ,adLoadedTime=" + adBase.adLoadedTime
                );
            }

            @Override
            public void onAdLoadSucceeded(AdBase adBase) {
                toUntiyMsg(JSON.toJSONString(new UnityJsonBean("AdListener", "onAdLoadSucceeded", adBase.adId, adBase.page, adBase.type, adBase.name)));
                Log.d(TAG,
                        "AdListener onAdLoadSucceeded=>" + " " +
                                ",adID=" + adBase.adId +
                                " ,name=" + adBase.name +
                                " ,page=" + adBase.page +
                                " ,type=" + adBase.type +
                                " ,adLoadedTime=" + adBase.adLoadedTime
                );
            }

            @Override
            public void onAdNoFound(AdBase adBase) {
                toUntiyMsg(JSON.toJSONString(new UnityJsonBean("AdListener", "onAdNoFound", adBase.adId, adBase.page, adBase.type, adBase.name)));
                Log.d(TAG, "AdListener onAdNoFound" + " " +
                        ",adID=" + adBase.adId +
                        " ,name=" + adBase.name +
                        " ,page=" + adBase.page +
                        " ,type=" + adBase.type +
                        " ,adLoadedTime=" + adBase.adLoadedTime
                );
            }

            @Override
            public void onAdClicked(AdBase adBase) {
                // The super call runs AdListener's empty default, so it changes nothing; Unity is
                // notified after it.
                super.onAdClicked(adBase);
                toUntiyMsg(JSON.toJSONString(new UnityJsonBean("AdListener", "onAdClicked", adBase.adId, adBase.page, adBase.type, adBase.name)));
                Log.d(TAG, "AdListener onAdClicked" + " " +
                        ",adID=" + adBase.adId +
                        " ,name=" + adBase.name +
                        " ,page=" + adBase.page +
                        " ,type=" + adBase.type +
                        " ,adLoadedTime=" + adBase.adLoadedTime
                );
            }

            @Override
            public void onAdShow(AdBase adBase) {
                super.onAdShow(adBase);
                toUntiyMsg(JSON.toJSONString(new UnityJsonBean("AdListener", "onAdShow", adBase.adId, adBase.page, adBase.type, adBase.name)));
                Log.d(TAG, "AdListener onAdShow" + " " +
                        ",adID=" + adBase.adId +
                        " ,name=" + adBase.name +
                        " ,page=" + adBase.page +
                        " ,type=" + adBase.type +
                        " ,adLoadedTime=" + adBase.adLoadedTime
                );
            }

            @Override
            public void onAdClosed(AdBase adBase) {
                super.onAdClosed(adBase);
                toUntiyMsg(JSON.toJSONString(new UnityJsonBean("AdListener", "onAdClosed", adBase.adId, adBase.page, adBase.type, adBase.name)));
                Log.d(TAG, "AdListener onAdClosed" + " " +
                        ",adID=" + adBase.adId +
                        " ,name=" + adBase.name +
                        " ,page=" + adBase.page +
                        " ,type=" + adBase.type +
                        " ,adLoadedTime=" + adBase.adLoadedTime
                );
            }

            @Override
            public void onRewarded(AdBase adBase) {
                super.onRewarded(adBase);
                toUntiyMsg(JSON.toJSONString(new UnityJsonBean("AdListener", "onRewarded", adBase.adId, adBase.page, adBase.type, adBase.name)));
                Log.d(TAG, "AdListener onRewarded" + " " +
                        ",adID=" + adBase.adId +
                        " ,name=" + adBase.name +
                        " ,page=" + adBase.page +
                        " ,type=" + adBase.type +
                        " ,adLoadedTime=" + adBase.adLoadedTime
                );
            }
        });

        Log.d(TAG, "setGDPRListener");
        // Consent answers are only logged; nothing is sent to Unity or stored here.
        SDKAgent.setGDPRListener(new GDPRListener() {
            @Override
            public void agree() {
                Log.d(TAG, "GDPRListener agree");
            }

            @Override
            public void disagree() {
                Log.d(TAG, "GDPRListener disagree");
            }
        });

        Log.d(TAG, "SDKAgentonCreate");
        // onStart tells Unity the SDK start has begun. onEnd tells Unity it has finished and only
        // then asks SDKAgent to load ads, so Unity gets the onEnd message before ad loading is
        // requested. Both messages carry an empty param1 and a counter-based id.
        SDKAgent.onCreate(s_Instance, new InitCallback() {
            @Override
            public void onStart() {
                Log.d(TAG, "SDKAgent onCreateonStart");
                toUntiyMsg(JSON.toJSONString(new UnityJsonBean("onCreate", "onStart", "")));
            }

            @Override
            public void onEnd() {
                toUntiyMsg(JSON.toJSONString(new UnityJsonBean("onCreate", "onEnd", "")));
                SDKAgent.onLoadAds(s_Instance);
                Log.d(TAG, "SDKAgent onCreateonEnd");
            }
        });

        // 打点points A
        Map<String, String> param = new HashMap<>();
        // Current time in seconds since the epoch, as every event carries it, as a decimal string.
        param.put("event_time", System.currentTimeMillis() / 1000 + "");
        // The launch event records a move from the launch page to the loading page.
        param.put("event_page", "launch");
        param.put("event_gotopage", PAGE_LOADING);
        param.put("event_enter_handle", PAGE_LOADING);
        EventDataSdk.trackEvent("launch", param);
    }

    @Override
    protected void onDestroy() {
        // 打点points B
        Map<String, String> param = new HashMap<>();
        // The exit event is sent before EventDataSdk.release, which is the activity's last call to
        // the event SDK.
        param.put("eventTag", "userexit");
        EventDataSdk.trackEvent("userexit", param);
        EventDataSdk.release();

        // SDKAgent is told of the destroy while s_Instance still points at this activity; after
        // the next line the static helpers pass null.
        SDKAgent.onDestroy(this);
        s_Instance = null;
        super.onDestroy();
    }

    /**
     * Hands the sign-in screens' results to FirebaseAgent; each sign-in acts only on its own
     * request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FirebaseAgent.signInWithGoogleOnActivityResult(requestCode, resultCode, data);
        FirebaseAgent.signInWithFacebookOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume mirror each other: SDKAgent is called first, then the event SDK stops
        // here and starts again in onResume.
        SDKAgent.onPause(this);
        EventDataSdk.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKAgent.onResume(this);
        EventDataSdk.start();
    }

    /**
     * The num string is passed through unchanged; hasVideo below takes the same kind of string.
     */
    public static void showVideo(String num) {
        SDKAgent.showVideo(num);
    }

    public static boolean hasVideo(String num) {
        return SDKAgent.hasVideo(num);
    }

    /**
     * The banner overloads differ only in the extra values passed to SDKAgent along with
     * s_Instance: a time, or a gravity and a ratio.
     */
    public static void showBanner() {
        SDKAgent.showBanner(s_Instance);
    }

    public static void showBanner(int time) {
        SDKAgent.showBanner(s_Instance, time);
    }

    public static void showBanner(int gravity, float ratio) {
        SDKAgent.showBanner(s_Instance, gravity, ratio);
    }

    public static void hideBanner() {
        SDKAgent.hideBanner(s_Instance);
    }

    public static void showInterstitial(String num) {
        SDKAgent.showInterstitial(num);
    }

    public static void showInterstitial(String num, int time) {
        SDKAgent.showInterstitial(num, time);
    }

    public static boolean hasInterstitial(String num) {
        return SDKAgent.hasInterstitial(num);
    }

    public static void hideInterstitial() {
        SDKAgent.hideInterstitial(s_Instance);
    }

    public static void showIcon(int x, int y, int width, int height) {
        // A new click listener is made on each call; every click sends Unity an Icon/onIconClick
        // message with an empty param1.
        SDKAgent.showIcon(s_Instance, x, y, width, height, new IconClickListener() {
            @Override
            public void onIconClick() {
                toUntiyMsg(JSON.toJSONString(new UnityJsonBean("Icon", "onIconClick", "")));
            }
        });
    }

    public static boolean hasIcon() {
        return SDKAgent.hasIcon();
    }

    public static void iconClick() {
        SDKAgent.iconClick();
    }

    public static void hideIcon() {
        SDKAgent.hideIcon(s_Instance);
    }

    public static void autoShowPolicy(boolean show) {
        SDKAgent.autoShowPolicy(show);
    }

    public static void setPolicyResult(boolean result) {
        SDKAgent.setPolicyResult(result);
    }

    public static void isChildFacebook(boolean is) {
        SDKAgent.isChildFacebook(is);
    }

    public static void setDelayLoadVideoTime(int delay) {
        SDKAgent.setDelayLoadVideoTime(delay);
    }

    /**
     * 点击退出按钮
     */
    public static void onDiyBackPressed() {
        // Confirming the exit calls SDKAgent.exit without telling Unity; declining sends Unity a
        // showExit/onNo message.
        SDKAgent.showExit(s_Instance, new ExitListener() {
            @Override
            public void onExit() {
                SDKAgent.exit(s_Instance);
            }

            @Override
            public void onNo() {
                toUntiyMsg(JSON.toJSONString(new UnityJsonBean("showExit", "onNo", "")));
            }
        });
    }

    /**
     * Sends a custom event with the caller's own tag and parameters, unlike the fixed launch and
     * exit events.
     */
    public static void trackEvents(String tag, Map<String, String> par) {
        EventDataSdk.trackEvent(tag, par);
    }

    /**
     * Logs the message, then delivers it as a string to the AndroidToUnity method on the
     * GameFramework object in the Unity scene.
     */
    public static void toUntiyMsg(String msg) {
        Log.d(TAG, msg);
        UnityPlayer.UnitySendMessage("GameFramework", "AndroidToUnity", msg);
    }

    /**
     * JSON payload for Unity; fastjson serializes it through the getters, so renaming a getter
     * renames the JSON key.
     */
    public static class UnityJsonBean {
        private int id;
        private String type;
        private String function;
        private String param1;
        private String adPage;
        private String adType;
        private String adPf;

        public UnityJsonBean(String type, String function, String param1) {
            // Post-increment: the bean takes the counter's current value and the counter moves up
            // by one.
            this.id = SendToUnityNum++;
            this.type = type;
            this.function = function;
            this.param1 = param1;
        }

        /**
         * Used for ad events; id is not set here, so it stays 0 unless setId is called.
         */
        public UnityJsonBean(String type, String function, String param1, String adPage,
                             String adType, String adPf) {
            this.type = type;
            this.function = function;
            this.param1 = param1;
            this.adPage = adPage;
            this.adType = adType;
            this.adPf = adPf;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getFunction() {
            return function;
        }

        public void setFunction(String function) {
            this.function = function;
        }

        public String getParam1() {
            return param1;
        }

        public void setParam1(String param1) {
            this.param1 = param1;
        }

        public String getAdPage() {
            return adPage;
        }

        public void setAdPage(String adPage) {
            this.adPage = adPage;
        }

        public String getAdType() {
            return adType;
        }

        public void setAdType(String adType) {
            this.adType = adType;
        }

        public String getAdPf() {
            return adPf;
        }

        public void setAdPf(String adPf) {
            this.adPf = adPf;
        }
    }
}

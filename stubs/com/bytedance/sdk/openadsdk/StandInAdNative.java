/*
 * Stand-in for the Pangle SDK's ad loader behind TTAdNative and the ads it loads. A load reports on
 * the main looper: loaded (then cached) when the SDK was initialised with an app id and the slot
 * has a code id, else an error. A banner's view is a plain coloured view that reports shown when
 * first attached to a window and clicked when clicked. A full-screen show reports shown, video
 * complete, then close; a rewarded show reports shown, video complete, reward verified, then close.
 * Each loaded ad shows once.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

class StandInAdNative implements TTAdNative {

    static final int ERROR_NOT_INITIALIZED = 4000;
    static final int ERROR_NO_CODE_ID = 4001;
    /** Interaction type of the stand-in's banner: it would open a landing page. */
    static final int INTERACTION_LANDING_PAGE = 2;
    /** The reward a verified rewarded video grants. */
    static final int REWARD_AMOUNT = 1;

    private final Context context;

    StandInAdNative(Context context) {
        this.context = context;
    }

    @Override
    public void loadBannerAd(AdSlot slot, BannerAdListener listener) {
        post(() -> {
            if (!failed(slot, listener::onError)) {
                listener.onBannerAdLoad(new Banner(context));
            }
        });
    }

    @Override
    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        post(() -> {
            if (!failed(slot, listener::onError)) {
                listener.onFullScreenVideoAdLoad(new FullScreenVideo());
                listener.onFullScreenVideoCached();
            }
        });
    }

    @Override
    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        post(() -> {
            if (!failed(slot, listener::onError)) {
                listener.onRewardVideoAdLoad(new RewardVideo());
                listener.onRewardVideoCached();
            }
        });
    }

    private interface ErrorSink {
        void onError(int code, String message);
    }

    /** Reports why the slot can't be served, if it can't. */
    private static boolean failed(AdSlot slot, ErrorSink sink) {
        if (TextUtils.isEmpty(TTAdSdk.appId())) {
            sink.onError(ERROR_NOT_INITIALIZED, "TTAdSdk is not initialized with an app id");
            return true;
        }
        if (slot == null || TextUtils.isEmpty(slot.codeId)) {
            sink.onError(ERROR_NO_CODE_ID, "the ad slot has no code id");
            return true;
        }
        return false;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static final class Banner implements TTBannerAd {
        private final View view;
        private AdInteractionListener listener;
        private boolean shown;

        Banner(Context context) {
            view = new View(context);
            view.setBackgroundColor(Color.rgb(0x00, 0x83, 0x8f));
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked(v, INTERACTION_LANDING_PAGE);
                }
            });
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (!shown && listener != null) {
                        shown = true;
                        listener.onAdShow(v, INTERACTION_LANDING_PAGE);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }

        @Override
        public View getBannerView() {
            return view;
        }

        @Override
        public void setBannerInteractionListener(AdInteractionListener listener) {
            this.listener = listener;
        }
    }

    private static final class FullScreenVideo implements TTFullScreenVideoAd {
        private FullScreenVideoAdInteractionListener listener;
        private boolean shown;

        @Override
        public void showFullScreenVideoAd(Activity activity) {
            post(() -> {
                if (shown) {
                    return;
                }
                shown = true;
                if (listener != null) {
                    listener.onAdShow();
                    listener.onVideoComplete();
                    listener.onAdClose();
                }
            });
        }

        @Override
        public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
            this.listener = listener;
        }
    }

    private static final class RewardVideo implements TTRewardVideoAd {
        private RewardAdInteractionListener listener;
        private boolean shown;

        @Override
        public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scenes, String customScene) {
            post(() -> {
                if (shown) {
                    return;
                }
                shown = true;
                if (listener != null) {
                    listener.onAdShow();
                    listener.onVideoComplete();
                    listener.onRewardVerify(true, REWARD_AMOUNT, null);
                    listener.onAdClose();
                }
            });
        }

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            this.listener = listener;
        }
    }
}

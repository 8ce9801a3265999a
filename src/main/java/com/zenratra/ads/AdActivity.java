/*
 * Full-screen player for one cached ad video, used for both the interstitial and the reward video
 * format. onCreate takes the current assets from Resource, and initAdView builds the layout and
 * hands the local file to a VideoPlayerView; the lifecycle methods then pause, seek and restart
 * that player. The adType extra picks which FineSdk listener receives events, and any value other
 * than the interstitial one goes to the reward video listener. Player callbacks update the shared
 * position, duration, isComplete and isError fields, which onPause and onResume read to decide
 * whether the player may still be touched.
 */
package com.zenratra.ads;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenratra.utils.LogUtils;

public class AdActivity extends Activity {

    /**
     * True while sound is on; the volume button flips it together with the icon and the player
     * volume.
     */
    private boolean volume = true;
    /**
     * Once either flag is set, onPause and onResume leave the player alone, since it has been
     * released or the activity is finishing.
     */
    private boolean isComplete = false;
    private boolean isError = false;
    /**
     * Last position reported by onPosition. It stays -1 until the first report, so onResume skips
     * the seek on the first start.
     */
    private int position = -1;
    /**
     * Stays 0 until onDuration reports a value; the countdown subtracts position from it.
     */
    private int duration = 0;

    private RelativeLayout rootView;
    private ImageView imageView;
    private TextView countDownTextView;
    private View closeBtn;
    private ImageButton volumeBtn;
    private VideoPlayerView videoPlayerView;

    private Assets assets;
    private String adType;
    private String filePath;

    /**
     * Reports a tap to Resource with the application context, then notifies the listener for this
     * ad type; a null listener just skips the callback.
     */
    private void clickAssets(){
        Resource.getInstance().clickAssets(adType, getApplicationContext(),assets);
        AdListener listener = null;
        if (Constants.interstitial.equals(adType)) {
            listener = FineSdk.getInstance().getInterstitialAdListener();
        } else {
            listener = FineSdk.getInstance().getRewardVideoAdListener();
        }
        if (listener != null) {
            listener.onAdClicked();
        }
    }
    /**
     * Only tells the current listener that the ad screen closed. onDestroy calls it after release,
     * whether the user closed the screen or an error finished it.
     */
    private void close(){
        AdListener listener = null;
        if (Constants.interstitial.equals(adType)) {
            listener = FineSdk.getInstance().getInterstitialAdListener();
        } else {
            listener = FineSdk.getInstance().getRewardVideoAdListener();
        }
        if (listener != null) {
            listener.onAdColsed();
        }
    }
    /**
     * The view changes are posted to the UI thread, but the listener calls run right away on the
     * calling thread. A reward video both ends and grants its reward here, and this is the only
     * place onAdAwardSuccess is fired.
     */
    private void complete(){

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                countDownTextView.setVisibility(View.INVISIBLE);
                volumeBtn.setVisibility(View.INVISIBLE);
                closeBtn.setVisibility(View.VISIBLE);
            }
        });

        if (Constants.interstitial.equals(adType)) {
            InterstitialAdListener listener = FineSdk.getInstance().getInterstitialAdListener();
            if (listener != null) {
                listener.onAdShowEnd();
            }
        } else {
            RewardVideoAdListener listener = FineSdk.getInstance().getRewardVideoAdListener();
            if (listener != null) {
                listener.onAdShowEnd();
                listener.onAdAwardSuccess();
            }
        }
    }
    /**
     * Reached from onComplete and again from onDestroy; on the second call the detach does nothing
     * because the view no longer has a parent.
     */
    private void release(){
        LogUtils.log(Constants.TAG + "release");
        videoPlayerView.stop();
        removeViewFromParent(videoPlayerView);
    }

    /**
     * Detaches a view from its parent if it has one. Null or unattached views are ignored, and any
     * exception from the removal is only printed.
     */
    public static void removeViewFromParent(View view) {
        if (view == null || view.getParent() == null) {
            return;
        }
        try {
            ((ViewGroup)view.getParent()).removeView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 0 mutes and 1 restores full volume, which are the two values the volume button passes.
     */
    private void setVolume(float f) {
        videoPlayerView.setVolume(f);
    }

    /**
     * Records the impression with Resource and then reports onAdShowSuccess. initAdView calls it
     * before the layout is set, so the event fires as the screen starts building.
     */
    private void showAssets(){
        Resource.getInstance().showAssets(adType,assets);
        AdListener listener = null;
        if (Constants.interstitial.equals(adType)) {
            listener = FineSdk.getInstance().getInterstitialAdListener();
        } else {
            listener = FineSdk.getInstance().getRewardVideoAdListener();
        }
        if (listener != null) {
            listener.onAdShowSuccess();
        }
    }

    private void showError(AdError adError) {
        AdListener listener = null;

        if (Constants.interstitial.equals(adType)) {
            listener = FineSdk.getInstance().getInterstitialAdListener();
        } else {
            listener = FineSdk.getInstance().getRewardVideoAdListener();
        }
        if (listener != null) {
            listener.onAdShowFailed(adError);
        }

    }

    /**
     * Only interstitials have a skip event; for any other type this does nothing.
     */
    private void skip(){
        if (Constants.interstitial.equals(adType)) {
            InterstitialAdListener listener = FineSdk.getInstance().getInterstitialAdListener();
            if (listener != null) {
                listener.onAdSkip();
            }
        }
    }

    /**
     * Requires adType, assets and filePath from onCreate. The countdown and the close button start
     * hidden.
     */
    protected void initAdView() {

        showAssets();

        setContentView(R.layout.zenratra_ad);

        rootView = (RelativeLayout) findViewById(R.id.zenratra_rootView);

        imageView = (ImageView) findViewById(R.id.zenratra_imageView);

        countDownTextView = (TextView) findViewById(R.id.zenratra_countDownTextView);
        countDownTextView.setVisibility(View.INVISIBLE);

        closeBtn = findViewById(R.id.zenratra_closeBtn);
        closeBtn.setVisibility(View.INVISIBLE);
        // Closing an interstitial counts as a skip even after its video ended. finish leads to
        // onDestroy, which releases the player and reports the close.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Constants.interstitial.equals(adType)) {
                    skip();
                }
                finish();
            }
        });

        volumeBtn = (ImageButton) findViewById(R.id.zenratra_volumeBtn);
        volumeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AdActivity.this.volume) {
                    volumeBtn.setImageResource(R.drawable.zenratra_ic_mute);
                    AdActivity.this.volume = false;
                    setVolume(0);
                } else {
                    volumeBtn.setImageResource(R.drawable.zenratra_video_volume);
                    AdActivity.this.volume = true;
                    setVolume(1);
                }
            }
        });

        // A tap anywhere on the root counts as an ad click. Taps on the close and volume buttons
        // go to their own listeners instead.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickAssets();
            }
        });

        // Only interstitials show the close button after a 5000 ms timer, whether or not playback
        // has finished. Reward video shows it only from complete(), after the video completes.
        if (Constants.interstitial.equals(adType)) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The countdown is left as it is here; only complete() hides it.
                    volumeBtn.setVisibility(View.INVISIBLE);
                    closeBtn.setVisibility(View.VISIBLE);
                }
            },5000L);
        }

        videoPlayerView = new VideoPlayerView(this);
        videoPlayerView.setListener(new VideoPlayerView.AdVideoPlayerListener() {
            @Override
            public void onComplete() {
                LogUtils.log(Constants.TAG + "onComplete");
                isComplete = true;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = videoPlayerView.getBitmap();
                        imageView.setImageBitmap(bitmap);
                        imageView.setVisibility(View.VISIBLE);
                        release();
                    }
                });

                complete();
            }

            @Override
            public void onDuration(int value) {
                LogUtils.log(Constants.TAG + "onDuration "+value);
                duration = value;
            }

            @Override
            public void onError() {
                LogUtils.log(Constants.TAG + "onError");
                isError = true;
                showError(AdError.INTERNAL_ERROR);
                finish();
            }

            @Override
            public void onInfo() {
                LogUtils.log(Constants.TAG + "onInfo");
            }

            @Override
            public void onPosition(int value) {
                position = value;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int t = (duration - position)/1000;
                        if(t>=0){
                            countDownTextView.setVisibility(View.VISIBLE);
                            countDownTextView.setText(String.valueOf(t));
                        }
                    }
                });
            }
        });
        // Stretches the player over the whole root. It is added after the inflated children, so it
        // is drawn above them, the snapshot imageView included.
        RelativeLayout.LayoutParams videoViewParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        videoViewParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        videoViewParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        videoViewParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        videoViewParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        videoPlayerView.setLayoutParams(videoViewParam);
        rootView.addView(videoPlayerView);

        // Passes the local path built in onCreate; onResume then calls start.
        videoPlayerView.prepare(filePath);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Chooses the listener set and close behaviour for the whole screen. A missing extra gives
        // null, which is treated like reward video.
        adType = getIntent().getStringExtra(Constants.adType);

        // Null means nothing is available to show, so the screen reports NO_FILL and closes before
        // any view is built.
        assets = Resource.getInstance().getAssets();

        if(assets == null){//no fill
            showError(AdError.NO_FILL);
            finish();
            return;
        }

        // The same directory plus relative path that HttpUtils.downLoad writes the video to.
        filePath = Constants.publicResourceDir+assets.getFilePath();

        initAdView();
    }

    /**
     * Empty, so the back key never closes the ad.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * release runs before close inside one try. If release throws, as it does with a null
     * videoPlayerView after the no-fill path, close is skipped, but super.onDestroy is still
     * reached.
     */
    @Override
    public void onDestroy() {
        try {
            LogUtils.log(Constants.TAG + "onDestroy");
            release();
            close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        LogUtils.log(Constants.TAG + "onPause");
        if(!isComplete && !isError){
            videoPlayerView.pause();
        }
        // Saves the impression counted in onCreate.
        FineSdk.getInstance().onPause(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        LogUtils.log(Constants.TAG + "onResume");
        super.onResume();
        try {
            if(!isComplete && !isError){
                // The first resume starts from the beginning, and later ones return to the last
                // reported point.
                if (this.position > 0) {
                    LogUtils.log(Constants.TAG + "seekTo");
                    videoPlayerView.seekTo(this.position);
                }
                videoPlayerView.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        LogUtils.log(Constants.TAG + "onStop");
        super.onStop();
    }
}

/*
 * Plays one video URL into a TextureView with MediaPlayer and reports position, duration,
 * completion, errors and info events to a listener. mCurrentState tracks where the player is and
 * mTargetState what callers asked for, so a start or seekTo before preparation is remembered and
 * applied in onPrepared. The player opens only once both a URL from prepare and a surface from
 * onSurfaceTextureAvailable exist, whichever arrives last. While playing, a Timer thread reports
 * the position every interval milliseconds, and pause, stop, release, completion and errors cancel
 * it.
 */
package com.zenratra.ads;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;

import com.zenratra.utils.LogUtils;

import java.util.Timer;
import java.util.TimerTask;

public class VideoPlayerView extends TextureView implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener,MediaPlayer.OnErrorListener,MediaPlayer.OnInfoListener {

    /**
     * Runs the position task and is replaced on each start.
     */
    private Timer _videoTimer;
    private int interval = 500;

    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;
    private int mCurrentState = STATE_IDLE;
    private int mTargetState = STATE_IDLE;

    /**
     * Holds a seek requested before the player could take it. It is applied in onPrepared or on a
     * size change, and cleared once a seek goes through.
     */
    private  int mSeekWhenPrepared;

    private SurfaceTexture surfaceTexture;
    private Surface surface;
    private MediaPlayer mediaPlayer;
    private String url;
    private AdVideoPlayerListener listener_;

    public VideoPlayerView(Context context) {
        super(context);
        mCurrentState = STATE_IDLE;
        mTargetState = STATE_IDLE;
        setSurfaceTextureListener(this);
    }



    /**
     * True from PREPARED onward, including paused and completed, as long as a player exists. The
     * player calls below are made only then.
     */
    private boolean isInPlaybackState() {
        return (mediaPlayer != null &&
                mCurrentState != STATE_ERROR &&
                mCurrentState != STATE_IDLE &&
                mCurrentState != STATE_PREPARING);
    }

    /**
     * Releases any earlier player first without clearing the target state, so a pending start
     * survives reopening. The state becomes PREPARING only after prepareAsync is issued, and a
     * failure at any step sets both states to ERROR.
     */
    private void openVideo(){
        if (url == null || surfaceTexture == null) return;
        try {
            release(false);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setDataSource(url);
            surface = new Surface(surfaceTexture);
            mediaPlayer.setSurface(surface);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepareAsync();
            mCurrentState = STATE_PREPARING;
        } catch (Exception e) {
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            e.printStackTrace();
        }

    }

    /**
     * Reports the position every 500 ms on the Timer thread. The player may be released in
     * between, even between the null check and the call, hence the catch.
     */
    private void startVideoProgressTimer() {
        _videoTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                try {
                    if (listener_ != null && isPlaying()) {
                        int position = getCurrentPosition();
                        listener_.onPosition(position);
                    }
                } catch (IllegalStateException | NullPointerException e) {
                    e.printStackTrace();
                }
            }
        };
        // The first report comes after interval ms, then one every interval ms (500 by default).
        _videoTimer.scheduleAtFixedRate(task, interval, interval);
    }

    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Returns -1 until prepared, so callers can tell an unknown length from zero.
     */
    public int getDuration() {
        if (isInPlaybackState()) {
            return mediaPlayer.getDuration();
        }
        return -1;
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {

    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {

        mCurrentState = STATE_PLAYBACK_COMPLETED;
        if(listener_!=null){
            listener_.onComplete();
        }
        stopVideoProgressTimer();
    }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not also call onCompletion.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        mCurrentState = STATE_ERROR;
        mTargetState = STATE_ERROR;
        LogUtils.log(Constants.TAG+"Video onError what="+what+"，extra="+extra);
        if(listener_!=null){
            listener_.onError();
        }
        stopVideoProgressTimer();
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        LogUtils.log(Constants.TAG+"Video onInfo what="+what+"，extra="+extra);
        if(listener_!=null){
            listener_.onInfo();
        }
        return true;
    }

    /**
     * The pending seek is read into a local before seekTo, which clears the field. Playback starts
     * only if start was called earlier, and the duration goes to the listener either way.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mCurrentState = STATE_PREPARED;
        this.mediaPlayer = mediaPlayer;
        int seekToPosition = mSeekWhenPrepared;  // mSeekWhenPrepared may be changed after seekTo() call
        if (seekToPosition != 0) {
            seekTo(seekToPosition);
        }

        if (mTargetState == STATE_PLAYING) {
            start();
        }

        if(listener_!=null){
            int duration = mediaPlayer.getDuration();
            listener_.onDuration(duration);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        this.surfaceTexture = surfaceTexture;
        try {
            openVideo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returning true lets the TextureView release the texture. The player is released and the
     * target cleared, so a new surface opens the video but does not play it.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        this.surfaceTexture = null;
        release(true);
        return true;
    }

    /**
     * Resumes only when playback was requested and a player exists. start itself does nothing to
     * the player unless it is prepared.
     */
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        boolean isValidState =  (mTargetState == STATE_PLAYING);
        if (mediaPlayer != null && isValidState) {
            int seekToPosition = mSeekWhenPrepared;  // mSeekWhenPrepared may be changed after seekTo() call
            if (seekToPosition != 0) {
                seekTo(seekToPosition);
            }
            start();
        }
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {

    }

    /**
     * Records PAUSED as the target even when nothing is playing, so a later onPrepared will not
     * start playback.
     */
    public void pause() {
        if (isInPlaybackState()) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                mCurrentState = STATE_PAUSED;
            }
        }
        mTargetState = STATE_PAUSED;
        stopVideoProgressTimer();
    }

    /**
     * Opens at once if the surface exists; otherwise onSurfaceTextureAvailable opens it.
     */
    public void prepare(String url) {
        this.url = url;
        openVideo();
    }

    /**
     * Calls reset before release. Passing false keeps mTargetState, which openVideo needs.
     */
    public void release(boolean cleartargetstate) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            mCurrentState = STATE_IDLE;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (cleartargetstate) {
            mTargetState = STATE_IDLE;
        }
        stopVideoProgressTimer();
    }

    /**
     * Before preparation the position is only stored: seekTo(3000) while PREPARING seeks to 3000
     * ms once onPrepared runs.
     */
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = msec;
        }
    }


    public void setListener(AdVideoPlayerListener listener) {
        this.listener_ = listener;
    }


    /**
     * With no player the call fails, and the exception is only printed.
     */
    public void setVolume(float volume) {
        try {
            mediaPlayer.setVolume(volume, volume);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The timer is restarted rather than stacked, so repeated start calls keep a single reporting
     * task.
     */
    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            mCurrentState = STATE_PLAYING;
        }
        mTargetState = STATE_PLAYING;
        stopVideoProgressTimer();
        startVideoProgressTimer();
    }

    public void stop() {
        if (mediaPlayer != null) {
            // A player in error or still preparing refuses stop(); release() takes any state.
            if (isInPlaybackState()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
            mCurrentState = STATE_IDLE;
            mTargetState  = STATE_IDLE;
        }
        stopVideoProgressTimer();
    }

    /**
     * cancel stops future runs, and purge drops the cancelled tasks from the timer's queue.
     */
    public void stopVideoProgressTimer() {
        if (_videoTimer != null) {
            _videoTimer.cancel();
            _videoTimer.purge();
            _videoTimer = null;
        }
    }

    /**
     * onPosition arrives on the Timer thread, not from a MediaPlayer callback.
     */
    public static interface AdVideoPlayerListener{
        void onPosition(int position);
        void onDuration(int duration);
        void onComplete();
        void onError();
        void onInfo();
    }



}

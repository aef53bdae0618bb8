/*
 * A SurfaceView that plays one source at a time through a MediaPlayer and reports to the
 * EduMediaController and the VideoViewCallback. setVideoURI stores the source and posts openVideo
 * to the main looper. openVideo releases any old player, decrypts a downloaded file when local
 * playback is on, and prepares asynchronously. mCurrentState tracks the player, while mTargetState
 * records what the caller asked for, so a start or seek issued during preparation is applied in
 * onPrepared. While playing, a check every 500 ms can end playback early at the tail. release
 * saves the position and re-encrypts the local file so that start or resume can reopen from there.
 */
package com.zalmevik.hiphone.webappbase.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.zalmevik.hiphone.webappbase.BaseAppManage;
import com.zalmevik.hiphone.webappbase.bean.AppTypeEnum;
import com.zalmevik.hiphone.webappbase.bean.Videos;
import com.zalmevik.hiphone.webappbase.download.DownloadVideoUtil;
import com.zalmevik.hiphone.webappbase.download.FileCipherUtil;
import com.zalmevik.hiphone.webappbase.listener.MediaPlayerControl;
import com.zalmevik.hiphone.webappbase.listener.PlayNextListener;
import com.zalmevik.hitv.download.bean.DownloadTask;

/**
 * 网页播放器的视频画面：MediaPlayer 播放 EduMediaController 交给它的地址，
 * 本地（已下载）视频播放前解密、关闭时重新加密；片尾时长（endPlayDuration）到达时按播放完成处理。
 */
public class EduVideoView extends SurfaceView implements MediaPlayerControl {
    private static final String TAG = "EduVideoView";

    /**
     * isInPlaybackState accepts PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED; in ERROR, IDLE
     * and PREPARING the player is neither queried nor controlled.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    /**
     * 片尾检查间隔
     */
    private static final long CHECK_TAIL_INTERVAL = 500;

    private int mCurrentState = STATE_IDLE;
    /**
     * The state the caller asked for. onPrepared starts playback only when this is STATE_PLAYING,
     * and release(false) keeps it across a reopen.
     */
    private int mTargetState = STATE_IDLE;

    private MediaPlayer mMediaPlayer;
    private SurfaceHolder mSurfaceHolder;
    private Uri mUri;
    private String mPath;
    private Videos mVideo;
    private DownloadTask mLocalTask;
    private EduMediaController mMediaController;
    private VideoViewCallback mVideoViewCallback;
    private PlayNextListener mPlayNextListener;
    private AppTypeEnum mAppType;

    /**
     * Position in ms to seek to once the player is prepared; 0 means none, because onPrepared
     * seeks only when the value is positive.
     */
    private long mSeekWhenPrepared;
    /**
     * Last known position in ms. getCurrentPosition and release refresh it, and completion resets
     * it to 0 so that a reopen starts from the beginning.
     */
    private int mLastPosition;
    /**
     * Cached by onPrepared and getDuration, so getDurationToStore can still answer after the
     * player is released.
     */
    private int mDuration;
    private int mBufferPercentage;
    /**
     * A value of 0 turns the tail check off.
     */
    private int mEndPlayDuration;
    private boolean mPlayLocalVideo;
    private boolean mIsSeeking;
    private boolean mPaused;
    private boolean mFitXY;
    private boolean mAutoRotation = true;
    private boolean mFullscreen;
    private boolean mFullscreenFill = true;
    private float mSpeed = 1.0f;
    /**
     * True from setVideoURI until the posted open runs. While it is set, start does not open a
     * second player and seekTo keeps its position for the new source.
     */
    private boolean mOpenPending;
    private int mVideoWidth;
    private int mVideoHeight;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mOpenRunnable = new Runnable() {
        @Override
        public void run() {
            // Cleared before opening, so that once the new player exists start and seekTo no
            // longer treat an open as pending.
            mOpenPending = false;
            openVideo();
        }
    };

    private final Runnable mCheckTailRunnable = new Runnable() {
        @Override
        public void run() {
            // The check stops on its own once playback pauses, completes or fails, or the player
            // is gone; start posts it again.
            if (mMediaPlayer == null || mCurrentState != STATE_PLAYING) {
                return;
            }
            // Example: with a duration of 600000 ms and mEndPlayDuration 30000, playback ends at
            // position 570000 or later. When BaseAppManage reports isNoNeedSkipTail, the check
            // keeps polling and the video plays to its real end.
            int duration = getDuration();
            // 到达片尾（结束前 mEndPlayDuration 毫秒），除非用户拖到了片尾里面
            if (mEndPlayDuration > 0 && duration > 0
                    && getCurrentPosition() >= duration - mEndPlayDuration
                    && !BaseAppManage.getInstance().isNoNeedSkipTail()) {
                Log.i(TAG, "reach the tail, position " + getCurrentPosition() + " duration " + duration);
                handleCompletion();
                return;
            }
            // Posting itself again keeps one check every CHECK_TAIL_INTERVAL while playing.
            mHandler.postDelayed(this, CHECK_TAIL_INTERVAL);
        }
    };

    /**
     * Hooks through which the host follows decryption, start, pause, buffering, completion,
     * release and fullscreen changes.
     */
    public interface VideoViewCallback {
        void beforeStartDecypt(Videos video);

        void hideCoverLayout();

        void onStart(Object video);

        void onPause(Object video);

        void onCompletion(Object video);

        void onBufferingStart(Object video);

        void onBufferingEnd(Object video);

        void onRelease();

        void onScaleChange(boolean isFullscreen);
    }

    public EduVideoView(Context context) {
        this(context, null);
    }

    public EduVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EduVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The surface lifecycle is tracked so the player can be attached whenever both the surface
        // and the player exist, whichever appears first.
        getHolder().addCallback(mSHCallback);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    private final SurfaceHolder.Callback mSHCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // A player created before the surface gets its display here.
            mSurfaceHolder = holder;
            if (mMediaPlayer != null) {
                mMediaPlayer.setDisplay(holder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Only the holder is dropped; the player is neither released nor given a new display
            // here.
            mSurfaceHolder = null;
        }
    };

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize uses the spec size for EXACTLY and AT_MOST specs, and uses the video size
        // only for UNSPECIFIED.
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
        // 不铺满时按视频宽高比缩小一边
        if (!mFitXY && !(mFullscreen && mFullscreenFill) && mVideoWidth > 0 && mVideoHeight > 0) {
            // Cross-multiplying compares the aspect ratios without dividing. A 1920x1080 video in
            // a 1080x1080 box gives 1920*1080 > 1080*1080, so the height becomes 1080*1080/1920 =
            // 607 and the width stays full.
            if (mVideoWidth * height > width * mVideoHeight) {
                height = width * mVideoHeight / mVideoWidth;
            } else if (mVideoWidth * height < width * mVideoHeight) {
                width = height * mVideoWidth / mVideoHeight;
            }
        }
        // When fitting to XY, filling in fullscreen, or while the video size is still unknown, the
        // view keeps the size taken from the specs.
        setMeasuredDimension(width, height);
    }

    public void setMediaController(EduMediaController controller) {
        mMediaController = controller;
        if (mMediaController != null) {
            // The controller receives this view as its MediaPlayerControl.
            mMediaController.setMediaPlayer(this);
        }
    }

    public void setVideoViewCallback(VideoViewCallback callback) {
        mVideoViewCallback = callback;
    }

    public void setPlayNextListerner(PlayNextListener listener) {
        mPlayNextListener = listener;
    }

    public void setAppType(AppTypeEnum type) {
        mAppType = type;
    }

    public void setPlayLocalVideo(boolean playLocalVideo) {
        mPlayLocalVideo = playLocalVideo;
    }

    /**
     * @param endPlayDuration 片尾时长（毫秒），播放到结束前这段时间即算播放完成
     */
    public void setEndPlayDuration(int endPlayDuration) {
        mEndPlayDuration = endPlayDuration;
    }

    public void setPaused(boolean paused) {
        mPaused = paused;
    }

    public void setFitXY(boolean fitXY) {
        mFitXY = fitXY;
        requestLayout();
    }

    public void setAutoRotation(boolean autoRotation) {
        mAutoRotation = autoRotation;
    }

    /**
     * 设置播放地址；打开播放器放到下一轮消息，
     * 这样同一轮里随后设置的本地播放、片尾、起播位置都会生效
     */
    public void setVideoURI(Uri uri, String path, Videos video) {
        mUri = uri;
        mPath = path;
        mVideo = video;
        // The position is reset so a saved position from the old source is not reused; a seekTo
        // made after this call is still kept, because mOpenPending is set.
        mSeekWhenPrepared = 0;
        // Dropping an earlier pending open means only the last source set in a burst of calls gets
        // opened.
        mHandler.removeCallbacks(mOpenRunnable);
        mOpenPending = true;
        mHandler.post(mOpenRunnable);
        requestLayout();
        invalidate();
    }

    private void openVideo() {
        if (mUri == null) {
            return;
        }
        // release(false) frees the previous player and re-encrypts its local file, but keeps
        // mTargetState, so a start() issued before the open still takes effect in onPrepared.
        release(false);
        String source = mUri.toString();
        if (mPlayLocalVideo && mVideo != null) {
            // 已下载的文件是加密存放的，播放前先解密
            mLocalTask = DownloadVideoUtil.findDownloadByVideoId(mVideo.getVideo_id());
            // The host is told that decryption is about to start before the lookup result is
            // checked, so this call happens even when no downloaded record is found.
            if (mVideoViewCallback != null) {
                mVideoViewCallback.beforeStartDecypt(mVideo);
            }
            if (mLocalTask == null) {
                Log.e(TAG, "no downloaded task for " + mVideo.getVideo_id());
                handleError();
                return;
            }
            // The saved file is decrypted where it is stored and the player reads that path;
            // release encrypts it again when this player is closed.
            FileCipherUtil.decryptAndPlayVideo(mLocalTask);
            source = mLocalTask.getSaveFile().getAbsolutePath();
        }
        Log.i(TAG, "openVideo " + source + " local:" + mPlayLocalVideo + " appType:" + mAppType);
        try {
            mMediaPlayer = new MediaPlayer();
            // The listeners are set before prepareAsync so that no early callback is missed.
            mMediaPlayer.setOnPreparedListener(mPreparedListener);
            mMediaPlayer.setOnCompletionListener(mCompletionListener);
            mMediaPlayer.setOnErrorListener(mErrorListener);
            mMediaPlayer.setOnInfoListener(mInfoListener);
            mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
            mMediaPlayer.setOnSeekCompleteListener(mSeekCompleteListener);
            mMediaPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
            mMediaPlayer.setDataSource(source);
            if (mSurfaceHolder != null) {
                mMediaPlayer.setDisplay(mSurfaceHolder);
            }
            mMediaPlayer.setScreenOnWhilePlaying(true);
            // prepareAsync returns at once and onPrepared moves the state on later; until then,
            // start() only records the target state.
            mMediaPlayer.prepareAsync();
            mCurrentState = STATE_PREPARING;
        } catch (Exception e) {
            Log.e(TAG, "Unable to open content: " + source, e);
            // Any failure during setup, such as a bad path in setDataSource, ends in STATE_ERROR
            // and shows the controller's error view.
            handleError();
        }
    }

    private final MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            mCurrentState = STATE_PREPARED;
            // Duration and video size are read here because MediaPlayer reports them only after
            // preparing.
            mDuration = mp.getDuration();
            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();
            if (mMediaController != null) {
                mMediaController.hideLoading();
            }
            // The pending seek is issued before start, so playback resumes at the saved position.
            if (mSeekWhenPrepared > 0) {
                seekTo(mSeekWhenPrepared);
            }
            if (mTargetState == STATE_PLAYING) {
                start();
            }
        }
    };

    private final MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            handleCompletion();
        }
    };

    private void handleCompletion() {
        // This runs both for the player's own end and for the tail check, so polling is stopped
        // first to prevent a second completion.
        mHandler.removeCallbacks(mCheckTailRunnable);
        mLastPosition = 0;
        mCurrentState = STATE_PLAYBACK_COMPLETED;
        mTargetState = STATE_PLAYBACK_COMPLETED;
        // A completion triggered by the tail check arrives while the player is still playing, so
        // it is paused here instead of running on into the tail.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
        if (mVideoViewCallback != null) {
            mVideoViewCallback.onCompletion(mVideo);
        }
        // The next video is requested only after the host has been told that this one finished.
        if (mPlayNextListener != null) {
            mPlayNextListener.playNext();
        }
    }

    private final MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Log.e(TAG, "onError " + what + "," + extra);
            handleError();
            // Returning true marks the error as handled, so MediaPlayer does not follow up with
            // onCompletion and playNext is not triggered.
            return true;
        }
    };

    private void handleError() {
        mHandler.removeCallbacks(mCheckTailRunnable);
        // With both states at ERROR, start() neither plays nor reopens, because it reopens only
        // from STATE_IDLE.
        mCurrentState = STATE_ERROR;
        mTargetState = STATE_ERROR;
        if (mMediaController != null) {
            mMediaController.hideLoading();
            mMediaController.showError();
        }
    }

    private final MediaPlayer.OnInfoListener mInfoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                if (mVideoViewCallback != null) {
                    mVideoViewCallback.onBufferingStart(mVideo);
                }
                if (mMediaController != null) {
                    mMediaController.showLoading();
                }
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                if (mVideoViewCallback != null) {
                    mVideoViewCallback.onBufferingEnd(mVideo);
                }
                if (mMediaController != null) {
                    mMediaController.hideLoading();
                }
            }
            return false;
        }
    };

    private final MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            // The last buffered percentage the player reported.
            mBufferPercentage = percent;
        }
    };

    private final MediaPlayer.OnSeekCompleteListener mSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mp) {
            // Clears the flag that seekTo set, once the player has reached the new position.
            mIsSeeking = false;
        }
    };

    private final MediaPlayer.OnVideoSizeChangedListener mSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            mVideoWidth = width;
            mVideoHeight = height;
            // A size change can switch the aspect-ratio branch in onMeasure, so layout is run
            // again.
            requestLayout();
        }
    };

    private boolean isInPlaybackState() {
        return mMediaPlayer != null && mCurrentState != STATE_ERROR
                && mCurrentState != STATE_IDLE && mCurrentState != STATE_PREPARING;
    }

    @Override
    public void start() {
        mPaused = false;
        if (isInPlaybackState()) {
            // The speed is set before starting, so a changed rate applies from the first frame.
            applySpeed();
            mMediaPlayer.start();
            mCurrentState = STATE_PLAYING;
            if (mVideoViewCallback != null) {
                mVideoViewCallback.onStart(mVideo);
            }
            // Removing before posting keeps a single tail-check loop, even when start is called
            // repeatedly.
            mHandler.removeCallbacks(mCheckTailRunnable);
            mHandler.postDelayed(mCheckTailRunnable, CHECK_TAIL_INTERVAL);
        } else if (mCurrentState == STATE_IDLE && mMediaPlayer == null && mUri != null
                && !mOpenPending) {
            // 关闭后重新开始：从上次位置重新打开
            mSeekWhenPrepared = mLastPosition;
            openVideo();
        }
        // Set on every path, so a player that is still preparing, or was just reopened, starts in
        // onPrepared.
        mTargetState = STATE_PLAYING;
    }

    @Override
    public void pause() {
        // Only a player that is actually playing is paused and reported. The target state is still
        // set to PAUSED below, so a player that is preparing will not start on its own.
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mCurrentState = STATE_PAUSED;
            if (mVideoViewCallback != null) {
                mVideoViewCallback.onPause(mVideo);
            }
        }
        mHandler.removeCallbacks(mCheckTailRunnable);
        mTargetState = STATE_PAUSED;
    }

    public void resume() {
        // Reopens a closed player at the saved position without changing mTargetState. After
        // closePlayer that state is IDLE, so onPrepared seeks but does not start until start() is
        // called.
        if (mMediaPlayer == null && mUri != null) {
            mSeekWhenPrepared = mLastPosition;
            openVideo();
        }
    }

    @Override
    public int getDuration() {
        if (isInPlaybackState()) {
            // Returns -1 until the player is prepared; each successful read also refreshes the
            // cached mDuration.
            mDuration = mMediaPlayer.getDuration();
            return mDuration;
        }
        return -1;
    }

    public int getDurationToStore() {
        return mDuration;
    }

    @Override
    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            // Returns 0 until the player is prepared; each successful read also saves
            // mLastPosition, which release and a later reopen rely on.
            mLastPosition = mMediaPlayer.getCurrentPosition();
            return mLastPosition;
        }
        return 0;
    }

    /**
     * 当前位置；播放器已关闭时返回关闭前最后的位置
     */
    public int getCurrentPositionToStore() {
        if (isInPlaybackState()) {
            return getCurrentPosition();
        }
        return mLastPosition;
    }

    @Override
    public void seekTo(long pos) {
        // while a new source's open is pending the position is kept for it
        if (isInPlaybackState() && !mOpenPending) {
            mIsSeeking = true;
            // MediaPlayer.seekTo takes an int millisecond position, so the long is narrowed here;
            // mIsSeeking stays true until onSeekComplete.
            mMediaPlayer.seekTo((int) pos);
            mSeekWhenPrepared = 0;
        } else {
            // Example: seekTo(90000) called right after setVideoURI is stored here, and onPrepared
            // applies it once the new source is ready.
            mSeekWhenPrepared = pos;
        }
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        // Returns 0 when there is no player; otherwise returns the last value from
        // onBufferingUpdate.
        return mMediaPlayer != null ? mBufferPercentage : 0;
    }

    @Override
    public boolean isSeeking() {
        return mIsSeeking;
    }

    @Override
    public boolean isInPlayMode() {
        // A finished video still counts as being in playback state, but not as being in play mode.
        return isInPlaybackState() && mCurrentState != STATE_PLAYBACK_COMPLETED;
    }

    public boolean canPause() {
        return isInPlaybackState();
    }

    public boolean canSeekBackward() {
        return isInPlaybackState();
    }

    public boolean canSeekForward() {
        return isInPlaybackState();
    }

    @Override
    public void closePlayer() {
        // Cancelling the pending open stops a source set just before closing from being opened
        // afterwards.
        mHandler.removeCallbacks(mOpenRunnable);
        mOpenPending = false;
        // Passing true clears mTargetState, so a later resume prepares the player without starting
        // it.
        release(true);
    }

    private void release(boolean clearTargetState) {
        mHandler.removeCallbacks(mCheckTailRunnable);
        if (mMediaPlayer != null) {
            if (isInPlaybackState()) {
                // The position has to be read before reset, because reset discards it.
                mLastPosition = mMediaPlayer.getCurrentPosition();
            }
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrentState = STATE_IDLE;
            if (clearTargetState) {
                mTargetState = STATE_IDLE;
            }
            // onRelease fires only when a player actually existed.
            if (mVideoViewCallback != null) {
                mVideoViewCallback.onRelease();
            }
        }
        // This runs even without a player, for example after a failed lookup or setup, so the file
        // held by mLocalTask is encrypted again in that case too.
        if (mLocalTask != null) {
            // 关闭本地播放后重新加密
            FileCipherUtil.encryptAndPauseVideo(mLocalTask);
            mLocalTask = null;
        }
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
        mFullscreen = fullscreen;
        Context context = getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Fullscreen locks the screen to sensor-driven landscape. Leaving fullscreen follows
            // the sensor only when auto rotation is on, and locks to portrait otherwise.
            activity.setRequestedOrientation(fullscreen ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    : (mAutoRotation ? ActivityInfo.SCREEN_ORIENTATION_SENSOR : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT));
            if (fullscreen) {
                // FLAG_FULLSCREEN hides the status bar while the video is fullscreen.
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        if (mVideoViewCallback != null) {
            mVideoViewCallback.onScaleChange(fullscreen);
        }
        // onMeasure reads mFullscreen, so layout is run again after the switch.
        requestLayout();
    }

    /**
     * 全屏时铺满（true）或按视频比例（false）
     */
    @Override
    public void changeFullscreenType(boolean fill) {
        // This affects layout only while fullscreen, because onMeasure checks mFullscreen and
        // mFullscreenFill together.
        mFullscreenFill = fill;
        requestLayout();
    }

    @Override
    public void hideCoverLayout() {
        if (mVideoViewCallback != null) {
            mVideoViewCallback.hideCoverLayout();
        }
    }

    @Override
    public void setSpeed(float speed) {
        mSpeed = speed;
        // Otherwise the speed is only stored, and the next start() applies it.
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            applySpeed();
        }
    }

    private void applySpeed() {
        // PlaybackParams exists from API 23 (Android M); on older releases the speed is stored but
        // never applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                PlaybackParams params = new PlaybackParams();
                params.setSpeed(mSpeed);
                mMediaPlayer.setPlaybackParams(params);
            } catch (Exception e) {
                // A rate the player rejects throws here; the exception is only logged, and
                // playback goes on.
                Log.e(TAG, "setSpeed " + mSpeed, e);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the tail check when the view leaves the window; the player itself is not released
        // here.
        mHandler.removeCallbacks(mCheckTailRunnable);
    }
}

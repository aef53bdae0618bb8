/*
 * Plays the entries of a playlist of Videos through an Android MediaPlayer. For each video it
 * picks a play way by quality, decrypts that way's JSON play parameters, signs the URL and
 * prepares it asynchronously. MediaPlayer events and a once-a-second progress tick go to the
 * caller's Handler as numbered messages. A "play" HandlerThread runs both the progress ticks and
 * the queued startPlay work. Playback status lives in StatusManager, reached through static calls,
 * and it decides whether start, pause and position queries touch the player. Positions are
 * reported to the web view through a JavaScript call on pause and on completion.
 */
package com.zalmevik.hiphone.webappbase.mediaplayer;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;

import com.zalmevik.hicloud.edca.mobile.JniUtils;
import com.zalmevik.hiphone.webappbase.bean.DetailsPage;
import com.zalmevik.hiphone.webappbase.bean.Play_ways;
import com.zalmevik.hiphone.webappbase.bean.Videos;
import com.zalmevik.hiphone.webappbase.util.EduCommonUtils;
import com.zalmevik.hiphone.webappbase.util.GetWangSuIPCallback;
import com.zalmevik.hiphone.webappbase.util.SettingUtils;
import com.zalmevik.hiphone.webappbase.video.TimeProcessor;
import com.zalmevik.hiphone.webappbase.view.CustomWebView;
import com.zalmevik.hitv.logging.HiLog;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoPlayer {
    public static final String TAG = "VideoPlayer";

    /**
     * Query parameter names that getAntiStealingLink writes into, or removes from, the play URL.
     */
    private static final String KEY_TIME = "wsTime";
    private static final String KEY_SECRET = "wsSecret";
    private static final String KEY_KEEPTIME = "keeptime";

    private Context mContext;
    /**
     * Started in the constructor and shared by mProgressChangeHandler and mPrepareHandler, so
     * progress ticks and posted startPlay work run in order on one background thread; destroy
     * quits it.
     */
    private HandlerThread mHandlerThread = new HandlerThread("play");

    /**
     * Caller's handler; every event leaves as a message whose what is a small number (1 progress,
     * 2 error, 3 info, 4 seek complete, 5 started, 6 paused, 7 prepared and started, 10, 11
     * completion, 12, 13, 14 play ways, 15 buffering).
     */
    private Handler mHandler;
    private Handler mPrepareHandler;
    /**
     * Set to null by release and not recreated, so the instance cannot play after release.
     */
    private MediaPlayer mMediaPlayer;
    private ProgressChangeHandler mProgressChangeHandler;

    private LinkedList<Videos> mPlayList;
    private Videos mCurrentVideo;
    private CustomWebView mWebView;
    private SurfaceHolder mSurfaceHolder;

    private String mProgramId;
    private String mEpisodeId;
    private String mMediaId;
    /**
     * Index into mPlayList of the entry being played; playNext, playPrevious and the start methods
     * move it.
     */
    private int mCurrentPlayIndex;
    /**
     * Last position in ms read by a progress tick or by startPlay; playQualityVideo resumes from
     * it and recordPlayHistory reports it.
     */
    private int mCurrentPlayPosition;
    /**
     * Last strictly positive position seen by a tick, kept so an error retry can resume near it
     * even when the player now reports 0.
     */
    private int mPlayPositionBackup;
    /**
     * Position last sent to the web view; a new report within 1 ms of it is skipped as a repeat.
     */
    private int mOldPlayPosition;
    /**
     * Set to 12 when the chosen play way has id 1002 and to 0 otherwise; 12 means the caller gets
     * message 12 and no MediaPlayer source is set.
     */
    private int mPlaySource;
    private String mPlayUrl;
    private String mVideoDbId;
    private String mVideoIndex;
    /**
     * In ms: -1 when free or paid, the play way's fee seconds times 1000 when positive, or 0,
     * which sends message 10 instead of preparing.
     */
    private int mFeeSecond;
    private boolean mIsFree;
    private boolean mIsPaid;
    private int mPlayDuration;

    /**
     * Position in ms to seek to once the source is prepared; 0 or less starts from the beginning.
     */
    private int mPlayTime = 0;
    private long vendorId = 0;

    private long mPlayerStartTime;

    /**
     * Cleared while playVideo sets up a new entry and set again on prepare, start or completion;
     * recordPlayHistory reports nothing while it is false.
     */
    private boolean canPlay;
    private DetailsPage mDetailsPage;
    /**
     * Requested quality code matched against Play_ways.getVideo_quality; mVideoQulityIndex is the
     * chosen way's index in the sorted array.
     */
    private int mVideoQulity;
    private int mVideoQulityIndex = 0;
    private OnPlayNextListener mOnPlayNextListener;

    public boolean isFree() {
        return mIsFree;
    }

    public void setIsFree(boolean isFree) {
        this.mIsFree = isFree;
    }

    public boolean isPaid() {
        return mIsPaid;
    }

    public void setIsPaid(boolean isPaid) {
        this.mIsPaid = isPaid;
    }

    public int getPlayTime() {
        return mPlayTime;
    }

    public void setPlayTime(int playTime) {
        this.mPlayTime = playTime;
    }

    private TimeProcessor mTimeProcessor;
    /** Set by the retry after an error, cleared once a source is prepared: a failed retry is not retried. */
    private boolean mRetried;

    public interface OnPlayNextListener {
        public void onPlayNext(int index);
    }

    /**
     * The thread must be started before getLooper, which returns null for a thread that is not
     * alive. Without a started looper both background handlers would be unusable.
     */
    public VideoPlayer(Context context, Handler handler, int quality) {
        this.mContext = context;
        this.mHandler = handler;
        mHandlerThread.start();
        mProgressChangeHandler = new ProgressChangeHandler(mHandlerThread.getLooper());
        mPrepareHandler = new Handler(mHandlerThread.getLooper());
        mMediaPlayer = new MediaPlayer();
        StatusManager.setStatus(StatusManager.Status.IDLE);
        mTimeProcessor = new TimeProcessor();
        this.mVideoQulity = quality;
        Log.d(TAG, "mVideoQulity:" + mVideoQulity);
        initListeners();
    }

    /**
     * Each listener forwards its event to mHandler and first removes any pending message with the
     * same what, so only the latest one waits in the queue.
     */
    private void initListeners() {
        HiLog.i(TAG, "registerListeners().");
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                HiLog.i(TAG, "onError ,what=" + what + ",extra=" + extra);
                StatusManager.setStatus(StatusManager.Status.ERROR);
                // arg1 and arg2 carry the MediaPlayer what and extra codes to the caller before
                // any retry is tried.
                mHandler.removeMessages(2);
                Message msg = mHandler.obtainMessage(2);
                msg.arg1 = what;
                msg.arg2 = extra;
                msg.sendToTarget();
                if (mRetried) {
                    return true;
                }
                mRetried = true;
                // The retry rebuilds the source from the last mPlayUrl with a fresh signature and
                // resumes 1000 ms after the backup. For example, a backup of 65000 gives a seek to
                // 66000 once prepared. Failures here are only logged.
                try{
                    mMediaPlayer.stop();
                    mMediaPlayer.reset();
                    HiLog.i(TAG, "onError startPlay ->setDataSource = " + mPlayUrl);
                    Uri mCurrent = setVideoPath(mPlayUrl);
                    Uri uri = getAntiStealingLink(mCurrent);
                    mMediaPlayer.setDataSource(mContext, uri);
                    mPlayTime = mPlayPositionBackup + 1000;
                    mMediaPlayer.prepareAsync();
                    StatusManager.setStatus(StatusManager.Status.PREPARING);
                }catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning true tells MediaPlayer the error was handled, so it does not go on to
                // call the completion listener.
                return true;
            }
        });

        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                HiLog.i(TAG, "onPrepared():" + StatusManager.getStatus());
                mRetried = false;
                HiLog.i(TAG, "onPrepared(): mPlayTime= " + mPlayTime + " mCurrentPlayPosition= "
                        + mCurrentPlayPosition + " mPlayPosition= " + mPlayPositionBackup);
                // A prepare that finishes while the status is neither PREPARING nor ERROR is
                // ignored, so a source prepared after the status moved elsewhere does not start.
                if (StatusManager.getStatus() == StatusManager.Status.PREPARING
                        || StatusManager.getStatus() == StatusManager.Status.ERROR) {
                    if (StatusManager.getStatus() == StatusManager.Status.ERROR) {
                        mPlayTime = mPlayPositionBackup + 1000;
                    }
                    // The seek is issued before start, so playback begins at the resume point
                    // rather than jumping after the first frames.
                    if(mPlayTime > 0) {
                        seekTo(mPlayTime);
                    }
                    mMediaPlayer.start();
                    // Duration is cached here for the history reports, which send it with each
                    // position.
                    mPlayDuration = mMediaPlayer.getDuration();
                    StatusManager.setStatus(StatusManager.Status.PLAYING);
                    startHandler();
                    mHandler.sendEmptyMessage(7);
                    canPlay = true;
                }
            }
        });

        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                HiLog.i(TAG, "onCompletion()");
                StatusManager.setStatus(StatusManager.Status.END);
                // isZxing is only set, to true, by startZxingPlaySyc; in that mode completion only
                // sends message 13 and does not advance the playlist.
                if (!isZxing) {
                    mHandler.removeMessages(11);
                    Message msg = mHandler.obtainMessage(11);
                    if (mPlayList != null) {
                        // arg1 is 1 when the finished entry was the last in the list or there is
                        // no list, else 0.
                        if (mCurrentPlayIndex == mPlayList.size() - 1) {
                            msg.arg1 = 1;
                        } else {
                            msg.arg1 = 0;
                        }
                    } else {
                        msg.arg1 = 1;
                    }

                    msg.sendToTarget();
                    canPlay = true;

                    // History must be recorded before playNext, because playVideo clears canPlay
                    // and recordPlayHistory would then report nothing.
                    recordPlayHistory();

                    playNext();
                } else {
                    mHandler.sendEmptyMessage(13);
                }
            }
        });

        mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {

            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                HiLog.i(TAG, "onInfo(),what=" + what + ",extra=" + extra);
                mHandler.removeMessages(3);
                Message msg = mHandler.obtainMessage(3);
                msg.arg1 = what;
                msg.arg2 = extra;
                msg.sendToTarget();
                return false;
            }
        });

        mMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {

            @Override
            public void onSeekComplete(MediaPlayer mp) {
                HiLog.i(TAG, "onSeekComplete");
                mHandler.removeMessages(4);
                mHandler.sendEmptyMessage(4);
            }
        });

        mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                mHandler.removeMessages(15);
                Message msg = mHandler.obtainMessage(15);
                msg.arg1 = percent;
                msg.sendToTarget();
            }
        });
    }

    /**
     * Passes straight to MediaPlayer with no status check; callers must only seek on a prepared
     * player.
     */
    public void seekTo(int mSecond) {
        mMediaPlayer.seekTo(mSecond);
    }

    /**
     * When the status allows playback it resumes in place. Otherwise it rebuilds the current entry
     * through playAppointedVideo, which starts that entry from 0.
     */
    public void start() throws IllegalStateException {
        HiLog.i(TAG, TAG + " -> start");
        if (isInPlaybackState()) {
            canPlay = true;
            mMediaPlayer.start();
            StatusManager.setStatus(StatusManager.Status.PLAYING);
            startHandler();
            mHandler.sendEmptyMessage(5);
        } else {
            playAppointedVideo(mCurrentPlayIndex, mIsFree, mIsPaid);
        }
    }

    /**
     * History is recorded even when nothing was paused; recordPlayHistory applies its own skip
     * rules.
     */
    public void pause() throws IllegalStateException {
        HiLog.d(TAG, TAG + " -> pause");
        if (isInPlaybackState()) {
            mMediaPlayer.pause();
            StatusManager.setStatus(StatusManager.Status.PAUSE);
            mHandler.sendEmptyMessage(6);
        }
        recordPlayHistory();
    }

    public boolean isPlaying() {
        return mMediaPlayer != null && isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    /**
     * Returns 0 outside a playback state, which the progress tick treats as "no new backup".
     */
    public int getCurrentPosition() {
        Log.i(TAG, "getCurrentPosition()");
        if (isInPlaybackState() && mMediaPlayer != null) {
            return mMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public int getDuration() {
        Log.i(TAG, "getDuration()");
        if (isInPlaybackState() && mMediaPlayer != null) {
            return mMediaPlayer.getDuration();
        }
        return 0;
    }

    /**
     * True for any status other than ERROR, IDLE and PREPARING, for example PLAYING, PAUSE or END,
     * and false once release has cleared the player.
     */
    public boolean isInPlaybackState() {
        StatusManager.Status status = StatusManager.getStatus();
        return (mMediaPlayer != null
                && status != StatusManager.Status.ERROR
                && status != StatusManager.Status.IDLE
                && status != StatusManager.Status.PREPARING);
    }

    /**
     * stop is wrapped because MediaPlayer throws IllegalStateException when stopped from some
     * states; release must still run after it.
     */
    public void release() {
        HiLog.i(TAG, TAG + " -> release");
        try{
            mMediaPlayer.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        mMediaPlayer = null;
        StatusManager.setStatus(StatusManager.Status.UNKOWN);
        mSurfaceHolder = null;
    }

    /**
     * Returns the MediaPlayer to its idle state so a new data source can be set; every play path
     * calls it before changing source.
     */
    public void reset() {
        HiLog.i(TAG, TAG + " -> reset");

        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
        }
        StatusManager.setStatus(StatusManager.Status.IDLE);
    }

    /**
     * Quits the play thread; runnables posted by startPlaySyc and progress ticks still queued are
     * then dropped.
     */
    public void destroy() {
        mPrepareHandler = null;
        mProgressChangeHandler = null;
        mHandlerThread.quit();
    }

    /**
     * At the first entry, or with no list, the player is still stopped and reset but nothing new
     * plays.
     */
    public void playPrevious() {
        HiLog.i(TAG, "playPrevious");
        stopHandler();
        reset();
        if (mPlayList != null && mCurrentPlayIndex > 0) {
            mCurrentPlayIndex--;
            mCurrentVideo = mPlayList.get(mCurrentPlayIndex);
            playVideo(false);
        }
    }

    /**
     * Advances by one and wraps from the last entry to index 0; for example, with 3 entries, index
     * 2 goes to 0 and playback continues.
     */
    public void playNext() {
        HiLog.i(TAG, "playNext");
        stopHandler();
        reset();
        if (mPlayList != null) {
            if (mCurrentPlayIndex >= 0 && mCurrentPlayIndex < mPlayList.size() - 1) {
                mCurrentPlayIndex++;
            } else if (mCurrentPlayIndex == mPlayList.size() - 1) {
                mCurrentPlayIndex = 0;
            }
            mCurrentVideo = mPlayList.get(mCurrentPlayIndex);
            playVideo(false);
        }
    }

    /**
     * The free and paid flags are stored first because getPlayParams reads them to set mFeeSecond.
     */
    public void playAppointedVideo(int position, boolean isFree, boolean isPaid) {
        HiLog.i(TAG, "playAppointedVideo:" + position);
        mCurrentPlayIndex = position;
        this.mIsFree = isFree;
        this.mIsPaid = isPaid;
        stopHandler();
        reset();
        if (mPlayList != null) {
            HiLog.i(TAG, "playAppointedVideo mPlayList size:" + mPlayList.size());
            try {
                mCurrentVideo = mPlayList.get(mCurrentPlayIndex);
            } catch (Exception e) {
                e.printStackTrace();
            }
            playVideo(false);
        }
    }

    private boolean isZxing;

    /**
     * Queues playback of an encrypted direct URL on the play thread, starting at position 0 with
     * free and paid set, so no fee limit applies.
     */
    public void startZxingPlaySyc(final String decodeStr, String defaultProgramId, String defaultEpisodeId, long vendorId) {
        isZxing = true;
        this.mProgramId = defaultProgramId;
        this.mEpisodeId = defaultEpisodeId;
        this.vendorId = vendorId;
        mPrepareHandler.post(new Runnable() {

            @Override
            public void run() {
                startZxingPlay(decodeStr, 0, 0, true, true);
            }
        });
    }

    /**
     * Unlike the playlist path, the decrypted string is given to setDataSource as is, with no URL
     * signing; any failure is only logged.
     */
    public void startZxingPlay(String decodeStr, int position, int tryTime, boolean isFree, boolean isPaid) {
        try {
            HiLog.i(TAG, "startPlay");
            mCurrentPlayIndex = position;
            mPlayTime = tryTime;
            this.mIsFree = isFree;
            this.mIsPaid = isPaid;
            mPlayerStartTime = System.currentTimeMillis();
            try{
                mMediaPlayer.stop();
            }catch (Exception e) {
                e.printStackTrace();
            }
            mMediaPlayer.reset();
            String mDecodeStr = securityRC4(decodeStr);
            mMediaPlayer.setDataSource(mDecodeStr);
            HiLog.i(TAG, "startPlay ->prepareAsync");
            mMediaPlayer.prepareAsync();
            StatusManager.setStatus(StatusManager.Status.PREPARING);
        } catch (Exception ex) {
            HiLog.e(TAG, "**********local prepare error************");
            ex.printStackTrace();
        }
    }

    /**
     * Posts to the play thread so that decryption, signing and setDataSource run off the caller's
     * thread, in the order the calls were made.
     */
    public void startPlaySyc(final int position, final int tryTime, final boolean isFree, final boolean isPaid,
            final boolean isRealPlay) {
        mPrepareHandler.post(new Runnable() {
            public void run() {
                startPlay(position, tryTime, isFree, isPaid, isRealPlay);
            }
        });
    }

    /**
     * A tryTime of 0 or less keeps whatever mPlayTime was pending. When isRealPlay is false the
     * source is set but not prepared and the status is left IDLE.
     */
    private void startPlay(int position, int tryTime, boolean isFree, boolean isPaid, boolean isRealPlay) {
        try {
            HiLog.i(TAG, "startPlay playTime:" + tryTime + "mPlayTime:" + mPlayTime);
            mCurrentPlayIndex = position;
            if (tryTime > 0) {
                mPlayTime = tryTime;
            }
            HiLog.i(TAG, "startPlay mPlayTime:" + mPlayTime);
            this.mIsFree = isFree;
            this.mIsPaid = isPaid;
            if (mPlayList != null) {
                mCurrentVideo = mPlayList.get(position);
                mVideoIndex = mCurrentVideo.getSeries();
                Log.v(TAG, "startPlay mVideoIndex " + mVideoIndex);
                // Captures the position of whatever is playing now, before the player is reset
                // below.
                mCurrentPlayPosition = getCurrentPosition();
                if (isVideoValid(mCurrentVideo)) {
                    getPlayParams(mCurrentVideo);
                    // qiyi sdk
                    if (mPlaySource == 12) {
                        mHandler.removeMessages(12);
                        mHandler.sendEmptyMessage(12);
                    } else {
                        // 0 sends message 10 and sets no source; -1 (free or paid) and positive
                        // limits both prepare the signed URL.
                        if (mFeeSecond == 0) {
                            mHandler.removeMessages(10);
                            mHandler.sendEmptyMessage(10);
                        } else {
                            mPlayerStartTime = System.currentTimeMillis();
                            try{
                                mMediaPlayer.stop();
                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                            mMediaPlayer.reset();
                            HiLog.i(TAG, "startPlay ->setDataSource = " + mPlayUrl);
                            Uri mCurrent = setVideoPath(mPlayUrl);
                            // security anti-stealing-link
                            Uri uri = getAntiStealingLink(mCurrent);

                            mMediaPlayer.setDataSource(mContext, uri);
                            HiLog.i(TAG, "startPlay ->prepareAsync:" + isRealPlay);
                            if (isRealPlay) {
                                mMediaPlayer.prepareAsync();
                                StatusManager.setStatus(StatusManager.Status.PREPARING);
                            } else {
                                StatusManager.setStatus(StatusManager.Status.IDLE);
                            }
                        }
                    }
                } else {
                    HiLog.i(TAG, "startPlay -> video invalid");
                }
            }
        } catch (Exception ex) {
            HiLog.e(TAG, "**********local prepare error************");
            ex.printStackTrace();
        }
    }

    /**
     * Quality is changed before playVideo because getPlayParams picks the play way from
     * mVideoQulity; reset does not touch mCurrentPlayPosition, so a seek can resume there.
     */
    public void playQualityVideo(boolean isNeedSeek, int quality) {
        Log.d(TAG, "playQualityVideo,isNeedSeek:" + isNeedSeek + " ,videoQulity:" + quality);
        stopHandler();
        reset();
        this.mVideoQulity = quality;
        playVideo(isNeedSeek);
    }

    /**
     * The listener is told the new index before any checks, even if the video then turns out to be
     * invalid.
     */
    private void playVideo(boolean isNeedSeek) {
        if (mOnPlayNextListener != null)
            mOnPlayNextListener.onPlayNext(mCurrentPlayIndex);
        canPlay = false;
        try {
            if (isVideoValid(mCurrentVideo)) {
                getPlayParams(mCurrentVideo);
                mVideoIndex = mCurrentVideo.getSeries();
                Log.v(TAG, "playVideo mVideoIndex " + mVideoIndex);
                if (mPlaySource == 12) {
                    mHandler.removeMessages(12);
                    mHandler.sendEmptyMessage(12);
                } else {
                    if (mFeeSecond == 0) {
                        mHandler.removeMessages(10);
                        mHandler.sendEmptyMessage(10);
                    } else {
                        HiLog.i(TAG, "playVideo---mCurrentPlayPosition=" + mCurrentPlayPosition + " mPlayTime= "
                                + mPlayTime);
                        // For example, switching quality at 95000 ms sets mPlayTime to 95000 and
                        // onPrepared seeks there; a plain playlist move starts from 0.
                        if (isNeedSeek) {
                            mPlayTime = mCurrentPlayPosition;
                        } else {
                            mPlayTime = 0;
                        }
                        HiLog.i(TAG, "playVideo ->setDataSource = " + mPlayUrl);
                        mPlayerStartTime = System.currentTimeMillis();
                        try{
                            mMediaPlayer.stop();
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                        mMediaPlayer.reset();
                        Uri mCurrent = setVideoPath(mPlayUrl);
                        mMediaPlayer.setDataSource(mContext, getAntiStealingLink(mCurrent));
                        mMediaPlayer.prepareAsync();
                        StatusManager.setStatus(StatusManager.Status.PREPARING);
                    }
                }
            } else {
                HiLog.i(TAG, "playVideo -> video invalid");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sorts the play ways in place by their natural order. It takes the first exact quality match.
     * When the requested quality is 0, it keeps the last way of quality 11 seen before any exact
     * match. Failing both, it uses getRelativeVideo, then element 0. For example, ways of quality
     * 2, 5 and 11 in that order with mVideoQulity 0 pick index 2.
     */
    private void getPlayParams(Videos video) throws JSONException {
        Play_ways tmpWays = null;
        mVideoQulityIndex = 0;
        if (video.getPlay_ways() != null) {
            Arrays.sort(video.getPlay_ways());
            Log.d(TAG, "mCurrentVideo.getPlay_ways().length :" + video.getPlay_ways().length + "  mVideoQulity:" + mVideoQulity);
            for (int i = 0; i < video.getPlay_ways().length; i++) {
                if (video.getPlay_ways()[i] != null) {
                    Log.d(TAG, "mCurrentVideo.getPlay_ways()[i] videoqulity: " + video.getPlay_ways()[i].getVideo_quality());
                }
                if ((video.getPlay_ways()[i] != null) && (video.getPlay_ways()[i].getVideo_quality() == mVideoQulity)) {
                    tmpWays = video.getPlay_ways()[i];
                    mVideoQulityIndex = i;
                    break;
                } else if ((video.getPlay_ways()[i] != null) && (video.getPlay_ways()[i].getVideo_quality() == 11) && (mVideoQulity == 0)) {
                    Log.d(TAG, "the default quality define is 0,setting not got,server not give,set play quality is 11");
                    mVideoQulityIndex = i;
                    tmpWays = video.getPlay_ways()[i];
                }
            }

            if (tmpWays == null) {
                tmpWays = getRelativeVideo(video, mVideoQulity);
                if (tmpWays == null) {
                    tmpWays = video.getPlay_ways()[0];
                    mVideoQulityIndex = 0;
                }
            }
            Log.d(TAG, "Videoqulity is:" + mVideoQulity + "  ,tmpways videoqulity is:" + tmpWays.getVideo_quality());
            // Message 14 carries the whole sorted array and the chosen index so the caller can
            // show the quality choices.
            mHandler.removeMessages(14);
            Message msg = new Message();
            msg.obj = video.getPlay_ways();
            msg.arg1 = mVideoQulityIndex;
            msg.what = 14;
            mHandler.sendMessage(msg);

            // A way with id 1002 returns before fee and URL handling, so mPlayUrl and the ids keep
            // their previous values.
            mPlaySource = 0;
            vendorId = tmpWays.getId();
            if (tmpWays.getId() == 1002) { // 奇艺SDK
                mPlaySource = 12;
                return;
            }
            // For example, 300 fee seconds becomes 300000 ms; -1 means no limit, since the tick
            // flags only positive limits.
            if (mIsFree || mIsPaid){
                mFeeSecond = -1;
            } else {
                mFeeSecond = tmpWays.getFeeSeconds();
                if (mFeeSecond > 0)
                    mFeeSecond *= 1000;
            }
            // The decrypted text must be JSON with program_id, episode_id and url; a missing key
            // throws JSONException to the caller's catch.
            String play_params = securityRC4(tmpWays.getVideo_play_param());
            Log.d(TAG, "getPlayParams,play params is :" + play_params);
            JSONObject jsonParams = new JSONObject(play_params);
            mProgramId = jsonParams.getString("program_id");
            mEpisodeId = jsonParams.getString("episode_id");
            mVideoDbId = String.valueOf(video.getDb_id());
            mPlayUrl = jsonParams.getString("url");
        } else {
            Log.d(TAG, "mCurrentVideo.getPlay_ways() IS NULL!!");
        }
    }

    /**
     * Walks the sorted ways remembering the last one below the requested quality. At the first one
     * above, it returns the remembered lower way, or that higher way if none was remembered. Ways
     * equal to the request are passed over. For example, qualities 2, 5 and 11 with a request of 8
     * return 5 at index 1; a request of 1 returns 2 at index 0.
     */
    private Play_ways getRelativeVideo(Videos vide, int quality) {
        Play_ways ways = null;
        if (vide == null || vide.getPlay_ways() == null
                || vide.getPlay_ways().length == 0) {
            return null;
        }
        Play_ways tmpWays = null;
        Play_ways[] tmpWaysList = vide.getPlay_ways();
        Arrays.sort(tmpWaysList);
        for (int i = 0; i < tmpWaysList.length; i++) {
            ways = tmpWaysList[i];
            mVideoQulityIndex = i;
            if (ways != null) {
                Log.d(TAG, "ways quality:" + ways.getVideo_quality());
                if (ways.getVideo_quality() < quality) {
                    tmpWays = ways;
                } else if (ways.getVideo_quality() > quality) {
                    if (tmpWays != null) {
                        mVideoQulityIndex = i -1;
                        return tmpWays;
                    }
                    return ways;
                }
            }
        }
        return tmpWays;
    }

    /**
     * Positions above 0 and under 60000 ms become 0, so a short earlier viewing restarts from the
     * start. For example, 45000 gives 0, while 90000 is kept and a resume tip is built for it.
     */
    private int checkSkipHeaderAndTip(int playPosition) {
        int currentPosition = playPosition;
        if (currentPosition >= 60 * 1000) {
            String timeTip;
            String tip;
            timeTip = mTimeProcessor.getTipString(currentPosition);
            tip = "上次观看到" + timeTip + "，为您从此处播放！";
        } else if (0 < currentPosition && currentPosition < 60 * 1000) {
            currentPosition = 0;
        }
        return currentPosition;
    }

    /**
     * Only checks for a non-empty play way array; individual elements may still be null.
     */
    private boolean isVideoValid(Videos video) {
        boolean valid = false;
        if (video != null && video.getPlay_ways() != null
                && video.getPlay_ways().length > 0)
            valid = true;
        return valid;
    }

    public int getPlayIndex() {
        return mCurrentPlayIndex;
    }

    public void setPlayIndex(int playIndex) {
        this.mCurrentPlayIndex = playIndex;
    }

    /**
     * Runs on the play thread. Each tick reschedules itself 1000 ms later and sends message 1 to
     * mHandler, with arg2 the position in ms and arg1 1 once a positive fee limit is reached. For
     * example, a limit of 300000 and a position of 300500 give arg1 1.
     */
    class ProgressChangeHandler extends Handler {
        private boolean stop = false;

        public ProgressChangeHandler(Looper looper) {
            super(looper);
        }

        /**
         * Synchronized with start and stop, which other threads call, so the stop flag and the
         * rescheduling are seen consistently.
         */
        @Override
        public synchronized void handleMessage(Message msg) {
            if (stop)
                return;

            // Removing pending ticks first keeps a single tick chain even when start is called
            // several times.
            removeMessages(0);
            sendEmptyMessageDelayed(0, 1000);

            if (mMediaPlayer != null) {
                mHandler.removeMessages(1);
                Message message = mHandler
                        .obtainMessage(1);

                mCurrentPlayPosition = getCurrentPosition();
                message.arg2 = mCurrentPlayPosition;

                Log.i("VideoPlayer", "lsq mFeeSecond " + mFeeSecond + " message.arg2 " + message.arg2);
                // Only positive positions are kept, so a 0 read outside a playback state does not
                // erase the resume point.
                if (mCurrentPlayPosition > 0) {
                    mPlayPositionBackup = mCurrentPlayPosition;
                }

                if (mFeeSecond > 0 && message.arg2 >= mFeeSecond) {
                    message.arg1 = 1;
                } else {
                    message.arg1 = 0;
                }
                message.sendToTarget();
            }
        }

        /**
         * Ticks start only in PAUSE or PLAYING; the first tick is sent at once and later ones
         * every second.
         */
        public synchronized void start() {
            Log.v(TAG, "VideoPlayer -> ProgressChangeHandler StatusManager.getStatus()"+StatusManager.getStatus());
            if (StatusManager.getStatus() == StatusManager.Status.PAUSE || StatusManager.getStatus() == StatusManager.Status.PLAYING) {
                Log.v(TAG, "VideoPlayer -> ProgressChangeHandler -> start");
                stop = false;
                super.sendEmptyMessage(1);
            } else {
                Log.v(TAG, "VideoPlayer.ProgressChangeHandler.start(), state error.");
            }
        }

        /**
         * The flag makes the next queued tick return without rescheduling, which ends the chain;
         * the pending progress message is also removed from mHandler.
         */
        public synchronized void stop() {
            HiLog.d(TAG, "VideoPlayer -> ProgressChangeHandler -> stop");
            stop = true;
            mHandler.removeMessages(1);
        }
    }

    public void startHandler() {
        if (mProgressChangeHandler != null) {
            mProgressChangeHandler.start();
        }
    }

    public void stopHandler() {
        if (mProgressChangeHandler != null) {
            mProgressChangeHandler.stop();
        }
    }

    /**
     * The list is kept by reference, and indexes into it are used without copying.
     */
    public void setPlayList(LinkedList<Videos> playList) {
        this.mPlayList = playList;
    }

    /**
     * Base64-decodes the input and applies RC4 with the key from SettingUtils, then builds a
     * String from the bytes with the platform default charset. Empty input or key returns the
     * input unchanged; any exception yields an empty string.
     */
    String securityRC4(String ori) {
        String encode = "";
        try {
            String mKey = SettingUtils.getSecurityRC4Key(mContext);
            if (!TextUtils.isEmpty(ori) && !TextUtils.isEmpty(mKey)) {
                encode = new String(RC4Base(decode(ori), mKey));
            } else {
                encode = ori;
            }
        } catch (Exception e) {
            e.printStackTrace();
            encode = "";
        }
        return encode;
    }

    // RC4 keystream applied to the input
    public static byte[] RC4Base(byte[] input, String mKkey) {
        int x = 0;
        int y = 0;
        byte[] key = initKey(mKkey);
        int xorIndex;
        byte[] result = new byte[input.length];

        for (int i = 0; i < input.length; i++) {
            x = (x + 1) & 0xff;
            y = ((key[x] & 0xff) + y) & 0xff;
            byte tmp = key[x];
            key[x] = key[y];
            key[y] = tmp;
            xorIndex = ((key[x] & 0xff) + (key[y] & 0xff)) & 0xff;
            result[i] = (byte) (input[i] ^ (key[xorIndex]));
        }
        return result;
    }

    public static byte[] decode(String s) {
        return decode(s.toCharArray());
    }

    public static byte[] decode(char[] in) {
        return decode(in, 0, in.length);
    }

    // Base64 decoding
    public static byte[] decode(char[] in, int iOff, int iLen) {
        // Input length must be a multiple of 4, and trailing '=' padding is stripped before
        // sizing. For example, 8 characters ending in "==" give iLen 6 and 4 output bytes.
        if (iLen % 4 != 0) {
            throw new IllegalArgumentException(
                    "Length of Base64 encoded input string is not a multiple of 4.");
        }
        while (iLen > 0 && in[iOff + iLen - 1] == '=') {
            iLen--;
        }
        int oLen = (iLen * 3) / 4;
        byte[] out = new byte[oLen];
        int ip = iOff;
        int iEnd = iOff + iLen;
        int op = 0;
        while (ip < iEnd) {
            int i0 = in[ip++];
            int i1 = in[ip++];
            // A short last group is padded with 'A', which decodes to 0, and the op < oLen checks
            // keep those zero bits out of the output.
            int i2 = ip < iEnd ? in[ip++] : 'A';
            int i3 = ip < iEnd ? in[ip++] : 'A';
            // Characters above 127 are rejected before they are used to index the 128-entry
            // decodeTable.
            if (i0 > 127 || i1 > 127 || i2 > 127 || i3 > 127) {
                throw new IllegalArgumentException(
                        "Illegal character in Base64 encoded data.");
            }
            int b0 = decodeTable[i0];
            int b1 = decodeTable[i1];
            int b2 = decodeTable[i2];
            int b3 = decodeTable[i3];
            if (b0 < 0 || b1 < 0 || b2 < 0 || b3 < 0) {
                throw new IllegalArgumentException(
                        "Illegal character in Base64 encoded data.");
            }
            // Packs four 6-bit values into three bytes: 6+2, 4+4 and 2+6 bits.
            int o0 = (b0 << 2) | (b1 >>> 4);
            int o1 = ((b1 & 0xf) << 4) | (b2 >>> 2);
            int o2 = ((b2 & 3) << 6) | b3;
            out[op++] = (byte) o0;
            if (op < oLen) {
                out[op++] = (byte) o1;
            }
            if (op < oLen) {
                out[op++] = (byte) o2;
            }
        }
        return out;
    }

    /**
     * Base64 alphabet in index order: A–Z, a–z, 0–9, '+', '/'.
     */
    private static char[] encodeTable = new char[64];

    static {
        int i = 0;
        for (char c = 'A'; c <= 'Z'; c++) {
            encodeTable[i++] = c;
        }
        for (char c = 'a'; c <= 'z'; c++) {
            encodeTable[i++] = c;
        }
        for (char c = '0'; c <= '9'; c++) {
            encodeTable[i++] = c;
        }
        encodeTable[i++] = '+';
        encodeTable[i++] = '/';
    }

    /**
     * Static initializers run in textual order, so encodeTable is filled before this table inverts
     * it; non-alphabet entries stay -1 and decode rejects them.
     */
    private static byte[] decodeTable = new byte[128];

    static {
        int i;
        for (i = 0; i < decodeTable.length; i++) {
            decodeTable[i] = -1;
        }
        for (i = 0; i < 64; i++) {
            decodeTable[encodeTable[i]] = (byte) i;
        }
    }

    /**
     * RC4 key scheduling: starts from the identity permutation of 0–255 and swaps through it,
     * cycling over the UTF-8 key bytes. An empty key gives null.
     */
    private static byte[] initKey(String aKey) {
        byte[] b_key = null;
        try {
            b_key = aKey.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] state = new byte[256];

        for (int i = 0; i < 256; i++) {
            state[i] = (byte) i;
        }
        int index1 = 0;
        int index2 = 0;
        if (b_key == null || b_key.length == 0) {
            state = null;
        } else {
            for (int i = 0; i < 256; i++) {
                index2 = ((b_key[index1] & 0xff) + (state[i] & 0xff) + index2) & 0xff;
                byte tmp = state[i];
                state[i] = state[index2];
                state[index2] = tmp;
                index1 = (index1 + 1) % b_key.length;
            }
        }
        return state;
    }

    /**
     * Fee limit in ms, -1 when free or paid, or 0.
     */
    public int getTryWatchTime() {
        return this.mFeeSecond;
    }

    public String getmProgramId() {
        return this.mProgramId;
    }

    public String getmEpisodeId() {
        return this.mEpisodeId;
    }

    /**
     * refresh play history.
     */
    public void recordPlayHistory() {
        recordPlayHistory(mCurrentPlayPosition);
    }

    /**
     * Skips reporting for source 12, without a details page or program id, while canPlay is false,
     * at position 0, or within 1 ms of the last report. Otherwise it sends media id, video db id,
     * URL, position and duration to the page.
     */
    private void recordPlayHistory(int currentPlayPosition) {
        if (mPlaySource == 12) {
            HiLog.i(TAG, "recordPlayHistory---qiyi source");
        } else {
            if (mDetailsPage == null || mProgramId == null) {
                HiLog.i(TAG, "recordPlayHistory---detailsPage is null");
            } else if (!canPlay) {
                HiLog.i(TAG, "recordPlayHistory---can not play");
            } else if (currentPlayPosition == 0) {
                HiLog.i(TAG, "recordPlayHistory---未播放，不上报");
            } else if (currentPlayPosition - mOldPlayPosition <= 1
                    && currentPlayPosition - mOldPlayPosition >= -1) {
                HiLog.i(TAG, "recordPlayHistory---重复，不上报");
            } else {
                HiLog.i(TAG, "recordPlayHistory refreshPlayPosition ->mProgramId = " + mMediaId
														+ "  ->mEpisodeId = " + mVideoDbId
														+ "  ->currentPlayPosition = " + currentPlayPosition
														+ " getDuration ="+mPlayDuration);
                mOldPlayPosition = currentPlayPosition;
                // JSONObject.quote turns each value into a quoted, escaped JavaScript string
                // literal; mWebView must have been set by setWebView.
                mWebView.loadUrl("javascript:jsApi4Native.refreshPlayPosition("
																+ JSONObject.quote(String.valueOf(mMediaId)) + ","
																+ JSONObject.quote(String.valueOf(mVideoDbId)) + ","
																+ JSONObject.quote(String.valueOf(mPlayUrl)) + ","
																+ currentPlayPosition + ","
																+ mPlayDuration + ")");
            }
        }
    }

    public String getRecentHistory(String rootProgram) {

        return null;
    }

    /**
     * Returns the pending seek time in ms as a string, whatever ids are passed.
     */
    public String getPlayHistory(String programId) {

        return String.valueOf(mPlayTime);
    }

    public String getPlayHistory(String programId, String episodeId) {

        return String.valueOf(mPlayTime);
    }

    /**
     * The display and stream settings are applied only while a player exists; otherwise the holder
     * is just stored.
     */
    public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
        this.mSurfaceHolder = surfaceHolder;
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(mSurfaceHolder);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            // Keep the screen on while playing
            mMediaPlayer.setScreenOnWhilePlaying(true);
        }

    }

    /**
     * detailsPage must not be null; position and duration are cleared so a report for the new
     * program does not carry the old values.
     */
    public void setDetailsPage(DetailsPage detailsPage) {
        mDetailsPage = detailsPage;
        mMediaId = detailsPage.getId();
        mCurrentPlayPosition = 0;
        mPlayDuration = 0;

    }

    public void setOnPlayNextListener(
            VideoPlayer.OnPlayNextListener onPlayNextListener) {
        this.mOnPlayNextListener = onPlayNextListener;
    }

    public void setPlayerType(int type1, int type2) {
    }

    /**
     * Spaces are removed before parsing so the URL parses as one string.
     */
    private Uri setVideoPath(String path) {
        String url = "";
        Uri uri = null;
        Log.d(TAG, "setVideoPath,the first path: " + path);
        if (!TextUtils.isEmpty(path)) {
            url = path.replaceAll(" ", "");
            if (url.contains("?")) {
                Log.d(TAG, "videourl has some params");
            }
            uri = Uri.parse(url);
        } else {
            uri = Uri.parse(url);
        }
        return uri;
    }

    /**
     * Uppercased hex form of the app's first signing certificate, cached after the first
     * successful read; on lookup failure it stays empty and the next signing call tries again.
     */
    private String sSignStr = "";
    public void getSignonString() {
        int flag = PackageManager.GET_SIGNATURES;
        PackageManager pm = mContext.getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(mContext.getPackageName(), flag);
            Signature[] signs = pi.signatures;
            Signature sign = signs[0];

            sSignStr = sign.toCharsString();
            sSignStr = sSignStr.toUpperCase();
            Log.i(TAG, sSignStr);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            sSignStr = "";
        }
    }

    /**
     * Signs the URL with wsSecret = md5(security flag + URI path + hex seconds) and wsTime = the
     * hex seconds; for example, 4096 seconds becomes "1000". The security flag comes from JniUtils
     * using the cached signature string.
     */
    private Uri getAntiStealingLink(Uri uri) {
        Log.d(TAG, "add anti-stealing_link  start---------------------------");
        long time = JniUtils.getNowInSeconds();
        Log.i(TAG, "time is :" + time);
        String sTime = Long.toHexString(time);
        if (TextUtils.isEmpty(sSignStr)) {
            getSignonString();
        }

        String security = "";
        Log.i(TAG, "getPlayParams sSignStr is :" + sSignStr);
        if (!TextUtils.isEmpty(sSignStr)) {
            security = JniUtils.getSecurityFlag(sSignStr);
        }
        if (TextUtils.isEmpty(security)) {
            Log.i(TAG, "getPlayParams security is null");
        }
        Log.d(TAG, "openVideo,uri.getPath():" + uri.getPath()
                + "    uri.toString()" + uri.toString() + "   uri.getHost():"
                + uri.getHost());
        String patch = uri.getPath();
        String sStr = security + patch + sTime;
        String signStr = JniUtils.md5(sStr);
        String localURL = uri.toString();
        String url = "";

        if (!TextUtils.isEmpty(localURL)) {
            // An existing wsSecret is replaced together with wsTime, and any keeptime is removed.
            // Otherwise both parameters are appended, after '?' when there is no query or after
            // '&' when there is one.
            if (localURL.contains(KEY_SECRET + "=")) {
                url = EduCommonUtils.replaceURLParamValue(uri.toString(),
														KEY_SECRET, signStr);
                Log.d(TAG, "after replace wsSecret,url is : " + url);
                url = EduCommonUtils.replaceURLParamValue(url, KEY_TIME, sTime);
                Log.d(TAG, "after replace wsSecret and wsTime,url is : " + url);
                if (localURL.contains(KEY_KEEPTIME + "=")) {
                    url = EduCommonUtils
                            .deleteURLParamValue(url, KEY_KEEPTIME);
                    Log.d(TAG, "after replace wsSecret and wsTime,and delete keeptime,url is : " + url);
                }
            } else {
                StringBuilder sb = new StringBuilder();
                if (localURL.contains("?")) {
                    // A URL already ending in '&' gets no second separator.
                    if (localURL.endsWith("&")) {
                        sb.append(localURL)
                        .append(KEY_SECRET).append("=")
                        .append(signStr);
                    } else {
                        sb.append(localURL).append("&")
                        .append(KEY_SECRET).append("=")
                        .append(signStr);
                    }
                    sb.append("&")
                    .append(KEY_TIME).append("=")
                    .append(sTime);
                } else {
                    sb.append(localURL).append("?")
                    .append(KEY_SECRET).append("=")
                    .append(signStr);
                    sb.append("&")
                    .append(KEY_TIME).append("=")
                    .append(sTime);
                }
                url = sb.toString();
            }
        }
        Log.d(TAG, "openVideo,after add anti-stealing-link,url is : " + url);

        if (!TextUtils.isEmpty(url)) {
            EduCommonUtils.getWangsuIP(uri.getHost(),new GetWangSuIPCallback() {

                @Override
                public void getWangSuIPStr(String ipStr) {
                    String tmpip = ipStr;
                    if (TextUtils.isEmpty(tmpip)) {
                        tmpip = "default";
                    }
                    Log.d(TAG, "IP IP IP  IS :" + tmpip);

                }
            });

        }

        Log.d(TAG, "add anti-stealing_link  end---------------------------");
        return Uri.parse(url);
    }

    public CustomWebView getWebView() {
        return mWebView;
    }

    /**
     * Needed before history is reported, since recordPlayHistory calls loadUrl on it.
     */
    public void setWebView(CustomWebView mWebView) {
        this.mWebView = mWebView;
    }
}

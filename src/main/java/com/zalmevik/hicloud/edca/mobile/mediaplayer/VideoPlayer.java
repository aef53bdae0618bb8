/*
 * Wraps one MediaPlayer to play items of a video playlist or a single scanned link. It reports
 * lifecycle events to a caller-supplied Handler as messages with numeric what codes, and to
 * BaseApplication.mClient as play events. Play requests are posted to a private HandlerThread,
 * where parameters come from the video's first play way and are Base64-decoded and RC4-decrypted
 * with a key from default shared preferences before setDataSource and prepareAsync. Playback
 * status lives in StatusManager, and every control method checks it. A progress handler on the
 * same thread polls the position each second, and positions are saved to and read from a
 * ContentResolver history table.
 */
package com.zalmevik.hicloud.edca.mobile.mediaplayer;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zalmevik.hicloud.edca.mobile.BaseApplication;
import com.zalmevik.hicloud.edca.mobile.utils.Constants;
import com.zalmevik.hicloud.edca.mobile.utils.EduLog;
import com.zalmevik.sdk.domain.DetailsPage;
import com.zalmevik.sdk.domain.Play_ways;
import com.zalmevik.sdk.domain.Videos;
import com.zalmevik.sdk.history.DatabaseHelper;
import com.zalmevik.hiphone.webappbase.mediaplayer.StatusManager;
import com.zalmevik.hiphone.webappbase.video.TimeProcessor;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoPlayer {
	
	public static final String TAG = "VideoPlayer";

	private String mPlayUrl;
	/**
	 * The program and episode ids come from getPlayParams for playlist videos and from
	 * startZxingPlaySyc for scanned links; reports, history writes and history lookups all key on
	 * them.
	 */
	private String mProgramId;
	private String mEpisodeId;
	private ContentValues mContentValues;
	private Videos mCurrentVideo;
	private DetailsPage mDetailsPage;
	/**
	 * mPlayTime is the resume offset in ms that onPrepared seeks to when positive;
	 * mCurrentPlayPosition is the last position polled by ProgressChangeHandler and is what
	 * recordPlayHistory() saves.
	 */
	private int mPlayTime, mCurrentPlayPosition;
	/**
	 * mFeeSecond holds the trial limit in milliseconds: -1 for free or bought videos, 0 when there
	 * is no trial, which stops playback before it starts. mPlaySource is 12 only for the play way
	 * that is handed to the caller as message 12 instead of being played here.
	 */
	private int mPlaySource, mFeeSecond, mCurrentPlayIndex,mPlayDuration;
	/**
	 * Set by setPlayerType and copied into every report; they do not affect playback.
	 */
	private int mediaType,resource_type=0;
	private long vendorId=0;

	private String mTip;
	/**
	 * canPlay becomes true only in onPrepared and gates history writes. isZxing is set by
	 * startZxingPlaySyc and nothing in this class clears it, so later completions never advance
	 * the playlist.
	 */
	private boolean mIsFree,mIsPaid,canPlay,isZxing;
	private OnPlayNextListener onPlayNextListener;

	private SurfaceHolder mSurfaceHolder;
	private SurfaceView mSurfaceView;
	private MediaPlayer mMediaPlayer;
	private Handler mPrepareHandler;
	private Handler mHandler;
	/**
	 * Runs both mPrepareHandler and mProgressChangeHandler, so prepare work and progress polling
	 * are serialised on one thread apart from the caller's.
	 */
	private HandlerThread mHandlerThread = new HandlerThread("play");
	private TimeProcessor mTimeProcessor;
	private LinkedList<Videos> mPlayList;
	private Context mContext;
	private ProgressChangeHandler mProgressChangeHandler;
	/**
	 * Wall-clock time of the last play request, so the prepared report can send how many ms
	 * preparation took.
	 */
	private long mPlayerStartTime;




	public VideoPlayer(Context context, Handler handler) {

		this.mContext = context;
		this.mHandler = handler;

		// The thread must be started before getLooper is called, or it has no looper to hand out.
		mHandlerThread.start();
		mProgressChangeHandler = new ProgressChangeHandler(mHandlerThread.getLooper());
		mPrepareHandler = new Handler(mHandlerThread.getLooper());

		mMediaPlayer = new MediaPlayer();
		// The status lives in StatusManager, not in this object, so a new instance overwrites
		// whatever status is already there.
		StatusManager.setStatus(StatusManager.Status.IDLE);

		mTimeProcessor = new TimeProcessor();

		mContentValues = new ContentValues();

		initListeners();
	}

	private void initListeners() {

		EduLog.i(TAG, "registerListeners().");
		
		mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Uploads the error code, reports an end event with endType 0, and forwards what
				// and extra as message 2, dropping any older message 2 still queued. Returning
				// true tells MediaPlayer the error was handled, so OnCompletion is not called
				// afterwards.
				EduLog.i(TAG, "onError(),what=" + what
						+ ",extra=" + extra);
				StatusManager.setStatus(StatusManager.Status.ERROR);

				Map<String,String> logMap = new HashMap<String,String>();
				logMap.put("ExceptionMsg", ""+what);
				BaseApplication.mClient.uploadInfo(mContext, logMap, true, null);

				report(2,0, 0);

				mHandler.removeMessages(2);
				Message msg = mHandler.obtainMessage(2);
				msg.arg1 = what;
				msg.arg2 = extra;
				msg.sendToTarget();

				return true;
			}
		});

		mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				EduLog.i(TAG, "onPrepared()");
				// Seeking before start lets a resumed video begin at its saved offset; the status
				// is still PREPARING here, so seekTo does not try to start first.
				if (mPlayTime > 0)
					seekTo(mPlayTime);

				// Action 3 carries the preparation time: a request at 1000 ms that is prepared at
				// 3500 ms reports 2500.
				report(3, 0, System.currentTimeMillis() - mPlayerStartTime);
				mMediaPlayer.start();

				// Cached so recordPlayHistory can store the video length.
				mPlayDuration = mMediaPlayer.getDuration();

				StatusManager.setStatus(StatusManager.Status.PLAYING);
				// Polling starts only now because ProgressChangeHandler.start refuses any status
				// other than PLAYING or PAUSE.
				startHandler();
				mHandler.sendEmptyMessage(7);

				canPlay = true;
			}
		});
		mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				EduLog.i(TAG, "onCompletion()");
				StatusManager.setStatus(StatusManager.Status.END);
				//播放完成上报播放完成
				report(2,1, mp.getDuration());
				// A playlist completion tells the caller through message 11 whether the last item
				// finished (arg1 1) or not (arg1 0), saves history, then advances. With three
				// items, finishing index 2 sends arg1 1 and playNext wraps to index 0.
				if(!isZxing){
					mHandler.removeMessages(11);
					Message msg=mHandler.obtainMessage(11);
					if(mCurrentPlayIndex==mPlayList.size()-1){
						msg.arg1=1;
					}else {
						msg.arg1=0;
					}
					msg.sendToTarget();
					// History is written before canPlay is cleared, because recordPlayHistory
					// skips the insert when canPlay is false. The stored position is the literal
					// -1314.
					recordPlayHistory(-1314);
					canPlay=false;
					playNext();
				}else {
					//扫码播放结束不再播放列表中自动播放下一个，直接提示播放完成
					mHandler.sendEmptyMessage(13);
				}

			}
		});

		mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {

			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				EduLog.i(TAG, "onInfo(),what=" + what + ",extra=" + extra);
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
				EduLog.i(TAG, "onSeekComplete");

				mHandler.removeMessages(4);
				mHandler.sendEmptyMessage(4);
			}
		});
	}

	/**
	 * A paused player is started first, so seeking from the paused state also resumes playback.
	 */
	public void seekTo(int mSecond) {
		
		if (StatusManager.getStatus() == StatusManager.Status.PAUSE) {
			start();
		}
		mMediaPlayer.seekTo(mSecond);
	}

	
	/**
	 * Does nothing unless isInPlaybackState(); on success it tells the caller with message 5.
	 */
	public void start() throws IllegalStateException {
		
		EduLog.i(TAG, "VideoPlayer -> start");
		if (isInPlaybackState()) {
			mMediaPlayer.start();
			StatusManager.setStatus(StatusManager.Status.PLAYING);
			mHandler.sendEmptyMessage(5);
		}
	}

	
	/**
	 * Mirror of start(): acts only in a playback state and then sends message 6.
	 */
	public void pause() throws IllegalStateException {
		
		EduLog.d(TAG, "VideoPlayer -> pause");
		if (isInPlaybackState()) {
			mMediaPlayer.pause();
			StatusManager.setStatus(StatusManager.Status.PAUSE);
			mHandler.sendEmptyMessage(6);
		}
	}

	public boolean isPlaying() {
		return (isInPlaybackState() && mMediaPlayer.isPlaying());
	}

	public int getCurrentPosition() {
		int position = 0;
		EduLog.i(TAG, "getCurrentPosition()");
		if (isInPlaybackState() && mMediaPlayer != null) {
			position = mMediaPlayer.getCurrentPosition();
		}
		return position;
	}

	public int getDuration() {
		int duration = 0;
		Log.i(TAG, "getDuration()");
		if (isInPlaybackState() && mMediaPlayer != null) {
			duration = mMediaPlayer.getDuration();
		}
		return duration;
	}

	/**
	 * Counts every status except ERROR, IDLE and PREPARING, so PAUSE and END also qualify. After
	 * release() the player is null and this returns false.
	 */
	public boolean isInPlaybackState() {
		
		StatusManager.Status status = StatusManager.getStatus();
		return (mMediaPlayer != null && status != StatusManager.Status.ERROR
				&& status != StatusManager.Status.IDLE && status != StatusManager.Status.PREPARING);
	}

	
	/**
	 * After this the MediaPlayer is null and the state-guarded methods become no-ops; the play
	 * methods call mMediaPlayer directly and must not be used afterwards.
	 */
	public void release() {
		
		EduLog.i(TAG, "VideoPlayer -> release");
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		StatusManager.setStatus(StatusManager.Status.UNKOWN);
		mSurfaceHolder = null;
	}

	
	/**
	 * playPrevious, playNext and playAppointedVideo call this before setting a new source, since
	 * setDataSource needs an idle player.
	 */
	public void reset() {
		
		EduLog.i(TAG, "VideoPlayer -> reset");
		if (mMediaPlayer != null) {
			mMediaPlayer.reset();
		}
		StatusManager.setStatus(StatusManager.Status.IDLE);
	}

	
	/**
	 * Quits the play thread and nulls its handlers, so startPlaySyc and startZxingPlaySyc must not
	 * be called afterwards, and startHandler and stopHandler become no-ops.
	 */
	public void destroy() {
		mPrepareHandler= null;
		mProgressChangeHandler = null;
		mHandlerThread.quit();
	}

	
	/**
	 * No wrap-around: at index 0 the player is still reset, but nothing new is prepared.
	 */
	public void playPrevious() {
		
		EduLog.i(TAG, "playPrevious");
		stopHandler();
		reset();
		if (mPlayList != null && mCurrentPlayIndex > 0) {
			mCurrentPlayIndex--;
			mCurrentVideo = mPlayList.get(mCurrentPlayIndex);
			playVideo(false);
		}

	}

	
	/**
	 * Advances by one and wraps from the last index to 0: with 4 items, index 1 becomes 2 and
	 * index 3 becomes 0. Playback always starts from position 0.
	 */
	public void playNext() {
		
		EduLog.i(TAG, "playNext");
		stopHandler();
		reset();
		if (mPlayList != null) {
			if (mCurrentPlayIndex >= 0 && mCurrentPlayIndex < mPlayList.size() - 1) {
				mCurrentPlayIndex ++;
			} else if (mCurrentPlayIndex == mPlayList.size() - 1) {
				mCurrentPlayIndex = 0;
			}
			mCurrentVideo = mPlayList.get(mCurrentPlayIndex);
			playVideo(false);
		}

	}

	
	/**
	 * Unlike next and previous, this passes true to playVideo, so the video resumes from its saved
	 * history position. The position is used as given.
	 */
	public void playAppointedVideo(final int position, final boolean isFree,final boolean isPaid){

		EduLog.i(TAG, "playAppointedVideo");
		mCurrentPlayIndex = position;
		mIsFree = isFree;
		mIsPaid = isPaid;
		stopHandler();
		reset();
		if (mPlayList != null) {
			mCurrentVideo = mPlayList.get(mCurrentPlayIndex);
			playVideo(true);
		}

	}

	/**
	 * Stores the ids used by reports and history directly, because a scanned link does not pass
	 * through getPlayParams. It then prepares on the play thread from the start, with both the
	 * free and paid flags set.
	 */
	public void startZxingPlaySyc(final String url,final String mediaId,final String videoId,final long vendorId){

		this.isZxing =true;
		this.mProgramId =mediaId;
		this.mEpisodeId =videoId;
		this.vendorId =vendorId;

		mPrepareHandler.post(new Runnable() {
			@Override
			public void run() {
				startZxingPlay(url, 0, 0, true, true);
			}
		});
	}

	/**
	 * The url is decrypted with securityRC4 before use. Any exception is logged, and the status is
	 * then left unchanged.
	 */
	public void startZxingPlay(String url,int position, int playTime, boolean isFree, boolean isPaid) {
		try {
			EduLog.i(TAG, "startPlay");
			mCurrentPlayIndex = position;
			mPlayTime = playTime;
			mIsFree = isFree;
			mIsPaid = isPaid;

			mPlayerStartTime = System.currentTimeMillis();

			report(1, 0, 0);

			mMediaPlayer.setDataSource(securityRC4(url));
			EduLog.i(TAG, "startPlay ->prepareAsync");
			mMediaPlayer.prepareAsync();
			StatusManager.setStatus(StatusManager.Status.PREPARING);
		} catch (Exception e) {
			EduLog.e(TAG, "**********local prepare error************");
			e.printStackTrace();
		}
	}

	/**
	 * Posts to the play thread so that setDataSource and prepareAsync do not run on the caller's
	 * thread.
	 */
	public void startPlaySyc(final int position,final int playTime,final boolean isFree,final boolean isPaid){

		mPrepareHandler.post(new Runnable() {
			@Override
			public void run() {
				startPlay(position, playTime, isFree, isPaid);
			}
		});
	}


	/**
	 * Unlike playVideo, this seeks to the caller's playTime rather than to saved history, and it
	 * neither notifies onPlayNextListener nor clears canPlay.
	 */
	private void startPlay(int position,int playTime,boolean isFree,boolean isPaid){

		try {
			EduLog.i(TAG, "startPlay");
			mCurrentPlayIndex = position;
			mPlayTime = playTime;
			mIsFree = isFree;
			mIsPaid = isPaid;
			if (mPlayList != null) {

				mCurrentVideo = mPlayList.get(position);
				if (isVideoValid(mCurrentVideo)) {

					getPlayParams(mCurrentVideo);
					// Source 12 is not played here; the caller gets message 12 and the player
					// stays idle.
					if (mPlaySource == 12) {

						mHandler.removeMessages(12);
						mHandler.sendEmptyMessage(12);
					} else {
						if (mFeeSecond == 0) {
							//试看时长为0，交由界面处理
							mHandler.removeMessages(10);
							mHandler.sendEmptyMessage(10);
						} else {
							mPlayerStartTime = System.currentTimeMillis();

							report(1, 0, 0);
							EduLog.i(TAG, "startPlay ->setDataSource = " + mPlayUrl);
							mMediaPlayer.setDataSource(mPlayUrl);
							EduLog.i(TAG, "startPlay ->prepareAsync");
							mMediaPlayer.prepareAsync();
							StatusManager.setStatus(StatusManager.Status.PREPARING);
						}
					}
				} else {
					EduLog.i(TAG, "startPlay -> video invalid");
				}
			}
		} catch (Exception e) {
			EduLog.e(TAG, "**********local prepare error************");
			e.printStackTrace();
		}
	}

	/**
	 * Shared by next, previous and appointed playback. The listener hears of the new index before
	 * validation, even if the video turns out invalid. A saved history string such as "45000"
	 * resumes at 45 s; a missing row starts at 0.
	 */
	private void playVideo(boolean isNeedSeek) {

		String playPos = null;
		if (onPlayNextListener != null) {
			onPlayNextListener.onPlayNext(mCurrentPlayIndex);
		}

		canPlay = false;
		try {

			if (isVideoValid(mCurrentVideo)) {

				getPlayParams(mCurrentVideo);
				if (mPlaySource == 12) {

					mHandler.removeMessages(12);
					mHandler.sendEmptyMessage(12);
				} else {
					if (mFeeSecond == 0) {
						//试看时长为0，交由界面处理
						mHandler.removeMessages(10);
						mHandler.sendEmptyMessage(10);
					} else {
						if (isNeedSeek) {
							playPos = getPlayHistory(mProgramId, mEpisodeId);
							EduLog.i(TAG, "playVideo---playPos=" + playPos);
							if (playPos != null) {
								mPlayTime = Integer.parseInt(playPos);
							} else {
								mPlayTime = 0;
							}
						} else {
							mPlayTime = 0;
						}
						EduLog.i(TAG, "playVideo ->setDataSource = " + mPlayUrl);

						mPlayerStartTime = System.currentTimeMillis();
						report(1,0, 0);
						mMediaPlayer.setDataSource(mPlayUrl);
						mMediaPlayer.prepareAsync();
						StatusManager.setStatus(StatusManager.Status.PREPARING);
					}
				}
			} else {
				EduLog.i(TAG, "playVideo -> video invalid");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads only the first play way, whose id becomes vendorId for reports. For any id other than
	 * 1002, it sets the trial limit and reads the ids and url from an encrypted JSON parameter. A
	 * trial of 30 fee seconds becomes 30000 ms, and a zero stays 0. In the source-12 branch
	 * mFeeSecond, mPlayUrl and the ids keep their previous values.
	 */
	private void getPlayParams(Videos mCurrentVideo) throws JSONException {

		Play_ways mCurrentPlayWays = mCurrentVideo.getPlay_ways()[0];
		mPlaySource = 0;
		this.vendorId = mCurrentPlayWays.getId();
		if (mCurrentPlayWays.getId() == 1002L) {
			mPlaySource = 12;
		} else {
			if(mIsFree||mIsPaid){
				mFeeSecond = -1;//正常收费视频试看时间无意义或者已经订购-1代表全片
			}else {
				//试看
				mFeeSecond = mCurrentPlayWays.getFeeSeconds();
				if(mFeeSecond>0){
					mFeeSecond *= 1000;
				}
			}

			// getString throws JSONException if program_id, episode_id or url is missing; both
			// callers catch and log it.
			JSONObject jsonParams = new JSONObject(securityRC4(mCurrentPlayWays.getVideo_play_param()));
			mProgramId = jsonParams.getString("program_id");
			mEpisodeId = jsonParams.getString("episode_id");

			mPlayUrl = jsonParams.getString("url");
		}
	}

	/**
	 * Chooses a resume position and sets mTip. Positions of 60000 ms or more are kept (125000
	 * stays 125000), positions from 1 to 59999 restart at 0, and zero or negative values come back
	 * unchanged with the tip "no message".
	 */
	private int checkSkipHeaderAndTip(int playPos) {

		int startPlayPos = playPos;
		if (playPos >= 60000) {

			String time = mTimeProcessor.getTipString(playPos);
			mTip = "\u4e0a\u6b21\u89c2\u770b\u5230" + time + "\uff0c\u4e3a\u60a8\u4ece\u6b64\u5904\u64ad\u653e\uff01";
			startPlayPos = playPos;
		} else if (playPos > 0 && playPos < 60000) {

			mTip = "\u60a8\u4e0a\u6b21\u89c2\u770b\u7684\u65f6\u95f4\u5c0f\u4e8e1\u5206\u949f\uff0c\u4e3a\u60a8\u4ece\u5934\u5f00\u59cb\u64ad\u653e\uff01";
			startPlayPos = 0;
		} else {

			mTip = "no message";
		}
		return startPlayPos;
	}

	/**
	 * A video needs at least one play way, because getPlayParams reads index 0.
	 */
	private boolean isVideoValid(Videos video) {

		return (video != null && video.getPlay_ways() != null && video.getPlay_ways().length > 0);
	}

	public int getPlayIndex() {
		return mCurrentPlayIndex;
	}

	/**
	 * Starts polling only if the status is already PLAYING or PAUSE.
	 */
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

	
	public void setPlayList(LinkedList<Videos> playList) {
		mPlayList = playList;
	}


	/**
	 * Returns the url unchanged when either it or the preference key is empty, and "" when
	 * decoding or decryption throws. Otherwise the text is Base64-decoded, RC4-decrypted and
	 * turned into a String with the platform default charset. The key is re-read on every call.
	 */
	String securityRC4(String url) {
		try {
			String mKkey = PreferenceManager.getDefaultSharedPreferences(mContext).getString(Constants.init_product_name, "");
			if (!"".equals(url) && !"".equals(mKkey) && !StringUtils.isEmpty(url) && !StringUtils.isEmpty(mKkey)) {

				url = new String(RC4Base(decode(url), mKkey));
			}
		} catch (Exception e) {
			e.printStackTrace();
			url = "";
		}
		return url;
	}

    /**
     * Generates the RC4 keystream: for each input byte it advances x, mixes y, swaps the two state
     * bytes and XORs the input with the state byte at their sum mod 256. Each call uses a fresh
     * state from initKey, so every string starts at the beginning of the keystream, and the same
     * function also encrypts.
     */
    private byte[] RC4Base(byte[] input, String mKkey) {  

    	 int x = 0;  
         int y = 0;  
         byte key[] = initKey(mKkey);  
         int xorIndex;  
         byte[] result = new byte[input.length];  
         for (int i = 0; i < input.length; i++) {  
             x = (x + 1) & 0xff;  
             y = ((key[x] & 0xff) + y) & 0xff;  
             byte tmp = key[x];  
             key[x] = key[y];  
             key[y] = tmp;  
             xorIndex = ((key[x] & 0xff) + (key[y] & 0xff)) & 0xff;  
             result[i] = (byte) (input[i] ^ key[xorIndex]);  
         }  
         return result; 
    }  
  

    public  static byte[] decode(String s) {  
        return decode(s.toCharArray());  
    }  
  
    public  static byte[] decode(char[] in) {  
        return decode(in, 0, in.length);  
    }  
    /**
     * Filled by the static block below. map2 has only 128 entries, which is why decode rejects
     * characters above 127 before indexing it.
     */
    private static char[] map1 = new char[64];
    private static byte[] map2;

    // Base64 alphabet and its reverse lookup table
    static {
        int i = 0;
        for (char c = 'A'; c <= 'Z'; c++) map1[i++] = c;
        for (char c = 'a'; c <= 'z'; c++) map1[i++] = c;
        for (char c = '0'; c <= '9'; c++) map1[i++] = c;
        map1[i++] = '+';
        map1[i++] = '/';
        map2 = new byte[128];
        for (i = 0; i < map2.length; i++) map2[i] = -1;
        for (i = 0; i < 64; i++) map2[map1[i]] = (byte) i;
    }

	/**
	 * Input length must be a multiple of 4, padding included. Trailing '=' are dropped and the
	 * output is three quarters of what remains: 8 chars ending in "==" leave 6, which gives 4
	 * bytes. A short last group is padded with 'A', whose value 0 adds no bits, and the op<oLen
	 * checks drop the extra bytes.
	 */
	public  static byte[] decode(char[] in, int iOff, int iLen) {  
        if (iLen%4 != 0) throw new IllegalArgumentException ("Length of Base64 encoded input string is not a multiple of 4.");  
        while (iLen > 0 && in[iOff+iLen-1] == '=') iLen--;  
        int oLen = (iLen*3) / 4;  
        byte[] out = new byte[oLen];  
        int ip = iOff;  
        int iEnd = iOff + iLen;  
        int op = 0;  
        while (ip < iEnd) {  
            int i0 = in[ip++];  
            int i1 = in[ip++];  
            int i2 = ip < iEnd ? in[ip++] : 'A';  
            int i3 = ip < iEnd ? in[ip++] : 'A';  
            if (i0 > 127 || i1 > 127 || i2 > 127 || i3 > 127)  
                throw new IllegalArgumentException ("Illegal character in Base64 encoded data.");  
            int b0 = map2[i0];  
            int b1 = map2[i1];  
            int b2 = map2[i2];  
            int b3 = map2[i3];  
            if (b0 < 0 || b1 < 0 || b2 < 0 || b3 < 0)  
                throw new IllegalArgumentException ("Illegal character in Base64 encoded data.");  
            // Each group of four 6-bit values is repacked into three bytes: 6+2 bits, then 4+4
            // bits, then 2+6 bits.
            int o0 = ( b0 <<2) | (b1>>>4);  
            int o1 = ((b1 & 0xf)<<4) | (b2>>>2);  
            int o2 = ((b2 & 3)<<6) | b3;  
            out[op++] = (byte)o0;  
            if (op<oLen) out[op++] = (byte)o1;  
            if (op<oLen) out[op++] = (byte)o2;  
        }  
        return out;  
    }  

    /**
     * Performs RC4 key scheduling: it starts from the identity permutation 0..255 and swaps each
     * entry with one picked by the running sum of a key byte, the entry and the previous index,
     * cycling through the key bytes. It returns null for an empty key, so callers must pass a
     * non-empty one.
     */
    private byte[] initKey(String aKey) {  
        byte[] b_key = null;  
        try{
            b_key = aKey.getBytes("UTF-8");  
        }catch(UnsupportedEncodingException ex){
            ex.printStackTrace();
    	}
        byte state[] = new byte[256];  
  
        for (int i = 0; i < 256; i++)  
            state[i] = (byte)i;  
        int index1 = 0;  
        int index2 = 0;  
        if (b_key == null || b_key.length == 0)  
            return null;  
        for (int i = 0; i < 256; i++) {  
            index2 = ((b_key[index1] & 0xff) + (state[i] & 0xff) + index2) & 0xff;  
            byte tmp = state[i];  
            state[i] = state[index2];  
            state[index2] = tmp;  
            index1 = (index1 + 1) % b_key.length;  
        }  
        return state;  
    }

	/**
	 * In milliseconds, where -1 means the whole video and 0 means no trial.
	 */
	public int getTryWatchTime() {
		return mFeeSecond;
	}

	public String getmProgramId() {
		return mProgramId;
	}

	public String getmEpisodeId() {
		return mEpisodeId;
	}

	/**
	 * Saves the last polled position, which can lag the real position by up to one second.
	 */
	public void recordPlayHistory() {

		recordPlayHistory(mCurrentPlayPosition);
	}

	/**
	 * Writes nothing for source 12, without a details page or program id, or while canPlay is
	 * false (before onPrepared or after completion). mContentValues is shared, and every key is
	 * overwritten before each insert.
	 */
	private void recordPlayHistory(int currentPosition) {

		if (mPlaySource == 12) {

			EduLog.i(TAG, "recordPlayHistory---qiyi source");
		} else if ((mDetailsPage != null)&&(mProgramId!=null)) {

			if(!canPlay){
				EduLog.i(TAG, "recordPlayHistory---can not play");
			}else {
				Uri playHTUri = DatabaseHelper.Columns.CONTENT_URI;
				ContentResolver cr = mContext.getContentResolver();
				mContentValues.put("provider",
						"EDU");
				mContentValues.put("program_id",
						mProgramId);

				EduLog.i(TAG, "recordPlayHistory---programId=" + mProgramId);

				mContentValues.put("episode_id",
						mEpisodeId);

				EduLog.i(TAG, "recordPlayHistory---episodeId=" + mEpisodeId);

				mContentValues.put("position",
						currentPosition);
				EduLog.i(TAG, "recordPlayHistory---currentPosition=" + currentPosition);
				mContentValues.put("timestamp",
						System.currentTimeMillis());
				mContentValues.put(
						"time_length",
						mPlayDuration);
				EduLog.i(TAG, "recordPlayHistory---duration=" + mPlayDuration);

				mContentValues.put("title",
						mDetailsPage.getTitle());
				EduLog.i(TAG, "recordPlayHistory---title=" + mDetailsPage.getTitle());

				mContentValues.put("icon_url",
						mDetailsPage.getImage_post_url());
				mContentValues.put("is_fee",
						mDetailsPage.getIs_fee());
				mContentValues.put("type",
						1);
				cr.insert(playHTUri, mContentValues);
			}
		} else {
			EduLog.i(TAG, "recordPlayHistory---detailsPage is null");
		}
	}

	/**
	 * Returns the episode id of the newest history row for the program by timestamp, or null when
	 * there is none or the query fails; the cursor is closed on every path.
	 */
	public String getRecentHistory(String media_Id) {
		String episodeId = null;
		Cursor playHistory = null;
		try {
			Uri uri = DatabaseHelper.Columns.CONTENT_URI;
			ContentResolver cr = mContext.getContentResolver();

			playHistory = cr.query(uri, null, "program_id=?",
					new String[] {media_Id},"timestamp DESC");

			if (playHistory == null) {

				return null;
			} else {
				if(playHistory.moveToFirst()){
					episodeId = playHistory.getString(playHistory.getColumnIndex("episode_id"));
				}
			}
		} catch (SQLiteCantOpenDatabaseException e) {
			EduLog.i(TAG, "getRecentHistory--e==" + e);
		} catch (Exception e) {
			EduLog.i(TAG, "getRecentHistory--Exception:e==" + e);
		} finally {
			if (playHistory != null && playHistory.isClosed() != true) {
				playHistory.close();
			}
		}
		return episodeId;
	}

	/**
	 * Same lookup as getRecentHistory, but it returns the saved position string.
	 */
	public String getPlayHistory(String media_id) {

		String position = null;
		Cursor playHistory = null;
		try {
			Uri uri = DatabaseHelper.Columns.CONTENT_URI;
			ContentResolver cr = mContext.getContentResolver();

			playHistory = cr.query(uri, null, "program_id=?",
					new String[] {media_id},"timestamp DESC");

			if (playHistory == null) {

				return null;
			} else {
				if(playHistory.moveToFirst()){
					position = playHistory.getString(playHistory.getColumnIndex("position"));
				}
			}
		} catch (SQLiteCantOpenDatabaseException e) {
			EduLog.i(TAG, "getPlayHistory--e==" + e);
		} catch (Exception e) {
			EduLog.i(TAG, "getPlayHistory--Exception:e==" + e);
		} finally {
			if (playHistory != null && playHistory.isClosed() != true) {
				playHistory.close();
			}
		}

		return position;
	}

	/**
	 * Looks up one episode. It returns "0" if the resolver gives no cursor, the stored position if
	 * a row exists, and null when there is no row or an error. No ordering is requested, so with
	 * several rows the first one the provider returns wins.
	 */
	public String getPlayHistory(String program_id, String episode_id) {

		String position = null;
		Cursor playHistory = null;
		try {
			Uri uri = DatabaseHelper.Columns.CONTENT_URI;
			ContentResolver cr = mContext.getContentResolver();

			playHistory = cr.query(uri, null, "program_id=?"
					+ " and " + "episode_id=?",
					new String[] { program_id, episode_id }, null);

			if (playHistory == null) {

				return "0";
			} else {
				if (playHistory.moveToFirst()) {
					position = playHistory.getString(playHistory
							.getColumnIndex("position"));
					EduLog.i(TAG,"position "+position);
				}
			}

		} catch (SQLiteCantOpenDatabaseException e) {
			EduLog.i(TAG, "getPlayHistoryByVideoId--e==" + e);
		} catch (Exception e) {
			EduLog.i(TAG, "getPlayHistoryByVideoId--Exception:e==" + e);
		} finally {
			if (playHistory != null && playHistory.isClosed() != true) {
				playHistory.close();
			}
		}

		return position;
	}

	/**
	 * Deletes every history row for the current program and episode. The delete runs whenever the
	 * query returns a cursor, whether or not that cursor holds rows.
	 */
	private void updatePlayHistory() {
		EduLog.i(TAG, "updatePlayHistory");
		Cursor c = null;

		if ((mProgramId != null)&&(mEpisodeId != null)) {
			try {
				Uri uri = DatabaseHelper.Columns.CONTENT_URI;
				ContentResolver cr = mContext.getContentResolver();

				c = cr.query(uri, null, "program_id=?"
						+ " and " + "episode_id=?",

						new String[] { mProgramId, mEpisodeId }, null);

				if (c == null) {

					return;
				} else {
					EduLog.i(TAG, "updatePlayHistory----exist play history");
					mContext.getContentResolver()
							.delete(uri,
									"program_id=?"
											+ " and "
											+ "episode_id"
											+ "=?",
									new String[] { mProgramId, mEpisodeId });


				}
			} catch (SQLiteCantOpenDatabaseException e) {
				EduLog.i(TAG, "updatePlayHistory--e==" + e);
			} catch (Exception e) {
				EduLog.i(TAG, "updatePlayHistory--Exception:e==" + e);
			} finally {
				if (c != null && c.isClosed() != true) {
					c.close();
				}
			}
		} else {
			EduLog.i(TAG, "updatePlayHistory---id is null");
		}
	}

	/**
	 * Binds the surface, selects the music stream and keeps the screen on during playback; it has
	 * no effect on the player after release().
	 */
	public void setSurfaceHolder(SurfaceHolder surfaceHolder) {

		this.mSurfaceHolder = surfaceHolder;
		if (mMediaPlayer != null) {

			mMediaPlayer.setDisplay(mSurfaceHolder);
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mMediaPlayer.setScreenOnWhilePlaying(true);
		}
	}

	public void setDetailsPage(DetailsPage detailsPage) {
		this.mDetailsPage = detailsPage;
	}

	public void setOnPlayNextListener(OnPlayNextListener onPlayNextListener) {
		this.onPlayNextListener = onPlayNextListener;
	}

	/**
	 * Called from playVideo with the index about to be played.
	 */
	public interface OnPlayNextListener {

		void onPlayNext(int position);
	}


	public void setPlayerType(int mediaType, int resourceType) {

		this.mediaType=mediaType;
		this.resource_type=resourceType;
	}

	/**
	 * Sends one play event. actionType is 1 when a source is set, 3 once prepared (with the
	 * prepare time in ms), and 2 on completion (endType 1 with the media duration) or on error
	 * (endType 0). Pay type is 1 for free, 3 for paid and 2 for trial, with playType 1 only for
	 * trial; free wins when both flags are set.
	 */
	public void report(int actionType,int endType,long duration){

		Map<String,String> logMap = new HashMap<String, String>();
		logMap.put("mediaId", mProgramId);
		logMap.put("videoId",mEpisodeId);
		logMap.put("actionType", String.valueOf(actionType));
		logMap.put("endType", String.valueOf(endType));
		logMap.put("mediaType", String.valueOf(mediaType));
		int payType,playType;
		if(mIsFree){ //免费视频
			payType =1;
			playType = 0;
		}else if(mIsPaid){//已购视频
			payType =3;
			playType = 0;
		}else {//试看视频
			payType =2;
			playType =1;
		}
		logMap.put("payType", String.valueOf(payType));
		logMap.put("playType", String.valueOf(playType));
		logMap.put("resourceType", String.valueOf(resource_type));
		logMap.put("duration", String.valueOf(duration));
		logMap.put("paymentId", "");
		logMap.put("venderId", String.valueOf(vendorId));
		logMap.put("resolution", "");
		BaseApplication.mClient.playNotify(logMap);

	}

	/**
	 * Polls progress on the play thread: each handled message re-posts itself one second later and
	 * sends the position to the caller as message 1, with arg1 set once a trial limit is reached.
	 */
	class ProgressChangeHandler extends Handler {

		private boolean stop = false;

		public ProgressChangeHandler(Looper looper) {
			super(looper);
		}

		@Override
		public synchronized void handleMessage(Message msg) {
			// With a 30000 ms trial, a position of 30500 sends arg1 1; with -1 or 0, arg1 is
			// always 0. The position is also kept in mCurrentPlayPosition for recordPlayHistory().
			if (!stop) {
				removeMessages(0);
				sendEmptyMessageDelayed(0, 1000);
				if (null != mMediaPlayer) {
					mHandler.removeMessages(1);
					Message message = mHandler.obtainMessage(1);
					mCurrentPlayPosition = message.arg2 = getCurrentPosition();
					if (mFeeSecond > 0 && message.arg2 >= mFeeSecond) {
						message.arg1 = 1;
					} else {
						message.arg1 = 0;
					}
					message.sendToTarget();
				}
			}
		}

		/**
		 * Any message restarts the loop, so the message 1 sent here and the message 0 re-posted by
		 * handleMessage behave the same.
		 */
		public synchronized void start() {
			if (StatusManager.getStatus() != StatusManager.Status.PAUSE &&
					StatusManager.getStatus() != StatusManager.Status.PLAYING) {
				EduLog.w(TAG, "VideoPlayer.ProgressChangeHandler.start(), state error.");
			} else {
				EduLog.d(TAG, "VideoPlayer -> ProgressChangeHandler -> start");
				stop = false;
				super.sendEmptyMessage(1);
			}
		}

		/**
		 * Setting the flag lets the poll already queued run once without re-posting, which ends
		 * the loop. Only message 1 on the caller's handler is removed, not this handler's own
		 * queue.
		 */
		public synchronized void stop() {
			EduLog.d(TAG, "VideoPlayer -> ProgressChangeHandler -> stop");
			stop = true;
			mHandler.removeMessages(1);
		}
	}


}

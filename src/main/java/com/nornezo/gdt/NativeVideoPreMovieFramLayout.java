/*
 * Plays one native video ad in a MediaView before a movie, with a countdown label and a detail
 * button, and reports the result through INavieVideoADCallBack. initNativeVideoAD stores the
 * callback, builds a NativeMediaAD loader and requests AD_COUNT ads. onADLoaded keeps the first
 * ad, records its exposure and preloads the video, or reports NonexistentVideoAD if the ad is not
 * a video. Once the video has loaded, bindMediaView attaches it to the MediaView, starts playback
 * with sound and installs a MediaListener. That listener starts the countDown poll when the video
 * starts; on completion or error it stops the poll, hides the container and tells the host.
 */
package com.nornezo.gdt;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.ads.nativ.MediaListener;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeMediaAD;
import com.qq.e.ads.nativ.NativeMediaADData;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.util.AdError;
import com.nornezo.videoplayer.haixin.R;

import java.util.List;

public class NativeVideoPreMovieFramLayout extends FrameLayout implements INativeVideo {
    /**
     * Number of ads requested per load; only the first one returned is used.
     */
    public static final int AD_COUNT = 1;
    /**
     * Format for the countdown label; %s receives the seconds left, rounded from the millisecond
     * positions.
     */
    private static final String TEXT_COUNTDOWN = "广告倒计时：%s ";

    private FrameLayout mAdContainer;
    private TextView mTextCountDown;
    /**
     * Current ad data; null until onADLoaded receives a non-empty list.
     */
    public NativeMediaADData mAD;
    private NativeMediaAD mADManager;

    private TextView mTextView;
    private Button mButtonDetail;
    private MediaView mMediaView;

    /**
     * Runs the countDown poll on the Looper of the thread that builds this view.
     */
    private final Handler tikTokHandler = new Handler();
    /**
     * Layout params that setMediaParams caches once per orientation and reuses on later rotations.
     */
    private FrameLayout.LayoutParams portraitParams;
    private FrameLayout.LayoutParams landScapeParams;
    private INavieVideoADCallBack iNavieVideoADCallBack;

    /**
     * Video length reported by onVideoReady, in the same unit as getCurrentPosition; the countdown
     * divides by 1000 to get seconds.
     */
    private long duration;
    /**
     * Position from the previous poll; if it has not changed while the video plays, the label
     * shows a loading message.
     */
    private long oldPosition;//记录上次的播放进度
    private long currentPosition;

    private  boolean mVideoReady = false;

    public NativeVideoPreMovieFramLayout(Context context) {
        super(context);
        initView(context);
    }

    public NativeVideoPreMovieFramLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NativeVideoPreMovieFramLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater from = LayoutInflater.from(context);
        View inflate = from.inflate(R.layout.fl_native_video_pre_movie, this);
        mAdContainer = inflate.findViewById(R.id.advideo_container);
        mTextCountDown = inflate.findViewById(R.id.text_count_down);
        mMediaView = inflate.findViewById(R.id.gdt_media_view);
        mButtonDetail = inflate.findViewById(R.id.button_download);
        // Passes clicks on the detail button to the SDK ad; clicks before an ad has loaded do
        // nothing.
        mButtonDetail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mAD != null) {
                    mAD.onClicked(view);
                }

            }
        });

    }

    private boolean isADExist() {
        return mAD != null;
    }

    /**
     * Needs mAD to be set, which holds when onADVideoLoaded calls it after onADLoaded. Only video
     * ads are bound; other types leave the MediaView untouched.
     */
    private void bindMediaView() {
        if (mAD.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
            mMediaView.setVisibility(VISIBLE);
            mAD.bindView(mMediaView, false);

            // Playback starts straight after binding, with sound on.
            mAD.play();
            mAD.setVolumeOn(true);

            // 监听mediaview状态
            mAD.setMediaListener(new MediaListener() {
                @Override
                public void onVideoReady(long l) {
                    duration = l;
                }
                @Override
                public void onVideoStart() {
                    // Starts the poll and shows the label and detail button only once playback has
                    // begun.
                    tikTokHandler.post(countDown);
                    mTextCountDown.setVisibility(VISIBLE);
                    mButtonDetail.setVisibility(VISIBLE);

                }

                @Override
                public void onVideoPause() {

                }

                @Override
                public void onVideoError(AdError adError) {
                    // Error and completion end the same way: stop polling, hide the ad container,
                    // then tell the host.
                    releaseCountDown();
                    mAdContainer.setVisibility(GONE);
                    if (iNavieVideoADCallBack != null) {
                        iNavieVideoADCallBack.onVideoError();
                    }
                }

                @Override
                public void onVideoComplete(){
                    releaseCountDown();

                    mAdContainer.setVisibility(GONE);
                    if (iNavieVideoADCallBack != null) {
                        iNavieVideoADCallBack.onVideoComplete();
                    }

                }

                @Override
                public void onReplayButtonClicked() {

                }

                @Override
                public void onADButtonClicked() {

                }

                @Override
                public void onFullScreenChanged(boolean fullScreen) {


                }
            });
        }
    }

    /**
     * Polls every 500 ms while the ad plays. For example, a duration of 15000 and a position of
     * 4600 give round(10.4) = 10 in the label.
     */
    private Runnable countDown = new Runnable() {
        @Override
        public void run() {
            if (mAD != null) {
                currentPosition = mAD.getCurrentPosition();
                //handle the counter logic
                long newPosition = currentPosition;
                // The same position as the last poll while the video plays means playback has
                // stalled, so a loading message replaces the number.
                if (oldPosition == newPosition && mAD.isPlaying()) {
                    mTextCountDown.setTextColor(Color.WHITE);
                    mTextCountDown.setText("玩命加载中...");
                } else {
                    mTextCountDown.setTextColor(Color.WHITE);
                    mTextCountDown.setText(String.format(TEXT_COUNTDOWN,
                            "" + Math.round((duration - newPosition) / 1000d)));
                }
                oldPosition = newPosition;
                // Requeues itself only while the video plays; once playback stops, the loop ends
                // until onVideoStart posts it again.
                if (mAD.isPlaying()) {
                    tikTokHandler.postDelayed(countDown, 500);
                }
            }
        }

    };

    /**
     * Swaps the MediaView params by orientation. The first landscape call saves the current params
     * as the portrait set and builds full-screen, centred params. The first portrait call saves
     * the current params as the landscape set if none exist, then builds full-width, wrap-height,
     * top-aligned params. Later calls reuse the cached pair, so rotating from portrait to
     * landscape and back restores the params the view was inflated with.
     */
    @Override
    public void setMediaParams(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (portraitParams == null) {
                portraitParams = (FrameLayout.LayoutParams) mMediaView.getLayoutParams();
            }
            if (landScapeParams == null) {
                landScapeParams = new LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                landScapeParams.gravity = Gravity.CENTER;
            }
            mMediaView.setLayoutParams(landScapeParams);
        } else {
            if (landScapeParams == null) {
                landScapeParams = (FrameLayout.LayoutParams) mMediaView.getLayoutParams();
            }
            if (portraitParams == null) {
                portraitParams = new LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                portraitParams.gravity = Gravity.TOP;
            }
            mMediaView.setLayoutParams(portraitParams);
        }
    }

    /**
     * Does nothing until initNativeVideoAD has built the loader. An exception from the SDK load is
     * swallowed, so the host gets no callback for it.
     */
    private void loadAD() {
        if (mADManager != null) {
            try {
                mADManager.loadAD(AD_COUNT);

            } catch (Exception e) {
                return;
            }
        }
    }

    /**
     * Removes any queued countDown post so the label stops updating.
     */
    private void releaseCountDown() {
        if (tikTokHandler!=null && countDown!=null)
            tikTokHandler.removeCallbacks(countDown);
    }


    @Override
    public void destroy() {
        // Releases the SDK ad data if an ad has been loaded.
        if (mAD != null) {
            mAD.destroy();
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void initNativeVideoAD(final Context context, INavieVideoADCallBack iNavieADCallBack) {
        // The callback is stored before loading starts, so listener events can reach it.
        iNavieVideoADCallBack = iNavieADCallBack;
        NativeMediaAD.NativeMediaADListener mListener = new NativeMediaAD.NativeMediaADListener() {
            @Override
            public void onADLoaded(List<NativeMediaADData> list) {
                    // An empty list leaves mAD as it was and reports nothing.
                    if (list.size() > 0) {
                        mAD = list.get(0);
                        // Exposure is recorded against the container as soon as the ad data
                        // arrives, before any video plays.
                        mAD.onExposured(mAdContainer);
                        //当广告类型为视频广告时，可以进行预加载
                        if (mAD.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
                            // Video ads are preloaded and bound later in onADVideoLoaded; other ad
                            // types are reported through NonexistentVideoAD and never bound.
                            mAD.preLoadVideo();
                        }else {
                            if (iNavieVideoADCallBack!=null){
                                iNavieVideoADCallBack.NonexistentVideoAD();
                            }
                        }
                    }
                }

                @Override
                public void onADStatusChanged(NativeMediaADData nativeMediaADData) {
                }

                @Override
                public void onADVideoLoaded(NativeMediaADData nativeMediaADData) {
                    bindMediaView();
                }

                // No-ad and error results are not passed on, so the host gets no callback in those
                // cases.
                @Override
                public void onNoAD(AdError adError) {
                }

                @Override
                public void onADError(NativeMediaADData nativeMediaADData, AdError adError) {
                }

                @Override
                public void onADExposure(NativeMediaADData nativeMediaADData) {

                }

                @Override
                public void onADClicked(NativeMediaADData nativeMediaADData) {
                }
            };
            mADManager = new NativeMediaAD(context, "YOUR_APP_ID", "", mListener);
            // Requests the ad at once; results come back through mListener.
            loadAD();

    }

    @Override
    public void onADConfigurationChanged(Configuration newConfig) {
        // Passes configuration changes to the SDK only after an ad has loaded.
        if (isADExist()) {// isADExist()为判断数据是否存在
            mAD.onConfigurationChanged(newConfig);
        }

    }

    @Override
    public void onPause() {
        // Calls stop() on the loaded ad; resume() later calls the SDK resume on the same ad.
        if (mAD != null) {
            mAD.stop();

        }
    }

    @Override
    public void resume() {
        if (mAD != null) {

            mAD.resume();

        }

    }

    public void setmVideoReady(boolean mVideoReady) {
        this.mVideoReady = mVideoReady;
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }
}

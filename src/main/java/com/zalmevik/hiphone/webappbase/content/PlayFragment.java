/*
 * Plays one downloaded video inside a fragment that also serves as the view for a
 * ContentPresenter. newInstance stores the video id in the arguments, onAttach keeps the activity,
 * onCreate reads the id, and onViewCreated builds a square video area, wires the media controller
 * and hands the id to a new presenter. When setDownloadTask receives a non-null task, playback of
 * that local task is posted to the main thread. Pausing saves the position in BaseAppManage, and
 * completion closes the player and finishes the activity. The host must forward key presses to
 * onKeyDown for the controller to see them.
 */
package com.zalmevik.hiphone.webappbase.content;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;

import com.zalmevik.hiphone.webappbase.BaseAppManage;
import com.zalmevik.hiphone.webappbase.R;
import com.zalmevik.hiphone.webappbase.bean.VideoTypeEnum;
import com.zalmevik.hiphone.webappbase.bean.Videos;
import com.zalmevik.hiphone.webappbase.util.UtilTools;
import com.zalmevik.hiphone.webappbase.video.EduMediaController;
import com.zalmevik.hiphone.webappbase.video.EduVideoView;
import com.zalmevik.hiphone.webappbase.view.CustomWebView;
import com.zalmevik.hitv.download.bean.DownloadTask;

import org.json.JSONObject;

public class PlayFragment extends Fragment implements ContentContract.View{

    /**
     * The tag is taken from ContentVideoFragment, so this class logs under that class's simple
     * name.
     */
    private static final String TAG = ContentVideoFragment.class.getSimpleName();
    private EduVideoView mEduVideoView;
    private FrameLayout mVideoLayout;
    private ImageView mStartUpImg;
    private EduMediaController mMediaControler;
    private String mVideoId;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private ContentPresenter mContentPresenter;
    private Activity mActivity;
    private CustomWebView mWebView;


    /**
     * onCreate reads the id back under the same "Download_video_id" key; changing only one side
     * leaves mVideoId empty.
     */
    public static PlayFragment newInstance(String videoId){
        PlayFragment fragment = new PlayFragment();
        Bundle bundle = new Bundle();
        bundle.putString("Download_video_id", videoId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mActivity is set in onAttach, which the fragment lifecycle runs before onCreate, so it
        // is non-null here.
        UtilTools.setStatusBarColor(mActivity,mActivity.getResources().getColor(R.color.hisense_title_bar));
        //修改状态栏颜色
        if (getArguments() != null) {
            // A missing key gives an empty string; with no arguments at all, mVideoId stays null.
            mVideoId = getArguments().getString("Download_video_id", "");
        }
        Log.d(TAG, "mVideoId   "+mVideoId);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_video_layout, container, false);
        return rootView;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        mActivity = (Activity) activity;
    }

    /**
     * 在这函数主要进行一些view的初始化操作
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initView(view);
    }

    private void initView(View contentView) {
        mVideoLayout = (FrameLayout)contentView.findViewById(R.id.layout_video);
        ViewGroup.LayoutParams lp = mVideoLayout.getLayoutParams();
        DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
        // The height is set to the screen width to make the area square, e.g. a 1080 px wide
        // screen gives a 1080 px tall video area.
        lp.height = dm.widthPixels;
        mVideoLayout.setLayoutParams(lp);
        mEduVideoView = new EduVideoView(mActivity);
        mEduVideoView.setAutoRotation(false);
        mEduVideoView.setFitXY(true);
        LayoutParams playParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        playParams.gravity = Gravity.CENTER;
        mEduVideoView.setLayoutParams(playParams);
        mVideoLayout.addView(mEduVideoView);
        mMediaControler = (EduMediaController) contentView.findViewById(R.id.media_controller);
        mEduVideoView.setMediaController(mMediaControler);
        mMediaControler.setVideoType(VideoTypeEnum.EDU);
        // The controller comes from the layout, and raising it keeps it drawn above its sibling
        // views.
        mMediaControler.bringToFront();

        // Both stay hidden until playOfflineVideo shows them, so handlePause does nothing before a
        // task arrives.
        mVideoLayout.setVisibility(View.INVISIBLE);
        mMediaControler.setVisibility(View.INVISIBLE);
        mStartUpImg = (ImageView)contentView.findViewById(R.id.img_load);
        mStartUpImg.setVisibility(View.GONE);

        setVideoListener();

        // The presenter is created last because a task passed back through setDownloadTask needs
        // mVideoLayout and mMediaControler to exist.
        mContentPresenter = new ContentPresenter(this);
        mContentPresenter.setPlayVideoId(mVideoId);
        // Resets the shared stored position to 0 for this new playback.
        BaseAppManage.getInstance().setCurrentPlayPosition(0);
    }

    private void setVideoListener() {
        mEduVideoView.setVideoViewCallback(new EduVideoView.VideoViewCallback() {
            @Override
            public void beforeStartDecypt(Videos video) {
            }

            @Override
            public void hideCoverLayout() {
            }

            @Override
            public void onStart(Object video) {
            }

            @Override
            public void onPause(Object video) {
            }

            @Override
            public void onCompletion(Object video) {

                Log.d(TAG, "onCompletion");
                // Reaching the end closes the player and then finishes the host activity, leaving
                // the screen.
                mEduVideoView.closePlayer();
                if (mActivity != null) {
                    mActivity.finish();
                }
            }

            @Override
            public void onBufferingStart(Object video) {
            }

            @Override
            public void onBufferingEnd(Object video) {
            }

            @Override
            public void onRelease() {
                Log.d(TAG, "onRelease");
            }

            @Override
            public void onScaleChange(boolean isFullscreen) {
            }
        });
    }


    public void playOfflineVideo(final DownloadTask task){
        // Posting defers the work to the main thread, so the views are changed after the current
        // UI message finishes.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mVideoLayout.getVisibility() != View.VISIBLE) {
                    mVideoLayout.setVisibility(View.VISIBLE);
                }
                if (mMediaControler != null) {
                    // The controller is reset before it is shown and given the new task, so it
                    // starts from a clean state.
                    mMediaControler.reset();
                    mMediaControler.setVisibility(View.VISIBLE);
                    mMediaControler.playLocalVideo(task);
                }
                // Passing 0 removes any background drawable from the video area.
                mVideoLayout.setBackgroundResource(0);
            }
        });
    }

    @Override
    public void setWebUrl(String url) {

    }

    @Override
    public void logReportByWebView(JSONObject jsonObject) {

    }

    @Override
    public void notifyWebView(String msg) {

    }

    @Override
    public void setDownloadTask(DownloadTask task) {
        // Null tasks are ignored, and the video area stays hidden.
        if(task!=null){
            playOfflineVideo(task);
        }
    }

    @Override
    public void onPause(){
        super.onPause();
        Log.i(TAG, "onPause");
        handlePause();
    }

    private void handlePause() {
        // Runs only after playback has made the area visible; mEduVideoView is created in
        // initView.
        if (mVideoLayout.getVisibility() == View.VISIBLE && mEduVideoView != null) {
            if (mEduVideoView.isInPlayMode()) {
                int currentPosition = mEduVideoView.getCurrentPositionToStore();
                Log.i(TAG, "onPause getCurrentPositionToStore()"
                        + currentPosition);
                // Only positive positions overwrite the stored one, so a reading of 0 keeps the
                // earlier saved value.
                if (currentPosition > 0) {
                    BaseAppManage.getInstance().setCurrentPlayPosition(currentPosition);
                }
                mEduVideoView.pause();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "mEduVideoView onDestroy");
        if (mEduVideoView != null) {
            // onCompletion also calls closePlayer, so after a finished video this runs a second
            // time.
            mEduVideoView.closePlayer();
        }
    }

    /**
     * Returns true only when the visible controller consumed the key; false leaves the event to
     * the caller.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event != null) {
            if (mMediaControler != null && mMediaControler.getVisibility() == View.VISIBLE) {
                if (mMediaControler.onKeyPressed(keyCode, event)) {
                    return true;
                }
            }
        }
        return false;
    }
}

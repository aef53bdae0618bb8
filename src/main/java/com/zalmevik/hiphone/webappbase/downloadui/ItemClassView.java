/*
 * Shows one episode row of a download list and keeps it in step with that episode's download task.
 * setData binds a Videos item in one of two layouts: type 2 shows the name and stored size and
 * opens the player on click, while other types show a progress bar, status text and a pause/start
 * button. For those other types it registers a DownloadListener on the task; the listener
 * refreshes the status, and a weakly held Handler re-reads the downloaded size every two seconds.
 * While attached, the row also listens on RxBus for a DownloadTask matching its own and then
 * deletes that task and removes itself. Check changes and removals are posted on the bus as the
 * Videos and passed to OnItemSelectedListener.
 */
package com.zalmevik.hiphone.webappbase.downloadui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevik.hiphone.webappbase.R;
import com.zalmevik.hiphone.webappbase.activity.PlayActivity;
import com.zalmevik.hiphone.webappbase.bean.DetailsPage;
import com.zalmevik.hiphone.webappbase.bean.Videos;
import com.zalmevik.hiphone.webappbase.download.DownloadSizeUtil;
import com.zalmevik.hiphone.webappbase.download.DownloadVideoUtil;
import com.zalmevik.hiphone.webappbase.util.ToastUtil;
import com.zalmevik.hiphone.webappbase.util.UtilTools;
import com.zalmevik.hiphone.webappbase.utils.RxBus;
import com.zalmevik.hiphone.webappbase.view.CommonDialog;
import com.zalmevik.hitv.download.bean.DownloadListener;
import com.zalmevik.hitv.download.bean.DownloadTask;
import com.ju.lib.utils.network.NetworkUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 选集view：显示下载状态和进度、控制暂停和开始等状态
 */
public class ItemClassView extends RelativeLayout {
    private static final String TAG = ItemClassView.class.getSimpleName();
    private final Context mContext;
    /**
     * The only message StaticHandler acts on; updateSize queues it again 2000 ms later, so the
     * size text refreshes in a loop.
     */
    public static final int MSG_UPDATE_SIZE = 2;

    private TextView mNumberTv;
    private TextView mNameTv;
    private TextView mSizeTv;
    private ProgressBar mProgressBar;
    private TextView mDownloadSizeTv;
    private CheckBox mCheckIv;
    private TextView mStatusTv;
    private ImageView mPauseIv;
    /**
     * Copied from the task's state value in updateStatus; 0 makes the pause button pause the task,
     * and any other value makes it start the task.
     */
    private int mDownloadState = 1; // 0 表示正在下载

    private DetailsPage mDetailPage;

    /**
     * 2 selects the finished layout and enables click-to-play; 1 lets setEditState bring the pause
     * button back when editing ends.
     */
    private int mDownloadType; // already or will download
    private Videos mVideos;
    /**
     * Subscription made in reigsterBus on each attach and dropped on detach.
     */
    private Subscription mSubscribe;
    private boolean mEditState;// 处于编辑状态

    public void setItemselectListener(OnItemSelectedListener onItemSelectListener) {
        this.mOnItemSelectListener = onItemSelectListener;
    }

    private OnItemSelectedListener mOnItemSelectListener;
    /**
     * Created again on every setData and cleared of pending messages on detach.
     */
    private StaticHandler mStaticHandler;
    /**
     * Task that mDownloadListener is registered on, kept so the listener can be removed on detach
     * or when the row is bound to another video.
     */
    private DownloadTask mDownloadTask;
    private DownloadListener mDownloadListener;

    public ItemClassView(Context context) {
        this(context, null);
    }

    public ItemClassView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the layout is always inflated into this view before any
     * setter runs.
     */
    public ItemClassView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The bus subscription and task listener come back on each attach, so a row that is
        // reattached resumes its updates.
        reigsterBus();
        if (mDownloadTask != null) {
            mDownloadTask.addDownloadListener(mDownloadListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mSubscribe != null) {
            mSubscribe.unsubscribe();
        }
        // The task's listener is taken off while the row is off screen, as the bus is.
        if (mDownloadTask != null) {
            mDownloadTask.getDownloadListeners().remove(mDownloadListener);
        }

        if (mStaticHandler != null) {
            // Dropping the pending MSG_UPDATE_SIZE ends the two-second updateSize loop while the
            // row is off screen.
            mStaticHandler.removeCallbacksAndMessages(null);
        }
    }

    private void reigsterBus() {
        // The match is by identity, so only the exact task object held by this row's video counts;
        // showDeleteDialog posts every episode's task, and each bound row that holds one of them
        // reacts.
        mSubscribe = RxBus.getInstance().toObservable(DownloadTask.class).subscribe(new Action1<DownloadTask>() {
            @Override
            public void call(DownloadTask downloadTask) {
                if (downloadTask == mVideos.getDownloadTask()) {
                    //删除下线任务, 使ui同步
                    DownloadVideoUtil.deleteDownloadTask(downloadTask);
                    handleDelete();
                }
            }
        });
    }

    /**
     * Takes the row out of its parent and the video out of the detail page's list, then posts the
     * video unchecked so selection counts drop it.
     */
    private void handleDelete() {
        ViewGroup parent = (ViewGroup) getParent();
        parent.removeView(ItemClassView.this);

        if (mDetailPage != null && mDetailPage.getVideos() != null) {
            mDetailPage.getVideos().remove(mVideos);
        }

        if (null != mVideos) {
            mVideos.setChecked(false);
            RxBus.getInstance().post(mVideos);
            if (null != mOnItemSelectListener) {
                mOnItemSelectListener.onItemSelected(mVideos);
            }
        }
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.item_class_layout, this);
        mNumberTv = (TextView) view.findViewById(R.id.tv_number);
        mNameTv = (TextView) view.findViewById(R.id.tv_name);
        mSizeTv = (TextView) view.findViewById(R.id.tv_size);
        mStatusTv = (TextView) view.findViewById(R.id.tv_status);
        mPauseIv = (ImageView) view.findViewById(R.id.iv_pause);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        mDownloadSizeTv = (TextView) view.findViewById(R.id.tv_downloaded_size);
        mCheckIv = (CheckBox) view.findViewById(R.id.iv_check);
        // Fires for user taps and also for setChecked calls from setData, setItemSelected and
        // setEditState whenever the checked state changes.
        mCheckIv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                Log.d(TAG, "onCheckedChanged " + checked + ",videos: " + mVideos);
                if (null != mVideos) {
                    mVideos.setChecked(checked);
                    RxBus.getInstance().post(mVideos);
                    if (null != mOnItemSelectListener) {
                        mOnItemSelectListener.onItemSelected(mVideos);
                    }
                }
            }
        });
        mPauseIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon is swapped at once for feedback; updateStatus sets it again from the
                // task's real state when the next callback arrives.
                if (mVideos != null) {
                    if (mDownloadState == 0) {
                        DownloadVideoUtil.pauseDownloadTask(mVideos.getDownloadTask());
                        mPauseIv.setImageResource(R.drawable.download_start);
                    } else {
                        DownloadVideoUtil.doDownloadTask(mVideos.getDownloadTask());
                        mPauseIv.setImageResource(R.drawable.download_pause);
                    }
                }

            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only type 2 rows react to clicks, and judgeDownload can veto playback; the
                // task's app pack name is passed as the video id extra.
                if (mDownloadType == 2 && mVideos != null && mVideos.getDownloadTask() != null) {
                    DownloadTask downloadTask = mVideos.getDownloadTask();
                    if (judgeDownload(downloadTask)) {
                        String uri = (downloadTask.getAppPackName());
                        Intent intent = new Intent(mContext, PlayActivity.class);
                        intent.putExtra("Download_video_id", uri);
                        mContext.startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Calls with a null video are ignored, so the row keeps whatever it was bound to before.
     */
    public void setData(Videos videos, int type, DetailsPage detailsPage) { //type downloaded or donwloading
        if (videos == null) {
            return;
        }
        mVideos = videos;
        mDetailPage = detailsPage;
        // A new handler per bind; messages queued on the old one can still arrive, but
        // StaticHandler reads the current mVideos.
        mStaticHandler = new StaticHandler(this);
        mNameTv.setText(mVideos.getTitle());
        // An unchecked video is posted and, only in edit state, reported to the listener; a
        // checked video is reported through the checkbox listener when the box changes.
        if (mVideos.isChecked()) {
            mCheckIv.setChecked(true);
        } else {
            mCheckIv.setChecked(false);
            RxBus.getInstance().post(mVideos);
            if (mEditState && null != mOnItemSelectListener) {
                mOnItemSelectListener.onItemSelected(mVideos);
            }
        }

        mDownloadType = type;
        if (mDownloadType == 2) {
            mProgressBar.setVisibility(View.GONE);
            mStatusTv.setVisibility(View.GONE);
            mPauseIv.setVisibility(View.GONE);
            mSizeTv.setVisibility(View.GONE);
            mDownloadSizeTv.setVisibility(View.VISIBLE);
            // 名称显示在已下载大小的左侧
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mNameTv.getLayoutParams();
            // removeRule only exists from API 17, hence the guard; addRule then anchors the name
            // to the left of the downloaded size view.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                layoutParams.removeRule(RelativeLayout.LEFT_OF);
            }
            layoutParams.addRule(RelativeLayout.LEFT_OF, mDownloadSizeTv.getId());
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
            mStatusTv.setVisibility(View.VISIBLE);
            mPauseIv.setVisibility(View.VISIBLE);
            mSizeTv.setVisibility(View.VISIBLE);
            mDownloadSizeTv.setVisibility(View.GONE);
        }
        // A row bound again stops listening to the task of its earlier video.
        if (mDownloadTask != null) {
            mDownloadTask.getDownloadListeners().remove(mDownloadListener);
            mDownloadTask = null;
        }
        DownloadTask downloadTask = mVideos.getDownloadTask();
        // Type 2 rows whose task is null or carries flag 1001, 1002 or 1003 get a grey name; all
        // other rows get black.
        if (2 == mDownloadType && !isValid(downloadTask)) {
            mNameTv.setTextColor(getResources().getColor(R.color.color_808080));
        } else {
            mNameTv.setTextColor(getResources().getColor(R.color.black));
        }
        if (mDownloadType == 2) {
            // Finished rows show the size stored on the Videos, not the task's downloaded byte
            // count.
            String sizeByStr = DownloadSizeUtil.getSizeByStr(mVideos.getVideoSize());
            mDownloadSizeTv.setText(sizeByStr);
        } else {
            if (downloadTask != null) {
                // Fills the text and bar once and starts the two-second refresh loop through
                // mStaticHandler.
                updateSize(downloadTask);
                updateStatus(downloadTask);
                mDownloadTask = downloadTask;
                mDownloadListener = new DownloadListener() {
                    @Override
                    public void reportDownloadStart(DownloadTask task) {
                        Log.i(TAG, "reportDownloadStart " + task);
                        updateStatus(task);
                    }

                    @Override
                    public void reportDownloadResume(DownloadTask task) {
                        Log.i(TAG, "reportDownloadResume " + task);
                        updateStatus(task);
                    }

                    @Override
                    public void reportDownloadPause(DownloadTask task) {
                        Log.i(TAG, "reportDownloadPause " + task);
                        updateStatus(task);
                    }

                    @Override
                    public void reportDownloadCancel(DownloadTask task) {
                        Log.i(TAG, "reportDownloadCancel " + task);
                        updateStatus(task);

                    }

                    @Override
                    public void reportDownloadFinish(DownloadTask task) {
                        Log.i(TAG, "reportDownloadFinish " + task);
                        updateStatus(task);
                        // 下载完成后从列表中移除
                        post(new Runnable() {
                            @Override
                            public void run() {
                                handleDelete();
                            }
                        });
                    }

                    @Override
                    public void reportDownloadFailed(DownloadTask task) {
                        Log.i(TAG, "reportDownloadFailed " + task);
                        updateStatus(task);
                    }

                    @Override
                    public void reportDownloadProgress(DownloadTask task) {
                        Log.i(TAG, "reportDownloadProgress " + task.getProgress());
                        updateStatus(task);
                        // hasMessages keeps at most one queued size refresh, so a burst of
                        // progress reports sets the size text once rather than once per report.
                        if (mStaticHandler != null && !mStaticHandler.hasMessages(MSG_UPDATE_SIZE)) {
                            mStaticHandler.sendEmptyMessage(MSG_UPDATE_SIZE);
                        }
                    }

                    @Override
                    public void reportDownloadInstallFinish(DownloadTask task) {
                        Log.i(TAG, "reportDownloadInstallFinish " + task);
                        updateStatus(task);
                    }

                    @Override
                    public void reportDownloadPatching(DownloadTask task) {
                        Log.i(TAG, "reportDownloadPatching " + task);
                        updateStatus(task);
                    }

                    @Override
                    public void reportDownloadWaiting(DownloadTask task) {
                        Log.i(TAG, "reportDownloadWaiting " + task);
                        updateStatus(task);
                    }
                };
                downloadTask.addDownloadListener(mDownloadListener);
            }
        }
    }

    /**
     * False for a null task or network flag 1001, 1002 or 1003; true for any other flag.
     */
    private boolean isValid(DownloadTask downloadTask) {
        if (downloadTask == null) {
            return false;
        }
        final int flag = downloadTask.getNetworkFlag();
        return !(flag == 1001
                || flag == 1002
                || flag == 1003);
    }

    /**
     * Returns true for a null task or any unlisted flag; each listed flag gives feedback and
     * returns false, so the click listener does not start playback.
     */
    public boolean judgeDownload(DownloadTask downloadTask) {
        if (downloadTask != null) {
            switch (downloadTask.getNetworkFlag()) {
                case 1001:
                    // Flag 1001 shows the VIP dialog only when a network is connected; otherwise a
                    // toast is shown instead.
                    if (NetworkUtil.isNetConnect(mContext)) {
                        showVipDialog(downloadTask);
                    } else {
                        int netTip = R.string.vip_downloaded_tip;
                        ToastUtil.showToast(mContext, netTip);
                    }
                    return false;
                case 1002:
                    showDeleteDialog(downloadTask);
                    return false;
                case 1003:
                    // Flag 1003 pauses the task before showing the toast.
                    DownloadVideoUtil.pauseDownloadTask(downloadTask);
                    ToastUtil.showToast(mContext, R.string.third_fail);
                    return false;
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * 视频已下线，删除该详情页下所有选集的下载任务
     */
    private void showDeleteDialog(final DownloadTask downloadTask) {
        final CommonDialog dialog = new CommonDialog(mContext, "", getResources().getString(R.string.video_down_line));
        dialog.setPositiveButton(getResources().getString(R.string.common_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mDetailPage != null) {
                    List<Videos> videos = mDetailPage.getVideos();
                    // A copy is iterated because each post can reach a row whose handleDelete
                    // removes its video from this same list during the loop, which would break an
                    // iterator over the live list.
                    ArrayList<Videos> videosTemp = new ArrayList<>(videos);
                    Iterator<Videos> iterator = videosTemp.iterator();
                    for (; iterator.hasNext(); ) {
                        Videos temp = iterator.next();
                        DownloadTask downloadTask = temp.getDownloadTask();
                        // Each post reaches every attached row, and the row holding that task
                        // deletes it and removes itself.
                        RxBus.getInstance().post(downloadTask);
                    }
                }
            }
        });
        // Only the confirm button is offered, so the user cannot keep the episodes from here.
        dialog.setCancelBtnGone();
        dialog.show();
    }


    private void showVipDialog(final DownloadTask downloadTask) {
        final CommonDialog dialog = new CommonDialog(mContext, "", getContext().getString(R.string.vip_tip));
        dialog.setPositiveButton(getResources().getString(R.string.buy_vip), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 2000 is the default type; a share app uses 2001, and an H5 game app uses 2002 if
                // it is not a share app.
                String vipType = String.valueOf(2000);
                if (UtilTools.isShareApp(mContext)) {
                    vipType = String.valueOf(2001);
                } else if (UtilTools.isH5GameApp(mContext)) {
                    vipType = String.valueOf(2002);
                }
                String appId = (downloadTask.getDescription());
                // The type and the task's description, used as the app id, are formatted into the
                // vip_url string resource and opened.
                String vipUrl = getResources().getString(R.string.vip_url, vipType, appId);
                UtilTools.openDetailUrl(mContext, vipUrl, true);
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(getResources().getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Null tasks are ignored; the task's display status picks the text, and Undownload or any
     * unmatched status leaves it empty.
     */
    private void updateStatus(final DownloadTask task) {
        if (task == null) {
            return;
        }
        String status = "";
        DownloadVideoUtil.VideoStatusDis disStatus = DownloadVideoUtil.checkVideoStatusDis(task);
        if (disStatus != DownloadVideoUtil.VideoStatusDis.VideoStatusDis_Undownload) {
            if (disStatus == DownloadVideoUtil.VideoStatusDis.VideoStatusDis_Finish) {
                status = getContext().getString(R.string.status_download_finish);
            } else if (disStatus == DownloadVideoUtil.VideoStatusDis.VideoStatusDis_Pause) {
                status = getContext().getString(R.string.status_downloading);
            } else if (disStatus == DownloadVideoUtil.VideoStatusDis.VideoStatusDis_Waiting) {
                status = getContext().getString(R.string.status_download_waiting);
            } else if (disStatus == DownloadVideoUtil.VideoStatusDis.VideoStatusDis_Retry) {
                status = getContext().getString(R.string.status_retry);
            } else if (disStatus == DownloadVideoUtil.VideoStatusDis.VideoStatusDis_Continue) {
                status = getContext().getString(R.string.status_pause);
            }
        }
        Log.d(TAG, "status = " + disStatus);
        // Stored before the post, so the pause click handler sees the new state even before the UI
        // update runs.
        mDownloadState = task.getState().getStateValue();
        final String finalTip = status;
        // The text and icon are set inside a posted Runnable, so the views are changed on the
        // view's thread.
        post(new Runnable() {
            @Override
            public void run() {
                mStatusTv.setText(finalTip);
                if (mDownloadState == 0) {
                    mPauseIv.setImageResource(R.drawable.download_pause);
                } else {
                    mPauseIv.setImageResource(R.drawable.download_start);
                }
            }
        });
    }

    /**
     * Sets "downloaded / total" from the task's byte count and the video's stored size, then
     * queues the next refresh.
     */
    private void updateSize(DownloadTask downloadTask) {
        if (downloadTask == null) {
            return;
        }
        long progress = downloadTask.getDownloadSize();
        mSizeTv.setText(mContext.getString(R.string.downloading_size, DownloadSizeUtil.getSizeByStr(progress), DownloadSizeUtil.getSizeByStr(mVideos.getVideoSize())));
        // The int cast drops any fraction, so a progress of 42.9 would show as 42 on the bar.
        int percent = (int) (downloadTask.getProgress());
        mProgressBar.setProgress(percent);
        if (mStaticHandler != null) {
            // handleMessage calls updateSize again, which re-queues this message, so the refresh
            // repeats every 2000 ms until the row is detached.
            mStaticHandler.sendEmptyMessageDelayed(MSG_UPDATE_SIZE, 2000);
        }
    }

    /**
     * setChecked only fires the checkbox listener when the state changes, so the video flag is
     * also set here to cover an unchanged box.
     */
    public void setItemSelected(boolean item) {
        mCheckIv.setChecked(item);
        if (mVideos != null) {
            mVideos.setChecked(item);
        }
    }

    /**
     * Edit mode swaps the pause button for the checkbox; leaving it unchecks the box, which posts
     * the change, and restores the pause button only for type 1 rows.
     */
    public void setEditState(boolean edit) {
        mEditState = edit;
        if (mEditState) {
            mCheckIv.setVisibility(VISIBLE);
            mPauseIv.setVisibility(GONE);
        } else {
            mCheckIv.setChecked(false);
            mCheckIv.setVisibility(GONE);
            if (mDownloadType == 1) {
                mPauseIv.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Holds the view weakly, so queued messages do not keep a removed row alive; it uses the
     * looper of the thread that calls setData.
     */
    private static class StaticHandler extends Handler {
        private final WeakReference<ItemClassView> mRef;

        public StaticHandler(ItemClassView itemClassView) {
            mRef = new WeakReference<>(itemClassView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_UPDATE_SIZE) {
                ItemClassView itemClassView = mRef.get();
                // Messages that arrive after the view has been collected are dropped.
                if (itemClassView != null) {
                    itemClassView.updateSize(itemClassView.mVideos.getDownloadTask());
                }
            }
        }
    }

    /**
     * Told of the bound Videos whenever its check state changes through the checkbox, in setData
     * during edit mode, or when the row is removed.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(Videos videos);
    }
}

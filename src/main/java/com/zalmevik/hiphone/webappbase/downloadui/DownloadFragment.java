/*
 * Shows one of two download lists in a RecyclerView, chosen by an int type stored in the fragment
 * arguments by newInstance: type 1 lists unfinished tasks and type 2 lists finished ones. Once the
 * view exists, the fragment hands itself to a DownloadPresenter and asks it for the matching list.
 * setDownloadList then creates or updates the adapter and switches between the list and the empty
 * view. A type-2 fragment registers a receiver in onCreate, drops it in onDestroy, and reloads
 * when a broadcast names a finished task. A static flag shared by all instances asks resumed
 * fragments to reload.
 */
package com.zalmevik.hiphone.webappbase.downloadui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalmevik.hiphone.webappbase.R;
import com.zalmevik.hiphone.webappbase.bean.DetailsPage;
import com.zalmevik.hiphone.webappbase.download.DownloadVideoUtil;
import com.zalmevik.hitv.download.bean.DownloadContext;
import com.zalmevik.hitv.download.bean.DownloadTask;
import com.zalmevik.hitv.util.HiCommonService;

import java.util.List;

/**
 * 网剧下载视频界面
 * 
 */
public class DownloadFragment extends BaseFragment {
    public static final String TAG = "DownloadFragment";

    private static final String KEY_DOWNLOAD_TYPE = "key_type";
    /**
     * Counts reloads done on resume while sIsNeedRefresh is set, and is shared by every instance.
     * With the flag set, the first reloading resume makes it 1 and the second makes it 2, which
     * clears the flag and resets the count to 0.
     */
    private static int sCount = 0;
    /**
     * Is 0 when no arguments were set, because Bundle.getInt returns 0 for a missing key. Each
     * method branches on this value in its own way, so check every branch before adding a new
     * type.
     */
    private int mDownloadType;
    private RecyclerView mCourceRecyclerView;
    private LinearLayout mEmptyView;
    private LinearLayout mBottomLayout;
    private View mRootView;
    private DownloadItemAdapater mDownloadAdapter;
    private DownloadPresenter mPresenter;
    /**
     * Public so code outside this class can ask for a reload. It stays true until two reloading
     * resumes have happened, across all instances.
     */
    public static boolean sIsNeedRefresh = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mDownloadType = bundle.getInt(KEY_DOWNLOAD_TYPE);
            // type 2: downloaded list, listens for finished downloads
            if (mDownloadType == 2) {
                // Registration needs mActivity to be non-null here in onCreate. Otherwise a
                // receiver object is created but never registered.
                reigsterReceiver();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "fragment resume " + mDownloadType + "," + sIsNeedRefresh);
        // The reload runs only when the shared flag is set. A normal resume does not fetch again.
        if (sIsNeedRefresh) {
            refreshTasks();
            sCount++;
            if(sCount==2) {
                sIsNeedRefresh = false;
                sCount=0;
            }
        }
    }

    /**
     * Returns 0 until setDownloadList has created the adapter.
     */
    public int getVideoListSize() {
        if (mDownloadAdapter != null) {
            return mDownloadAdapter.getVideoListSize();
        } else {
            return 0;
        }
    }

    private void reigsterReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadContext.DOWNLOADFINISHEDBROADCAST);
        mDownloadReceiver = new DownloadBroadcast();
        if (mActivity != null) {
            mActivity.registerReceiver(mDownloadReceiver, intentFilter);
        }
    }

    /**
     * 设置全选
     */
    public void setSelectAll(boolean isSelectAll) {
        if (mDownloadAdapter != null) {
            mDownloadAdapter.setSelectAll(isSelectAll);
        }
    }

    /**
     * Only type 1 acts. The unfinished tasks are read again from DownloadVideoUtil on every call,
     * so the loop covers tasks that are not yet shown.
     */
    public void pauseAllTasks() {
        if (mDownloadType == 1) {
            List<DownloadTask> list = DownloadVideoUtil
                    .getUnfinishedTasks();
            for (DownloadTask task : list) {
                DownloadVideoUtil.pauseDownloadTask(task);
            }
        }
    }

    public void startAllTasks() {
        if (mDownloadType == 1) {
            List<DownloadTask> list = DownloadVideoUtil
                    .getUnfinishedTasks();
            for (DownloadTask task : list) {
                DownloadVideoUtil.doDownloadTask(task);
            }
        }
    }

    /**
     * Does nothing until initData has created the presenter in onViewCreated. Any type other than
     * 2 loads the unfinished list.
     */
    public void refreshTasks() {
        if (mPresenter != null) {
            if (mDownloadType == 2) {
                mPresenter.getDownloadedTasks();
            } else {
                mPresenter.getDownloadingTasks();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.i(TAG, "onHiddenChanged " + hidden);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_download, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRootView = view;
        initView();
        initData();
    }

    private void initView() {
        mEmptyView = (LinearLayout) mRootView.findViewById(R.id.layout_empty);
        mCourceRecyclerView = (RecyclerView) mRootView
                .findViewById(R.id.recycler_download);
        // With no item animator, changes to the list show at once, without animation.
        mCourceRecyclerView.setItemAnimator(null);
        mCourceRecyclerView
                .setLayoutManager(new LinearLayoutManager(mActivity));
        // Adds a top gap of webdemen_20 pixels above every item, including the first.
        mCourceRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view,
                    RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = getResources().getDimensionPixelOffset(
                        R.dimen.webdemen_20);
            }
        });
        // Shows or hides the empty view as rows come and go. It is hidden when a row is added, and
        // shown again only once the adapter reports zero items after a removal.
        mCourceRecyclerView
                .setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                    @Override
                    public void onChildViewAdded(View parent, View child) {
                        Log.d(TAG, "onView added");
                        mEmptyView.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onChildViewRemoved(View parent, View child) {
                        Log.d(TAG, "on view removed");
                        // Rows exist only after setDownloadList has set an adapter, so it is
                        // non-null here.
                        if (mDownloadAdapter.getItemCount() == 0) {
                            mEmptyView.setVisibility(View.VISIBLE);
                        }
                    }
                });
        mCourceRecyclerView
                .addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
                    @Override
                    public void onChildViewAttachedToWindow(View view) {
                        Log.d(TAG, "onChildViewAttachedToWindow " + view);
                    }

                    @Override
                    public void onChildViewDetachedFromWindow(View view) {
                        // Only logs how many children the layout manager still holds; nothing else
                        // changes.
                        int count = mCourceRecyclerView.getLayoutManager()
                                .getChildCount();
                        Log.d(TAG, "onChildViewDetachedFromWindow " + view
                                + ",count= " + count);
                    }
                });
    }

    /**
     * Reads task lists straight from DownloadVideoUtil instead of the adapter, so the answer holds
     * before any list is loaded. Type 1 checks unfinished tasks and every other type checks
     * finished ones.
     */
    public boolean hasContent() {

        if (mDownloadType == 1) {
            List<DownloadTask> unfinishedList = DownloadVideoUtil.getUnfinishedTasks();
            if (unfinishedList != null && unfinishedList.size() > 0) {
                return true;
            }
        } else {
            List<DownloadTask> mDownloadedList = DownloadVideoUtil.getFinishedTask();
            if (mDownloadedList != null && mDownloadedList.size() > 0) {
                return true;
            }
        }
        return false;
    }

    private void initData() {
        // A new presenter is built each time the view is created. Here any type other than 1 loads
        // the finished list.
        mPresenter = new DownloadPresenter(this);
        if (mDownloadType == 1) {
            mPresenter.getDownloadingTasks();
        } else {
            mPresenter.getDownloadedTasks();
        }
    }

    /**
     * The type is kept in the arguments so that onCreate can read it again.
     */
    public static DownloadFragment newInstance(int type) {
        DownloadFragment downloadFragment = new DownloadFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_DOWNLOAD_TYPE, type);
        downloadFragment.setArguments(bundle);
        return downloadFragment;
    }

    public void setEditState(boolean hasFocus){
        if (mDownloadAdapter != null) {
            mDownloadAdapter.setEditState(hasFocus);
        }
    }

    /**
     * The first call creates the adapter with the current type and attaches it; later calls only
     * replace its list. A null or empty list shows the empty view and hides the RecyclerView.
     */
    public void setDownloadList(List<DetailsPage> list) {
        Log.d(TAG, "setDownloadList " + list);
        if (mDownloadAdapter == null) {
            mDownloadAdapter = new DownloadItemAdapater(list, mActivity,
                    mDownloadType);
            mCourceRecyclerView.setAdapter(mDownloadAdapter);
        } else {
            mDownloadAdapter.setList(list);
        }

        if (list != null && list.size() > 0) {
            mEmptyView.setVisibility(View.INVISIBLE);
            mCourceRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
            mCourceRecyclerView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Clears the adapter's list with null and hides the RecyclerView, so the empty view is the
     * only thing left visible.
     */
    public void showEmptyView() {
        mCourceRecyclerView.setVisibility(View.INVISIBLE);
        if (mDownloadAdapter != null) {
            mDownloadAdapter.setList(null);
        }
        mEmptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so only a type-2 fragment has a receiver to
        // drop.
        if(mDownloadReceiver != null && mActivity != null){
            mActivity.unregisterReceiver(mDownloadReceiver);
        }
    }

    private DownloadBroadcast mDownloadReceiver;

    /**
     * Registered only for the finished-download action. For each broadcast it looks up the task
     * and reloads the list when that task has finished.
     */
    private class DownloadBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "DownloadBroadcast " + intent);
            Bundle bundle = intent.getExtras();
            // The task is found by the package name in the AppPackName extra, with a version code
            // of 0L passed to the lookup.
            String packageName = bundle.getString("AppPackName");
            try {
                DownloadTask downloadTask = HiCommonService
                        .getInstance()
                        .getDownloadContext()
                        .getDownloadTaskByPackageNameAndVersionCode(packageName,
                                0L);
                Log.i(TAG, "downloadTask " + downloadTask);
                // state 6: download finished
                if (downloadTask != null
                        && downloadTask.getState().getStateValue() == 6) {
                    // Reloads through the presenter. For a type-2 fragment this fetches the
                    // finished list, so the new item appears.
                    refreshTasks();
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception ", e);
            }
        }

    }
}

/*
 * Lists viewing history read from a content provider, grouped under Today, Yesterday and Earlier
 * headers, and lets the user select and delete entries. refreshData queries on a background
 * thread, keeps one row per program, groups the rows with getList and posts the result as message
 * 0 to mHandler. On the main thread, mHandler swaps that result into mHistoryList and the adapter.
 * The back and delete buttons toggle buttonMode between browsing (0) and editing (1), and edit
 * mode drives the adapter's checkboxes and the bottom delete bar. A delete that removes rows
 * triggers another refresh.
 */
package com.zalmevik.hicloud.edca.mobile.activity;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalmevik.hicloud.edca.mobile.BaseApplication;
import com.zalmevik.hicloud.edca.mobile.R;
import com.zalmevik.hicloud.edca.mobile.adapter.HistoryListAdapter;
import com.zalmevik.hicloud.edca.mobile.utils.AndroidUtils;
import com.zalmevik.hicloud.edca.mobile.utils.EduLog;
import com.zalmevik.sdk.history.DatabaseHelper;
import com.zalmevik.sdk.history.HistoryModel;
import com.lsarah.utils.SystemBarTintManager;
import com.zhy.autolayout.AutoLayoutActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 历史记录列表
 *
 */
public class HistoryActivity extends AutoLayoutActivity implements View.OnClickListener, HistoryListAdapter.IHistoryCheckBoxChanged{
    /**
     * Message code that asks the handler to start a new background load; code 0 instead carries a
     * finished result list.
     */
    private static final int REFRESH_DATA = 1;
    /**
     * 0 means browsing and 1 means selection mode for deleting.
     */
    private int buttonMode = 0;
    private RecyclerView mListView;
    private HistoryListAdapter mAdapter;
    private ImageButton mBack;
    private ImageButton mDelBtn;
    private Button mSelectAll;
    private Button mDeselectAll;
    private RelativeLayout mBottomLayout;
    private RelativeLayout mDataLayout;
    private RelativeLayout mNoDataLayout;
    private LinearLayout mDeleteLayout;
    private List<HistoryModel> mHistoryList = new ArrayList<HistoryModel>();
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // A null object comes from a failed load; in that case the previous list is
                    // kept and shown again rather than cleared.
                    if (msg.obj != null) {
                        mHistoryList.clear();
                        mHistoryList.addAll((List<HistoryModel>) msg.obj);
                    }
                    // The list passed in includes header rows, so it is non-empty exactly when at
                    // least one history row was found.
                    if (mHistoryList.size() > 0) {
                        mNoDataLayout.setVisibility(View.GONE);
                        mDataLayout.setVisibility(View.VISIBLE);
                        mAdapter.setList(mHistoryList);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mNoDataLayout.setVisibility(View.VISIBLE);
                        mDataLayout.setVisibility(View.GONE);
                    }
                    break;

                case REFRESH_DATA:
                    refreshData();
                    break;
            }
        }
    };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        SystemBarTintManager.setContentView(this, R.layout.activity_history, getResources().getColor(R.color.color_title_bar));
		initView();
		refreshData(); // 启动线程耗时查找查找历史信息
        Map<String, String> logMap = new HashMap<>();
        // Sends a log entry with object type 3001 through the application's shared client each
        // time the screen is created.
        logMap.put("ObjectType", String.valueOf(3001));
        BaseApplication.mClient.uploadInfo(this, logMap, true, null);
	}

    @Override
    protected void onResume() {
        super.onResume();
        EduLog.i("onResume");
        // Cancels any pending refresh so that repeated resumes within half a second start only one
        // load. On first launch, this delayed load follows the one onCreate already started.
        if (mHandler.hasMessages(REFRESH_DATA)) {
            mHandler.removeMessages(REFRESH_DATA);
        }
        mHandler.sendEmptyMessageDelayed(REFRESH_DATA, 500);
    }

    private void refreshData(){
        // 启动线程耗时查找查找历史信息
        new Thread(){
            @Override
            public void run() {
                Cursor cursor = null;
                List<HistoryModel> loadedList = null;
                try{
                    Uri uri = DatabaseHelper.Columns.CONTENT_URI;
                    // Rows come newest first, which matters for the duplicate check below: the
                    // first row kept for a program is its most recent one.
                    cursor = getContentResolver().query(uri, null, null, null, "timestamp DESC");
                    List<HistoryModel> historyList = new ArrayList<HistoryModel>();
                    while (cursor.moveToNext()) {
                        HistoryModel model = new HistoryModel();
                        model.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                        model.setProvider(cursor.getString(cursor.getColumnIndex("provider")));
                        model.setProgramId(cursor.getString(cursor.getColumnIndex("program_id")));
                        model.setEpisodeId(cursor.getString(cursor.getColumnIndex("episode_id")));
                        model.setPosition(cursor.getLong(cursor.getColumnIndex("position")));
                        model.setTimestamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
                        model.setTimeLength(cursor.getLong(cursor.getColumnIndex("time_length")));
                        model.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                        model.setIcon_Url(cursor.getString(cursor.getColumnIndex("icon_url")));
                        model.setIsFee(cursor.getInt(cursor.getColumnIndex("is_fee")));
                        model.setType(cursor.getInt(cursor.getColumnIndex("type")));

                        model.setItemViewType(0);
                        // Linear scan over the rows kept so far. For example, rows for programs A,
                        // B, A (newest to oldest) keep A and B and drop the older A.
                        boolean isExit = false;
                        String mediaId = model.getProgramId();
                        for (int i = 0; i < historyList.size(); i++) {
                            //去除专辑重复问题
                            if (mediaId.equals(historyList.get(i).getProgramId())) {
                                isExit = true;
                                break;
                            }
                        }
                        if (!isExit) {
                            historyList.add(model);
                        }
                    }
                    // Grouping also runs on this thread, so the handler receives a list that is
                    // ready to show.
                    loadedList = getList(historyList);
                }catch(Exception e){
                    EduLog.e("ContentResolver error, uri = " + DatabaseHelper.Columns.CONTENT_URI + ", message = " + e.getMessage());
                    e.printStackTrace();
                }finally {
                    if(cursor != null)
                        cursor.close();
                }

                // Posted even after an exception, with loadedList still null, so the handler
                // always gets a reply.
                mHandler.obtainMessage(0, loadedList).sendToTarget();
            }
        }.start();
    }

	private void initView() {
		mListView = (RecyclerView) findViewById(R.id.recycle_view);
        mListView.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty; the handler fills it when the first load finishes.
        mAdapter = new HistoryListAdapter(new ArrayList<HistoryModel>(),this);
        mListView.setAdapter(mAdapter);
        mListView.setItemAnimator(new DefaultItemAnimator());

		mBack = (ImageButton) findViewById(R.id.ib_back);
		mBack.setOnClickListener(this);
		mDelBtn = (ImageButton) findViewById(R.id.ib_delete);
		mDelBtn.setOnClickListener(this);
		mSelectAll = (Button) findViewById(R.id.select_all);
		mSelectAll.setOnClickListener(this);
		mDeselectAll = (Button) findViewById(R.id.deselect_all);
		mDeselectAll.setOnClickListener(this);
		mBottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
		
		mDataLayout = (RelativeLayout) findViewById(R.id.data_layout);
		mNoDataLayout = (RelativeLayout) findViewById(R.id.no_data_layout);
		
		mDeleteLayout = (LinearLayout) findViewById(R.id.delete_layout);
		mDeleteLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.ib_back:
				// In browsing mode, back closes the screen. In edit mode it instead restores the
				// back icon and the delete button, hides both selection buttons, turns off the
				// checkboxes and hides the bottom bar.
				if(buttonMode == 0){
					finish();
				}else{
					buttonMode = 0;
					mBack.setImageResource(R.drawable.back_icon);
					mDelBtn.setVisibility(View.VISIBLE);
					mSelectAll.setVisibility(View.GONE);
					mDeselectAll.setVisibility(View.GONE);
					if(mAdapter!=null){
						mAdapter.setEdit(false);
						mAdapter.notifyDataSetChanged();
					}
					mBottomLayout.setVisibility(View.GONE);
				}
				break;
	
			case R.id.ib_delete:
				buttonMode = 1;
				mBack.setImageResource(R.drawable.cancel);
				mDelBtn.setVisibility(View.GONE);
				mSelectAll.setVisibility(View.VISIBLE);
				if (mAdapter != null) {
					// Clears selections left from an earlier edit session before the checkboxes
					// appear.
					mAdapter.clearSelected();
					mAdapter.setEdit(true);
					mAdapter.notifyDataSetChanged();
				}
				mBottomLayout.setVisibility(View.VISIBLE);
				break;
				
			case R.id.select_all:
				mAdapter.selectAll(true);
				mSelectAll.setVisibility(View.GONE);
				mDeselectAll.setVisibility(View.VISIBLE);
				break;
				
			case R.id.deselect_all:
				mAdapter.selectAll(false);
				mDeselectAll.setVisibility(View.GONE);
				mSelectAll.setVisibility(View.VISIBLE);
				break;
				
			case R.id.delete_layout:
				// The id string is spliced as-is into the IN clause. Every provider row for each
				// selected program is removed, including older rows that the list dropped as
				// duplicates.
				String ids = mAdapter.getSelectIds();
				if(TextUtils.isEmpty(ids)){
					AndroidUtils.showToast("没有历史记录被选中");
				}else{
					Uri uri = DatabaseHelper.Columns.CONTENT_URI;
					ContentResolver resolver = getContentResolver();
					int count = resolver.delete(uri, "program_id in ("+ids+")", null);
					EduLog.i("delete count :: " + count);
					// Only a positive row count reloads the list; zero rows shows a retry message.
					// buttonMode is left unchanged either way.
					if(count>0){
						refreshData();
					}else{
						AndroidUtils.showToast("删除失败，请重试");
					}
				}
				break;
		}
	}

    private List<HistoryModel> getList(List<HistoryModel> historyList) {
        List<HistoryModel> list = new ArrayList<HistoryModel>();

        List<HistoryModel> todayList = new ArrayList<HistoryModel>();
        List<HistoryModel> yesterdayList = new ArrayList<HistoryModel>();
        List<HistoryModel> earlyList = new ArrayList<HistoryModel>();

        // startTime is today at 00:00:01 local time, and secondTime is exactly 86,400,000 ms
        // before it. A record stamped today at 09:00 goes to today, one from yesterday at 15:00
        // goes to yesterday, and anything older goes to the earlier group.
        long startTime = getStartTime();
        long secondTime = startTime - 24 * 60 * 60 * 1000;

        for (HistoryModel model : historyList) {
            if (model.getTimestamp() >= startTime) {
                todayList.add(model);
            } else if (model.getTimestamp() >= secondTime) {
                yesterdayList.add(model);
            } else {
                earlyList.add(model);
            }
        }

        // Each non-empty group is preceded by a header model of view type 1 that carries only a
        // title. Empty groups get no header, so an empty input yields an empty list.
        if (todayList.size() > 0) {
            HistoryModel hm = new HistoryModel();
            hm.setTitle("今天");
            hm.setItemViewType(1);
            list.add(hm);
            list.addAll(todayList);
        }

        if (yesterdayList.size() > 0) {
            HistoryModel hm = new HistoryModel();
            hm.setTitle("昨天");
            hm.setItemViewType(1);
            list.add(hm);
            list.addAll(yesterdayList);
        }

        if (earlyList.size() > 0) {
            HistoryModel hm = new HistoryModel();
            hm.setTitle("更早");
            hm.setItemViewType(1);
            list.add(hm);
            list.addAll(earlyList);
        }

        return list;
    }

    private Long getStartTime() {
        // Uses the device's default time zone and moves the current time back to the start of
        // today, with seconds set to 1 and milliseconds to 0.
        Calendar todayStart = Calendar.getInstance();
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 1);
        todayStart.set(Calendar.MILLISECOND, 0);
        return todayStart.getTime().getTime();
    }

    @Override
    public void checkBoxChanged(boolean isCheck) {
        // A checked state shows Select All and an unchecked state shows Deselect All. The adapter
        // that calls this decides what the flag means.
        if(isCheck){
            mSelectAll.setVisibility(View.VISIBLE);
            mDeselectAll.setVisibility(View.GONE);
        }else{
            mDeselectAll.setVisibility(View.VISIBLE);
            mSelectAll.setVisibility(View.GONE);
        }
    }
}

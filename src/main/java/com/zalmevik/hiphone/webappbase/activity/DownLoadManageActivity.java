/*
 * Download manager screen with two tabs, downloading and downloaded, each a lazily created
 * DownloadFragment that is shown or hidden in one container. selectContent opens the downloading
 * tab when unfinished tasks exist and otherwise the downloaded tab. Two RxBus subscriptions keep
 * the screen current: DownloadBean events refresh the task count, controls and size text, and
 * Videos events maintain the selected list and keep the select-all box in sync. Edit mode turns
 * the bottom buttons from pause-all/start-all into select-all/delete-all, and a confirmed delete
 * posts each selected video's DownloadTask on RxBus. A StaticHandler refreshes the storage text
 * every two seconds until onDestroy.
 */
package com.zalmevik.hiphone.webappbase.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevik.hiphone.webappbase.R;
import com.zalmevik.hiphone.webappbase.bean.DownloadBean;
import com.zalmevik.hiphone.webappbase.bean.Videos;
import com.zalmevik.hiphone.webappbase.download.DownloadSizeUtil;
import com.zalmevik.hiphone.webappbase.download.DownloadVideoUtil;
import com.zalmevik.hiphone.webappbase.downloadui.DownloadFragment;
import com.zalmevik.hiphone.webappbase.util.NotificationUtil;
import com.zalmevik.hiphone.webappbase.util.ToastUtil;
import com.zalmevik.hiphone.webappbase.utils.RxBus;
import com.zalmevik.hiphone.webappbase.view.CommonDialog;
import com.zalmevik.hitv.download.bean.DownloadTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class DownLoadManageActivity extends FragmentActivity {
	private static final String TAG = "DownLoadManageActivity";
	private TextView mDownloadingTv;
	private TextView mDownloadedTv;
	private FrameLayout mContainerLayout;
	private ImageView mBackIv;
	private TextView mEditTv;
	private View mLineView;
	private RelativeLayout mBotttomLayout;
	private CheckBox mCbAll;
	private TextView mOperationLeftTv;
	private TextView mOperationRightTv;
	private TextView mTotalSizeTv;
	//当前fragment
	private DownloadFragment mCurrentFragment;
	//已下载的fragment
	private DownloadFragment mDownloadedFragment;
	//下载中的fragment
	private DownloadFragment mDownloadingFragment;
	/**
	 * Tab types passed to DownloadFragment.newInstance and showContent.
	 */
	public static final int TYPE_DOWNLOADING = 1;
	public static final int TYPE_DOWNLOADED = 2;
	private static final String TAG_DOWNLOADING = "TAG_DOWNLOADING";
	private static final String TAG_DOWNLOADED = "TAG_DOWNLOADED";
	/**
	 * Videos checked in edit mode; the Videos subscriber keeps it free of duplicates and
	 * switchEditState clears it when edit mode ends.
	 */
	private ArrayList<Videos> mHanleVideoList = new ArrayList<>();
	private Subscription mNumSubscribe;
	private boolean mIsEdtStatus = false;
	private Subscription mVideosSubscribe;
	//是否是直接按了全选
	private boolean mHasPressCheckAll;
	/**
	 * Created once and then attached or detached, so code can set mCbAll without triggering
	 * setSelectAll.
	 */
	private CompoundButton.OnCheckedChangeListener mCheckListener;
	private static final int MSG_REFRESH_SIZE = 1;
	/**
	 * Milliseconds between storage size refreshes.
	 */
	private static final long TIME_DELAY = 2000;
	private StaticHandler mStaticHandler;
	private Subscription mNumObserve;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		setContentView(R.layout.activity_down_load_manage);
		mStaticHandler = new StaticHandler(this);
		// First refresh after two seconds; handleMsg schedules each next one, forming a loop that
		// lasts until onDestroy.
		mStaticHandler.sendEmptyMessageDelayed(MSG_REFRESH_SIZE, TIME_DELAY);
		initView();
		NotificationUtil.initNotificationChannel(this);
		registerEvent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		List<DownloadTask> unfinishedTasks = DownloadVideoUtil.getUnfinishedTasks();
		if (unfinishedTasks != null) {
			// When the task list is null, the label keeps its previous text.
			setDownloadingNum(unfinishedTasks.size());
		}
		hideShowCtrlView();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.d(TAG, "onNewIntent");
		// Both fragments reload their tasks before selectContent, which may switch tabs.
		if (mDownloadedFragment != null) {
			mDownloadedFragment.refreshTasks();
		}
		if (mDownloadingFragment != null) {
			mDownloadingFragment.refreshTasks();
		}
		selectContent();
	}

	private void registerEvent() {
		mNumSubscribe = RxBus.getInstance().toObservable(DownloadBean.class).subscribe(new Action1<DownloadBean>() {
			@Override
			public void call(DownloadBean downloadBean) {
				// The event's contents are not read; any non-null DownloadBean triggers a full
				// recount.
				if (downloadBean != null) {
					List<DownloadTask> unfinishedTasks = DownloadVideoUtil.getUnfinishedTasks();
					if (unfinishedTasks != null) {
						int totalSize = unfinishedTasks.size();
						setDownloadingNum(totalSize);
					} else {
						setDownloadingNum(0);
					}
					hideShowCtrlView();
					updateSizeShow();
				}
			}
		});
		mVideosSubscribe = RxBus.getInstance().toObservable(Videos.class).subscribe(new Action1<Videos>() {
			@Override
			public void call(Videos videos) {
				Log.i(TAG, "call " + videos);
				if (videos != null) {
					// A checked video is added if absent and an unchecked one is removed, so the
					// list tracks the current selection.
					if (videos.isChecked()) {
						if (!mHanleVideoList.contains(videos)) {
							mHanleVideoList.add(videos);
						}
					} else {
						mHanleVideoList.remove(videos);
					}
					if (mCurrentFragment != null && mHanleVideoList != null) {
						int videoListSize = mCurrentFragment.getVideoListSize();
						// When every listed video is selected, the box is ticked with the listener
						// detached so setSelectAll is not called again; for example, with 3 videos
						// listed, checking the third makes 3 == 3.
						if (videoListSize == mHanleVideoList.size()) {
							setCheckEventHandler(false);
							mCbAll.setChecked(true);
							setCheckEventHandler(true);
							// Cleared so that a later single uncheck unticks the box in the branch
							// below.
							mHasPressCheckAll = false;
							if (mIsEdtStatus) {
								mOperationLeftTv.setText(R.string.cancel_select_all);
							}
						} else {
							// After select-all was pressed, a count below the list size leaves the
							// box ticked; it is unticked only for selections made item by item.
							if (!mHasPressCheckAll) {
								setCheckEventHandler(false);
								mCbAll.setChecked(false);
								setCheckEventHandler(true);
							}
							if (mIsEdtStatus) {
								mOperationLeftTv.setText(R.string.all_select);
							}
						}
					}
				}
			}
		});
	}


	private void initView() {
		mDownloadingTv = (TextView) findViewById(R.id.tv_downloading);
		mDownloadedTv = (TextView) findViewById(R.id.tv_downloaded);
		mContainerLayout = (FrameLayout) findViewById(R.id.framelayout_content);
		mBackIv = (ImageView) findViewById(R.id.iv_back);
		mEditTv = (TextView) findViewById(R.id.tv_eidt);
		mLineView = findViewById(R.id.view_line);
		mBotttomLayout = (RelativeLayout) findViewById(R.id.layout_bottom);
		mCbAll = (CheckBox) findViewById(R.id.cb_all);
		mOperationLeftTv = (TextView) findViewById(R.id.tv_operation_left);
		mOperationRightTv = (TextView) findViewById(R.id.tv_operation_right);
		mTotalSizeTv = (TextView) findViewById(R.id.tv_total_size);
		updateSizeShow();
		// Initial tab; selectContent at the end of initView may change it.
		mDownloadingTv.setSelected(true);
		mEditTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Toggles edit mode; false keeps the edit button visible when leaving.
				switchEditState(!mIsEdtStatus, false);
			}
		});
		mDownloadingTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showContent(TYPE_DOWNLOADING);
				mDownloadingTv.setSelected(true);
				mDownloadedTv.setSelected(false);
				animatLine(view);
				mBotttomLayout.setVisibility(View.VISIBLE);
				hideShowCtrlView();
			}
		});
		mDownloadedTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showContent(TYPE_DOWNLOADED);
				mDownloadedTv.setSelected(true);
				mDownloadingTv.setSelected(false);
				animatLine(view);
				// The downloaded tab has no bulk controls, so the bottom bar is hidden.
				mBotttomLayout.setVisibility(View.GONE);
				hideShowCtrlView();
			}
		});
		mOperationLeftTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mIsEdtStatus) {
					// In edit mode this toggles the box, and the attached listener then selects or
					// deselects all; outside edit mode it pauses every download.
					mCbAll.setChecked(!mCbAll.isChecked());
				} else {
					mDownloadingFragment.pauseAllTasks();
				}
			}
		});
		// Attached before any user interaction so taps on the box reach the fragment.
		setCheckEventHandler(true);

		mOperationRightTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mIsEdtStatus) {
					if (mHanleVideoList != null && mHanleVideoList.size() > 0) {
						CommonDialog dialog = new CommonDialog(DownLoadManageActivity.this, getString(R.string.all_delete), getString(R.string.delete_tip));
						dialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								dialogInterface.dismiss();
								int videoListSize = mCurrentFragment.getVideoListSize();
								// Worked out before posting; for example, 5 selected of 5 listed
								// gives true.
								boolean isDeleteAll = mHanleVideoList.size() >= videoListSize;
								// Posts each selected video's DownloadTask on RxBus, starting from
								// the last one selected.
								for (int pos = mHanleVideoList.size() - 1; pos >= 0; pos--) {
									RxBus.getInstance().post(mHanleVideoList.get(pos).getDownloadTask());
								}
								//全部删除后需要更新操作按钮
								if (isDeleteAll) {
									// Leaves edit mode with the edit button hidden, because
									// nothing is left to edit.
									switchEditState(false, true);
								}
							}
						});
						dialog.setNegativeButton(getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								dialogInterface.dismiss();
							}
						});
						dialog.show();
					} else {
						ToastUtil.showToast(DownLoadManageActivity.this, R.string.unselect_download_task);
					}
				} else {
					// Outside edit mode the right button starts every download.
					mDownloadingFragment.startAllTasks();
				}
			}
		});
		selectContent();
	}

	/**
	 * Takes a View so it can serve as a layout onClick handler.
	 */
	public void backPress(View view) {
		finish();
	}

	//编辑状态切换，非编辑-》编辑，编辑-》非编辑
	private void switchEditState(boolean isEditState, boolean isDelAll) {
		mIsEdtStatus = isEditState;
		if (mIsEdtStatus) {
			//切换为编辑状态
			mEditTv.setVisibility(View.VISIBLE);
			mEditTv.setText(R.string.download_finish);
			// Relies on mCurrentFragment, which selectContent sets at the end of initView.
			mCurrentFragment.setEditState(true);
			mBotttomLayout.setVisibility(View.VISIBLE);
			mCbAll.setVisibility(View.VISIBLE);
			mOperationLeftTv.setText(R.string.all_select);
			mOperationRightTv.setText(R.string.all_delete);
			mDownloadingTv.setEnabled(false);
			mDownloadedTv.setEnabled(false);
		} else {
			//切换为正常状态
			if (mCurrentFragment == mDownloadedFragment) {
				//已下载的时候没有全选功能需要隐藏掉全选布局
				mBotttomLayout.setVisibility(View.GONE);
			}
			// After deleting everything, the edit button stays hidden; hideShowCtrlView shows it
			// again once tasks exist.
			if (isDelAll) {
				mEditTv.setText(R.string.download_edit);
				mEditTv.setVisibility(View.INVISIBLE);
			} else {
				mEditTv.setVisibility(View.VISIBLE);
				mEditTv.setText(R.string.download_edit);
			}
			mCurrentFragment.setEditState(false);
			mCbAll.setVisibility(View.GONE);
			mOperationLeftTv.setText(R.string.all_stop);
			mOperationRightTv.setText(R.string.all_start);
			mDownloadingTv.setEnabled(true);
			mDownloadedTv.setEnabled(true);
			// Dropping the selection means the next edit session starts empty.
			if (mHanleVideoList != null)
				mHanleVideoList.clear();
		}
	}

	private void setCheckEventHandler(boolean isOpen) {
		// Guards calls made before initView has found the checkbox.
		if (mCbAll == null)
			return;
		if (mCheckListener == null) {
			mCheckListener = new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
					// Runs for user taps and for code changes made while attached, selecting or
					// deselecting all in the current fragment.
					mCurrentFragment.setSelectAll(b);
					if (b) {
						mHasPressCheckAll = true;
						mOperationLeftTv.setText(R.string.cancel_select_all);
					} else {
						mHasPressCheckAll = false;
						mOperationLeftTv.setText(R.string.all_select);
					}
				}
			};
		}
		if (isOpen) {
			mCbAll.setOnCheckedChangeListener(mCheckListener);
		} else {
			mCbAll.setOnCheckedChangeListener(null);
		}
	}

	@SuppressLint("StringFormatInvalid")
	private void updateSizeShow() {
		// Fills download_tip with the total downloaded size and the free space.
		mTotalSizeTv.setText(getString(R.string.download_tip, DownloadSizeUtil.getTotalDownloadedSizeStr(), DownloadSizeUtil.getAvailableSizeStr()));
	}

	/**
	 * 根据目前的下载任务选择要显示的类型
	 */
	private void selectContent() {
		List<DownloadTask> unfinishedTasks = DownloadVideoUtil.getUnfinishedTasks();
		// Any unfinished task opens the downloading tab; otherwise the downloaded tab opens with
		// the bottom bar hidden.
		if (unfinishedTasks != null && unfinishedTasks.size() > 0) {
			setDownloadingNum(unfinishedTasks.size());
			showContent(TYPE_DOWNLOADING);
			hideShowCtrlView();
			mDownloadingTv.setSelected(true);
			mDownloadedTv.setSelected(false);
			mBotttomLayout.setVisibility(View.VISIBLE);
			// Posted so it runs after layout, when the tab's getLeft and getRight hold real
			// positions rather than zero.
			mDownloadedTv.post(new Runnable() {
				@Override
				public void run() {
					animatLine(mDownloadingTv);
				}
			});

		} else {
			setDownloadingNum(0);
			showContent(TYPE_DOWNLOADED);
			hideShowCtrlView();
			mDownloadedTv.setSelected(true);
			mDownloadingTv.setSelected(false);
			mBotttomLayout.setVisibility(View.GONE);
			mDownloadingTv.post(new Runnable() {
				@Override
				public void run() {
					animatLine(mDownloadedTv);
				}
			});
		}
	}

	private void setDownloadingNum(int num) {
		// For example, 150 shows "(99+)", 7 shows "(7)", and 0 or fewer shows the plain label.
		if (num > 99) {
			mDownloadingTv.setText(getString(R.string.downloading) + "(99+)");
		} else if (num > 0) {
			mDownloadingTv.setText(getString(R.string.downloading) + "(" + num + ")");
		} else {
			mDownloadingTv.setText(getString(R.string.downloading));
		}
	}

	private void hideShowCtrlView() {
		boolean showCtrl = false;
		// Reference comparison picks which task list decides whether the controls are shown.
		if (mCurrentFragment == mDownloadedFragment) {
			List<DownloadTask> finishedTask = DownloadVideoUtil.getFinishedTask();
			if (finishedTask != null && finishedTask.size() > 0) {
				showCtrl = true;
			}
		} else {
			List<DownloadTask> unfinishedTasks = DownloadVideoUtil.getUnfinishedTasks();
			if (unfinishedTasks != null && unfinishedTasks.size() > 0) {
				showCtrl = true;
			}
		}
		if (showCtrl) {
			mEditTv.setVisibility(View.VISIBLE);
			mOperationRightTv.setVisibility(View.VISIBLE);
			mOperationLeftTv.setVisibility(View.VISIBLE);
		} else {
			if (mIsEdtStatus) {
				// With no tasks left on this tab, edit mode ends before the controls are hidden.
				switchEditState(false, true);
			}
			mEditTv.setVisibility(View.INVISIBLE);
			mOperationLeftTv.setVisibility(View.INVISIBLE);
			mOperationRightTv.setVisibility(View.INVISIBLE);
		}
	}

	private void animatLine(View textView) {
		if (mLineView.getVisibility() != View.VISIBLE)
			mLineView.setVisibility(View.VISIBLE);

		// Centers the line under the tab; for example, a tab from 0 to 200 with a 40-wide line at
		// left 20 gives 100 - 20 - 20 = 60. translationX is absolute, so repeated calls do not
		// build up.
		int transX = (textView.getLeft() + textView.getRight()) / 2 - mLineView.getWidth() / 2 - mLineView.getLeft();

		mLineView.animate()
				.translationX(transX)
				.setDuration(200)
				.start();
	}

	private void showContent(int type) {
		if (type == TYPE_DOWNLOADING) {
			// Created on first use and reused afterwards, so each tab keeps one fragment instance.
			if (mDownloadingFragment == null)
				mDownloadingFragment = DownloadFragment.newInstance(TYPE_DOWNLOADING);
			switchContent(mDownloadingFragment, TYPE_DOWNLOADING);

		} else {
			if (mDownloadedFragment == null)
				mDownloadedFragment = DownloadFragment.newInstance(TYPE_DOWNLOADED);
			switchContent(mDownloadedFragment, TYPE_DOWNLOADED);
		}
	}

	private void switchContent(DownloadFragment fragment, int tag) {
		// Selecting the current tab again skips the transaction but still refreshes its tasks.
		if (mCurrentFragment != fragment) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			// In both branches the previous fragment is hidden, so only one is visible; the
			// fragment is added to the container only the first time.
			if (fragment.isAdded()) {
				if (mCurrentFragment != null)
					transaction.hide(mCurrentFragment);
				transaction
						.show(fragment)
						.commit();
			} else {
				if (mCurrentFragment != null)
					transaction.hide(mCurrentFragment);
				transaction
						.add(mContainerLayout.getId(), fragment)
						.commit();
			}
		}
		fragment.refreshTasks();
		mCurrentFragment = fragment;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "onDestroy");
		// Stops RxBus callbacks into a destroyed activity.
		if (mVideosSubscribe != null) {
			mVideosSubscribe.unsubscribe();
		}

		if (mNumSubscribe != null) {
			mNumSubscribe.unsubscribe();
		}
		if (mStaticHandler != null) {
			// Removes the pending refresh message, ending the two-second loop.
			mStaticHandler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * Static and holding only a weak reference, so queued messages do not keep the activity alive.
	 */
	private static class StaticHandler extends Handler {
		private final WeakReference<DownLoadManageActivity> mRef;

		public StaticHandler(DownLoadManageActivity activity) {
			mRef = new WeakReference<DownLoadManageActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			DownLoadManageActivity activity = null;
			if (mRef != null)
				activity = mRef.get();
			// If the activity has already been collected, the message is dropped.
			if (activity != null) {
				activity.handleMsg(msg);
			}
		}
	}


	private void handleMsg(Message msg) {
		if (msg != null) {
			if (msg.what == MSG_REFRESH_SIZE) {
				updateSizeShow();
				if (mStaticHandler != null) {
					// Reschedules itself, so the size text refreshes every TIME_DELAY while the
					// activity exists.
					mStaticHandler.sendEmptyMessageDelayed(MSG_REFRESH_SIZE, TIME_DELAY);
				}
			}
		}
	}
}

/*
 * Binds a list of DetailsPage entries to RecyclerView rows, each showing a title, a poster image
 * and one ItemClassView per Videos entry stacked in a LinearLayout. A row shows only the first
 * SHOW_SIZE children until the user expands it through the tip area, and each holder remembers
 * whether it is expanded. In edit state a row checkbox appears; the checkbox, the child views'
 * selection callbacks and the DetailsPage checked flag keep each other in step, with the checkbox
 * listener detached around programmatic updates. When children are removed, a hierarchy listener
 * recounts them, collapses the row again and posts a DownloadBean on the RxBus; once a row is
 * empty, its DetailsPage is removed from the shared list after a delay. Tapping the row header
 * opens a detail URL for the row's first video, but only while the network is connected.
 */
package com.zalmevik.hiphone.webappbase.downloadui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevik.hiphone.webappbase.R;
import com.zalmevik.hiphone.webappbase.bean.DetailsPage;
import com.zalmevik.hiphone.webappbase.bean.DownloadBean;
import com.zalmevik.hiphone.webappbase.bean.Videos;
import com.zalmevik.hiphone.webappbase.download.DownloadSizeUtil;
import com.zalmevik.hiphone.webappbase.util.ImageUtil;
import com.zalmevik.hiphone.webappbase.util.ToastUtil;
import com.zalmevik.hiphone.webappbase.util.UtilTools;
import com.zalmevik.hiphone.webappbase.utils.RxBus;
import com.ju.lib.utils.network.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/*===create summary =======
 * <p>
 * This class is for:
 * RecyclerView的数据适配器
 * 管理实体类的显示布局
 * =========================*/

public class DownloadItemAdapater extends
		RecyclerView.Adapter<DownloadItemAdapater.DownloadViewHolder> {

	public static final String TAG = DownloadItemAdapater.class.getSimpleName();

	private final LayoutInflater mLayoutInflater;
	private final Context mContext;
	/**
	 * Passed to every ItemClassView; only the value 2 also shows the summed size line.
	 */
	private final int mDownloadType;

	/**
	 * Number of child class views visible in a collapsed row; children at index SHOW_SIZE and
	 * above are hidden.
	 */
	public static final int SHOW_SIZE = 5;
	public static final int ITEM_TYPE = 1;
	/**
	 * Held by reference, so the delayed row removal in the holder changes the caller's list too.
	 */
	private List<DetailsPage> mDetailList;

	public DownloadItemAdapater(List<DetailsPage> mVideosList, Context context,
								int type) {
		this.mDetailList = mVideosList;
		this.mContext = context;
		this.mLayoutInflater = LayoutInflater.from(this.mContext);
		this.mDownloadType = type;

	}

	@Override
	public DownloadViewHolder onCreateViewHolder(ViewGroup parent,
												 int viewType) {
		Log.d(TAG, "onCreateViewHolder " + viewType);

		// The view is inflated against the parent so that it gets the parent's layout params, but
		// it is not attached, because RecyclerView attaches it.
		View itemView = mLayoutInflater.inflate(R.layout.item_download_layout,
				parent, false);
		DownloadViewHolder viewHolder = new DownloadViewHolder(itemView);
		return viewHolder;

	}

	@Override
	public void onBindViewHolder(DownloadViewHolder holder, int position) {
		Log.d(TAG, "onBindViewHolder " + position);
		// All binding is delegated to the holder, which rebuilds its child views on every bind.
		holder.setPos(position);
	}

	@Override
	public void onViewRecycled(DownloadViewHolder holder) {
		Log.i(TAG, "onViewRecycled: " + holder);
		super.onViewRecycled(holder);
	}

	@Override
	public int getItemViewType(int position) {
		return ITEM_TYPE;
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty.
		return mDetailList != null ? mDetailList.size() : 0;
	}

	/**
	 * Read by setPos at bind time, so a change only shows once rows are rebound.
	 */
	private boolean mEditState;

	public void setEditState(boolean editState) {

		this.mEditState = editState;

		// Rebinding every row toggles its checkbox visibility and image margin for the new state.
		notifyItemRangeChanged(0, mDetailList.size());
	}

	public void setList(List<DetailsPage> mVideosList) {
		this.mDetailList = mVideosList;
		notifyDataSetChanged();

	}

	private RecyclerView mRecyclerView;
	private boolean mIsAllSelected;

	/**
	 * Every page and every video gets the flag; setPos then reads the page flag on rebind to set
	 * each row checkbox.
	 */
	public void setSelectAll(boolean isSelected) {
		this.mIsAllSelected = isSelected;
		for (DetailsPage pages : mDetailList) {
			pages.setChecked(isSelected);
			List<Videos> datas = pages.getVideos();

			for (Videos videos : datas) {
				videos.setChecked(isSelected);
			}
		}
		notifyItemRangeChanged(0, mDetailList.size());
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		Log.d(TAG, "onAttachedToRecyclerView");
		super.onAttachedToRecyclerView(recyclerView);
		// Kept so the delayed removal runnable can tell whether the adapter is still attached;
		// cleared on detach so that runnable returns early.
		mRecyclerView = recyclerView;
	}

	@Override
	public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
		Log.d(TAG, "onDetachedFromRecyclerView");
		super.onDetachedFromRecyclerView(recyclerView);
		mRecyclerView = null;

	}

	/**
	 * Bound to the looper of the thread that builds the adapter; used only for the delayed removal
	 * of empty rows.
	 */
	private Handler mHandler = new Handler();

	public class DownloadViewHolder extends RecyclerView.ViewHolder {

		private final ViewGroup mTopLayout;
		private final ImageView mItemIv;
		private final TextView mTitleTv;
		private final TextView mNumberTv;
		private final TextView mGoDetailTv;
		private final LinearLayout mClassLayout;
		private final TextView mShowMoreTv;
		private final CheckBox mSelectCbx;
		private final TextView mDownloadedSizeTv;
		private final RelativeLayout mTipMoreLayout;

		/**
		 * Videos currently checked in this row, filled by child callbacks; its size is compared
		 * with mVideoList to decide the row checkbox.
		 */
		private List<Videos> mSelectVideoList;
		private List<Videos> mVideoList;
		private DetailsPage mDetailsPage;
		/**
		 * True while the row is expanded; read by setPos so a rebind keeps the expansion.
		 */
		private boolean mHasShowMore;
		/**
		 * Position of the last bind, used by the delayed removal to find the page to drop.
		 */
		private int mPos;

		public DownloadViewHolder(View itemView) {
			super(itemView);

			// The holder is never returned to the recycled pool, so its expansion state, selection
			// list and child views are not handed to another position.
			setIsRecyclable(false);
			mTopLayout = (ViewGroup) itemView
					.findViewById(R.id.layout_top);
			mItemIv = (ImageView) itemView
					.findViewById(R.id.iv_item);
			mTitleTv = (TextView) itemView
					.findViewById(R.id.tv_title);
			mNumberTv = (TextView) itemView
					.findViewById(R.id.tv_number);
			mGoDetailTv = (TextView) itemView
					.findViewById(R.id.tv_go_detail);
			mClassLayout = (LinearLayout) itemView
					.findViewById(R.id.layout_classes);
			mTipMoreLayout = (RelativeLayout) itemView
					.findViewById(R.id.layout_tip_more);
			mShowMoreTv = (TextView) itemView.findViewById(R.id.tv_show_more);
			mSelectCbx = (CheckBox) itemView.findViewById(R.id.iv_select);
			// Stays hidden until setPos binds in edit state.
			mSelectCbx.setVisibility(View.GONE);
			mDownloadedSizeTv = (TextView) itemView
					.findViewById(R.id.tv_downloaded_size);

			setCheckEventHandler(true);

			// The header area, image, title and detail link all lead to enterDetail.
			mTopLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					enterDetail();
				}
			});

			mItemIv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					enterDetail();
				}
			});

			mTitleTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					enterDetail();
				}
			});
			mGoDetailTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					enterDetail();
				}
			});

			mTipMoreLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int totalChildNum = mClassLayout.getChildCount();
					// The current label decides the direction: the shrink text means the row is
					// expanded, so children are hidden from the last one down to index SHOW_SIZE;
					// with 8 children, indices 7, 6 and 5 are hidden and 0 to 4 stay visible.
					if (mContext.getString(R.string.shrink_tip).equals(mShowMoreTv.getText())) {// 当前已经展开了，需要收起
						for (int index = totalChildNum - 1; index >= SHOW_SIZE; index--) {
							mClassLayout.getChildAt(index).setVisibility(View.GONE);
						}

						mShowMoreTv.setText(R.string.get_more_classes);
						Drawable getmoreDrawable = mContext.getResources().getDrawable(R.drawable.get_more);
						getmoreDrawable.setBounds(0, 0, mContext.getResources().getDimensionPixelOffset(R.dimen.webdemen_8),
								mContext.getResources().getDimensionPixelOffset(R.dimen.webdemen_8));
						mShowMoreTv.setCompoundDrawables(null, null, getmoreDrawable, null);
					} else {  //展开
						for (int index = totalChildNum - 1; index >= SHOW_SIZE; index--) {
							mClassLayout.getChildAt(index).setVisibility(View.VISIBLE);
						}
						mShowMoreTv.setText(R.string.shrink_tip);
						Drawable shirnkDrawable = mContext.getResources().getDrawable(R.drawable.roll_back);
						shirnkDrawable.setBounds(0, 0, mContext.getResources().getDimensionPixelOffset(R.dimen.webdemen_8),
								mContext.getResources().getDimensionPixelOffset(R.dimen.webdemen_8));
						mShowMoreTv.setCompoundDrawables(null, null, shirnkDrawable, null);
					}
					// Flipped so a later bind keeps the state the user chose.
					mHasShowMore = !mHasShowMore;
				}
			});
		}

		/**
		 * true shows the more label and icon (collapsed) and false shows the shrink label
		 * (expanded); bounds are set by hand because setCompoundDrawables draws with the
		 * drawable's existing bounds.
		 */
		private void changeShowMoreStatus(boolean isGetmore) {
			if (isGetmore) {
				mShowMoreTv.setText(R.string.get_more_classes);
				Drawable getmoreDrawable = mContext.getResources().getDrawable(R.drawable.get_more);
				getmoreDrawable.setBounds(0, 0, mContext.getResources().getDimensionPixelOffset(R.dimen.webdemen_8),
						mContext.getResources().getDimensionPixelOffset(R.dimen.webdemen_8));
				mShowMoreTv.setCompoundDrawables(null, null, getmoreDrawable, null);
			} else {
				mShowMoreTv.setText(R.string.shrink_tip);
				Drawable shirnkDrawable = mContext.getResources().getDrawable(R.drawable.roll_back);
				shirnkDrawable.setBounds(0, 0, mContext.getResources().getDimensionPixelOffset(R.dimen.webdemen_8),
						mContext.getResources().getDimensionPixelOffset(R.dimen.webdemen_8));
				mShowMoreTv.setCompoundDrawables(null, null, shirnkDrawable, null);
			}
			mHasShowMore = !isGetmore;
		}

		/**
		 * Created once and reused, so the handler can be detached and reattached repeatedly.
		 */
		private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener;

		/**
		 * Passing false detaches the listener so a programmatic setChecked does not spread to the
		 * child views; callers pair false, setChecked, true.
		 */
		private void setCheckEventHandler(boolean add) {
			if(mSelectCbx == null) {
				return;
			}
			if(mOnCheckedChangeListener == null) {
				mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {
						// A checkbox change pushes the same selected state to every child class
						// view.
						if (mClassLayout != null) {
							int classSize = mClassLayout.getChildCount();
							for (int i = 0; i < classSize; i++) {
								ItemClassView classView = (ItemClassView) mClassLayout
										.getChildAt(i);
								if (classView != null) {
									classView.setItemSelected(isChecked);
								}
							}
						}
					}
				};
			}
			if(add) {
				mSelectCbx.setOnCheckedChangeListener(mOnCheckedChangeListener);
			} else {
				mSelectCbx.setOnCheckedChangeListener(null);
			}
		}

		/**
		 * Detached while setPos clears and rebuilds the children, so the rebuild neither posts bus
		 * events nor runs the removal logic.
		 */
		private void setClassLayoutListener(boolean isAdd) {
			if (!isAdd) {
				mClassLayout.setOnHierarchyChangeListener(null);
			} else {
				mClassLayout.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
					@Override
					public void onChildViewAdded(View parent, View child) {
						Log.i(TAG, "onChildViewAdded " + child);
						// Each added child posts a new DownloadBean and refreshes the count text.
						RxBus.getInstance().post(new DownloadBean());
						mNumberTv.setText(mContext.getString(R.string.class_total,
								mClassLayout.getChildCount()));
					}

					@Override
					public void onChildViewRemoved(View parent, View child) {
						Log.i(TAG, "onChildViewRemoved " + mClassLayout.getChildCount());
						mNumberTv.setText(mContext.getString(R.string.class_total,
								mClassLayout.getChildCount()));
						RxBus.getInstance().post(new DownloadBean());
						// After a removal the row collapses again: the first SHOW_SIZE children
						// become visible and the rest gone; going from 7 to 6 children leaves
						// index 5 hidden and shows the tip in its more state.
						int totalChildNum = mClassLayout.getChildCount();
						for (int index = 0; index < totalChildNum; index++) {
							if (index < SHOW_SIZE) {
								mClassLayout.getChildAt(index).setVisibility(View.VISIBLE);
							} else {
								mClassLayout.getChildAt(index).setVisibility(View.GONE);
							}
						}
						if (totalChildNum > SHOW_SIZE) {
							mTipMoreLayout.setVisibility(View.VISIBLE);
							changeShowMoreStatus(true);

						} else {
							mTipMoreLayout.setVisibility(View.GONE);
						}
						// An empty row is removed 300 ms later through the adapter's handler.
						if (mClassLayout.getChildCount() <= 0) {
							// drop the now empty item from the list once the removal has settled
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									// Nothing happens if the adapter has been detached or the
									// layout manager holds no child views.
									if (mRecyclerView == null
											|| mRecyclerView.getLayoutManager().getChildCount() <= 0 ) {
										return;
									}
									// The bounds check guards against the list having shrunk since
									// the bind; after the removal all remaining rows are rebound
									// so each holder picks up its shifted position.
									if (mPos >= 0 && mDetailList.size() > mPos) {
										mDetailList.remove(mPos);
										notifyItemRemoved(mPos);
										notifyItemRangeChanged(0, getItemCount());
									}
								}
							}, 300);

						}
					}
				});
			}
		}

		private void enterDetail() {
			// Without a connection, a toast is shown and nothing opens.
			if (!NetworkUtil.isNetConnect(mContext)) {
				ToastUtil.showToast(mContext, mContext.getString(R.string.network_tip));
				return;
			}
			// Only the first video supplies the media and video IDs for the detail page.
			if (mVideoList != null && mVideoList.size() > 0) {
				Videos videos = mVideoList.get(0);
				if (videos != null) {
					String mediaId = videos.getMedia_id();
					String videoId = videos.getVideo_id();
					gotoDetail(mediaId, videoId, mContext);
				}

			}

		}

		public void setPos(final int pos) {
			Log.d(TAG, "setPos " + pos + ",edtState: " + mEditState);
			mPos = pos;
			// A null page returns at once, and a page without videos skips the block below, so
			// either case leaves the views as they were.
			mDetailsPage = mDetailList.get(pos);
			if (mDetailsPage == null) {
				return;
			}
			mVideoList = mDetailsPage.getVideos();
			if (mVideoList != null && mVideoList.size() > 0) {
				String title = mDetailsPage.getTitle();
				String imgUrl = mDetailsPage.getImage_post_url();
				mTitleTv.setText(title);
				ImageUtil.loadImg(mContext, imgUrl, mItemIv);
				// Detaching first keeps removeAllViews from firing the removal callbacks, which
				// would otherwise count down to zero and schedule the page for deletion.
				setClassLayoutListener(false);
				mClassLayout.removeAllViews();
				int size = mVideoList.size();
				int shownum = 0;
				for (int i = 0; i < size; i++) {
					Videos videos = mVideoList.get(i);
					final ItemClassView view = new ItemClassView(mContext);
					view.setItemselectListener(new ItemClassView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(Videos videos) {
							Log.d(TAG, "get Videos " + videos);
							if (videos == null) {
								return;
							}
							if (null == mSelectVideoList) {
								mSelectVideoList = new ArrayList<Videos>();
							}
							// A checked video is added only if absent and an unchecked one is
							// removed, so the list holds no duplicates.
							if (videos.isChecked()) {
								if (!mSelectVideoList.contains(videos)) {
									mSelectVideoList.add(videos);
								}
							} else {
								mSelectVideoList.remove(videos);
							}
							// The listener stays attached when every video is selected, so
							// checking the box also marks all children; otherwise it is detached
							// so that unchecking leaves the other children's selections alone.
							if (mVideoList != null
									&& mVideoList.size() == mSelectVideoList.size()) {
								mDetailsPage.setChecked(true);
								mSelectCbx.setChecked(true);
							} else {
								mDetailsPage.setChecked(false);
								setCheckEventHandler(false);
								mSelectCbx.setChecked(false);
								setCheckEventHandler(true);
							}
						}
					});
					view.setData(videos, mDownloadType, mDetailsPage);
					view.setEditState(mEditState);
					mClassLayout.addView(view);
					// Children past SHOW_SIZE are hidden unless the row is expanded; shownum
					// counts the visible ones.
					if (i >= SHOW_SIZE && !mHasShowMore) {
						view.setVisibility(View.GONE);
					} else {
						shownum++;
						view.setVisibility(View.VISIBLE);
					}
				}
				setClassLayoutListener(true);
				if (size <= SHOW_SIZE) {
					mTipMoreLayout.setVisibility(View.GONE);
				} else {
					// shownum exceeds SHOW_SIZE only when the row is expanded: with 8 videos, a
					// collapsed row gives 5 and shows the more label, an expanded one gives 8 and
					// shows shrink.
					if (shownum > SHOW_SIZE) {
						changeShowMoreStatus(false);
					} else {
						changeShowMoreStatus(true);
					}
					mTipMoreLayout.setVisibility(View.VISIBLE);
				}
				mNumberTv.setText(mContext.getString(R.string.class_total,
						mClassLayout.getChildCount()));

				// In edit state the checkbox shows and the image moves right by the webdemen_8
				// margin.
				if (mEditState) {
					mSelectCbx.setVisibility(View.VISIBLE);
					ViewGroup.MarginLayoutParams mlt = (ViewGroup.MarginLayoutParams) mItemIv
							.getLayoutParams();
					mlt.leftMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.webdemen_8);

				} else {
					// The listener is attached here, so a change from checked also deselects the
					// children; the remembered selection is cleared as well.
					mSelectCbx.setChecked(false);
					mSelectCbx.setVisibility(View.GONE);
					ViewGroup.MarginLayoutParams mlt = (ViewGroup.MarginLayoutParams) mItemIv
							.getLayoutParams();
					mlt.leftMargin = 0;
					if (mSelectVideoList != null) {
						mSelectVideoList.clear();
					}
				}

				if (mDownloadType == 2) {
					mDownloadedSizeTv.setVisibility(View.VISIBLE);
					// The sizes of all videos in the row are summed and formatted by
					// DownloadSizeUtil.
					long totoalSize = 0;
					for (Videos videos : mVideoList) {
						long videoSize = videos.getVideoSize();
						totoalSize += videoSize;
					}
					String totalSize = DownloadSizeUtil.getSizeByStr(totoalSize);
					mDownloadedSizeTv.setText(mContext.getString(R.string.totoal_size, totalSize));
				} else {
					mDownloadedSizeTv.setVisibility(View.GONE);
				}
				// The checkbox is restored from the page flag, attached when true so the children
				// follow, detached when false so they keep their own state.
				if (mDetailsPage.isChecked()) {
					setCheckEventHandler(true);
					mSelectCbx.setChecked(true);
				} else {
					setCheckEventHandler(false);
					mSelectCbx.setChecked(false);
					setCheckEventHandler(true);
				}

			}

		}
	}


	private void gotoDetail(String mediaId, String videoId, Context context) {
		// The source id is 2000 by default and becomes 2001 for a share app or 2002 for an H5 game
		// app; the share check comes first, and the id fills the detail_url template along with
		// the media and video IDs.
		String sourceId = String.valueOf(2000);
		if(UtilTools.isShareApp(context)) {
			sourceId = String.valueOf(2001);
		} else {
			if(UtilTools.isH5GameApp(context)) {
				sourceId = String.valueOf(2002);
			}
		}
		String url = context.getString(R.string.detail_url, sourceId, mediaId, videoId);
		Log.d(TAG, "page url " + url);
		UtilTools.openDetailUrl(context, url, true);

	}

	/**
	 * Sums the videos of every page, skipping pages whose list is null, and returns 0 when the
	 * list itself is null.
	 */
	public int getVideoListSize() {
		int totalCount = 0;
		if (mDetailList != null) {
			for (DetailsPage page : mDetailList) {
				List<Videos> videosList = page.getVideos();
				if (videosList != null) {
					totalCount += videosList.size();
				}
			}
		}
		return totalCount;
	}

}

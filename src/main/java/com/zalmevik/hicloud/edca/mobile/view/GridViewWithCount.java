/*
 * A grid widget that loads media lists from a remote client in pages of 36 and shows them in a
 * RecyclerView, with a loading indicator and an optional count label. initData must be called
 * first: it builds the adapter, installs a scroll listener and fetches the first page.
 * downloadData chooses the request by a numeric data type (5013, 1001, 2009 or 9005), then hands
 * results to showMediaInfos for the first page or showMoreMediaInfos for later pages. The shared
 * fields mDateStartPosition, mTotalData and isGetMoreData decide whether scrolling to the end asks
 * for another page.
 */
package com.zalmevik.hicloud.edca.mobile.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.zalmevik.hicloud.edca.mobile.BaseApplication;
import com.zalmevik.hicloud.edca.mobile.R;
import com.zalmevik.hicloud.edca.mobile.adapter.GridRecyclerViewAdapter;
import com.zalmevik.hicloud.edca.mobile.utils.EduLog;
import com.zalmevik.hicloud.edca.mobile.view.recyclerview.GridRecyclerView;
import com.zalmevik.sdk.domain.GetResult;
import com.zalmevik.sdk.domain.MediaInfo;
import com.zalmevik.sdk.domain.SearchResult;
import com.zalmevik.sdk.utils.ApiCallback;
import com.zalmevik.sdk.utils.VoDHttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class GridViewWithCount extends LinearLayout {
	private final String TAG = "GridViewWithCount";

	private Context mContext;
	private TextView mCountTv;
	private GridRecyclerView mGridRecyclerView;
	private LinearLayout mLoadingLayout;
	private ProgressBar mProgressBar;
	private TextView mProgressText;
	/**
	 * Every page received since initData, in arrival order; the adapter is given the whole list
	 * each time.
	 */
	private ArrayList<MediaInfo> mMediaList;
	private HashMap<String, String> mParams;
	private int mColumnNum;
	/**
	 * Timestamp of the latest keyword request; a keyword response is used only if it echoes this
	 * value, so an older request's late reply is dropped.
	 */
	private String mSearch_id;
	private MediaInfoListener mMediaInfoListener;
	private VoDHttpClient mHttpClient;

	private int mDataType;
	/**
	 * Offset of the next page, advanced by COUNT_DATA_ROWS only after a non-empty success, so a
	 * failed page is asked for again at the same offset.
	 */
	private int mDateStartPosition;
	private static final int COUNT_DATA_ROWS = 36;// 每次刷新网络数据的条数
	private GridRecyclerViewAdapter mAdapter;
	private String mHttp;
	/**
	 * Total item count as reported with the first page; later pages never update it.
	 */
	private int mTotalData;
	private int mMediaCount;
	/**
	 * Gate for the scroll listener: set true when the adapter holds fewer items than mTotalData or
	 * after a request error, and cleared just before a next-page request.
	 */
	private boolean isGetMoreData ;
	private boolean hasMoreData ;

	/**
	 * Inflates the layout into this view and looks up its children; nothing loads until initData
	 * is called.
	 */
	public GridViewWithCount(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.girdview_with_count, this);

		mCountTv = findViewById(R.id.count_tv);
		mGridRecyclerView = findViewById(R.id.grid_view);
		mGridRecyclerView.setChildrenDrawingOrderEnabled(true);
		mGridRecyclerView.setHasFixedSize(true);
		mLoadingLayout = findViewById(R.id.data_loading_layout);
		mProgressBar = findViewById(R.id.dataload_progress_bar);
		mProgressText = findViewById(R.id.dataload_progress_text);
	}

	/**
	 * Replaces the list, adapter and scroll listener on each call and starts again from offset 0;
	 * params must hold the keys the chosen dataType reads in downloadData.
	 */
	public void initData(HashMap<String, String> params, int columnNum, String http, int dataType) {
		mParams = params;
		mColumnNum = columnNum;
		mHttp = http;
		mDataType = dataType;
		isGetMoreData = false;
		mDateStartPosition = 0;// 偏移值，从0开始
        mHttpClient = VoDHttpClient.getClient(mContext);
		mMediaList = new ArrayList<>();
		String mediaGroup = "";
		// Without "resourceId" the adapter gets an empty group string; "brandId" is likewise
		// optional here.
		if (params.containsKey("resourceId")) {
            mediaGroup = params.get("resourceId");
		}
		mAdapter = new GridRecyclerViewAdapter(mediaGroup);
		if (params.containsKey("brandId")) {
            mAdapter.setClassId(params.get("brandId"));
        }
		mAdapter.setDataType(mDataType);

		// mColumnNum sets the number of grid columns and must be positive for GridLayoutManager.
		mGridRecyclerView.setLayoutManager(new GridLayoutManager(mContext, mColumnNum));
		mGridRecyclerView.setAdapter(mAdapter);
		mGridRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			// Stored because onScrollStateChanged does not work out the last visible position
			// itself; it reuses the value from the most recent onScrolled.
			private int lastVisibleItemPosition;

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);

				GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
				lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
				int visibleItemCount = layoutManager.getChildCount();
				int totalItemCount = layoutManager.getItemCount();
				// Fires once scrolling stops with the last item in view, e.g. 36 items loaded and
				// last visible position 35 satisfies 35 >= 36 - 1.
				if (visibleItemCount > 0 && newState == RecyclerView.SCROLL_STATE_IDLE &&
						lastVisibleItemPosition >= totalItemCount -1) {
					EduLog.i(TAG, "onScrollStateChanged");
					if (isGetMoreData && totalItemCount < mTotalData) {// 还有未加载的数据时请求下一页
						Log.i(TAG, "--visibleItemCount--setOnScrollListener--");
						// Cleared before requesting so further idle events at the bottom cannot
						// start a second request for the same page.
						isGetMoreData = false;
						downloadData(mParams, true);
					}
				}
			}
		});

		// The loading layout stays visible until showMediaInfos has items to show; failure paths
		// only hide the bar and change the text.
		mLoadingLayout.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.VISIBLE);
		mProgressText.setText(R.string.data_loading);
		downloadData(mParams, false);
	}

	/**
	 * Reads the current offset and COUNT_DATA_ROWS for every type but 9005; isMore false treats
	 * the reply as the first page (sets mTotalData, reports the count), true appends it. An
	 * unknown dataType matches no case and does nothing.
	 */
	private void downloadData(HashMap<String, String> params, final boolean isMore) {
		EduLog.i(TAG, "--downloadData---dataType=" + mDataType);
		switch (mDataType) {
		case 5013:
			EduLog.i(TAG, "downloadData---DATA_ALL_ORDERS----valid=" + mParams.get("valid"));
			EduLog.i(TAG, "downloadData---DATA_ALL_ORDERS----devType=" + mParams.get("devType"));
			// Before the request, a header with ObjectType 5013 is passed to
			// BaseApplication.mClient.uploadInfo.
			Map<String, String> header = new HashMap<>();
			header.put("ObjectType", String.valueOf(5013));
			BaseApplication.mClient.uploadInfo(mContext, header, true, null);

			mAdapter.setHighLight(false);
			// params must contain "valid"; expiry dates show only when it equals "1", ignoring
			// case.
			mAdapter.setShowExpiredDate(mParams.get("valid").equalsIgnoreCase("1"));
			mAdapter.setShowPaidIcon(false);
			mHttpClient.getAllPaidMovies(mDateStartPosition + "", COUNT_DATA_ROWS + "", mParams.get("devType"), mParams.get("valid"), new ApiCallback<SearchResult>() {
				@Override
				public void onResponse(SearchResult response) {
					// The page counts as data if either the media array or the vips array is
					// non-empty.
					if (response != null && ((response.getMedias() != null && response.getMedias().length != 0) || (response.getVips() != null && response.getVips().length != 0))) {
						EduLog.i(TAG, "--downloadData---DATA_ALL_ORDERS--response--ok--");
						List<MediaInfo> mediaInfos = new LinkedList();
						// VIP entries are placed before plain media in the page, and only the
						// plain media get type code 1002.
						if (response.getVips() != null) {
							EduLog.i(TAG, "--downloadData---DATA_ALL_ORDERS--response--vip--");
							for (SearchResult.VipsEntity vip : response.getVips()) {
								mediaInfos.add(vip.toMediaInfo());
							}
						}
						if (response.getMedias() != null) {
							EduLog.i(TAG, "--downloadData---DATA_ALL_ORDERS--response--media--");
							for (MediaInfo media : response.getMedias()) {
								// 需要以下参数标记是否显示付费图标
								media.setTypeCode(1002);
								mediaInfos.add(media);
							}
						}
						EduLog.i(TAG, "--downloadData---DATA_ALL_ORDERS--response--mediaList.size()==" + mediaInfos.size() + "--response.getTotal()==" + response.getTotal());
						if (isMore == false) {
							// 第一次加载
							mTotalData = response.getTotal();
							showMediaInfos(mediaInfos, true);
							if (mMediaInfoListener != null) {
								mMediaInfoListener.showMediaCount(mTotalData);
							}
						} else {
							// 分页加载更多
							showMoreMediaInfos(mediaInfos, true);
						}
						// With 100 in total: first page at offset 0, then 36, then 72; the third
						// reply makes the adapter hold 100, which is not below mTotalData, so
						// paging stops.
						mDateStartPosition += COUNT_DATA_ROWS;

					} else {
						// An empty later page also ends paging, since isGetMoreData stays false.
						EduLog.i(TAG, "--downloadData---DATA_ALL_ORDERS--response-- data is null--");
						mProgressBar.setVisibility(View.GONE);
						mProgressText.setText(R.string.data_load_null);

					}
				}

				@Override
				public void onErrorResponse(VolleyError error) {
					EduLog.e(TAG, "--downloadData---DATA_ALL_ORDERS--response--onErrorResponse--error==" + error.toString());
					mProgressBar.setVisibility(View.GONE);
					mProgressText.setText(R.string.data_load_failed);
					// Re-enables the scroll trigger, so reaching the bottom again retries at the
					// unchanged offset.
					isGetMoreData = true;
				}
			});
			break;
		case 1001:
			EduLog.i(TAG, "downloadData---DATA_CATEGORY_LIST");
			mAdapter.setHighLight(false);
			mAdapter.setShowExpiredDate(false);
			// params must contain "isShowPaidIcon" and "id" for this type.
			mAdapter.setShowPaidIcon(mParams.get("isShowPaidIcon").equalsIgnoreCase("1"));
			// The BaseApplication statics are set before the request is sent, whatever its result.
			BaseApplication.sObjectId = mParams.get("id");
			BaseApplication.sObjectType = 1001;
			BaseApplication.sObjectMessage = "";

			// The category id is sent as a "/"-prefixed path segment after mHttp.
			mHttpClient.search(mHttp, "/" + mParams.get("id"), mDateStartPosition + "", COUNT_DATA_ROWS + "", "",
                    BaseApplication.decviceID, String.valueOf(BaseApplication.mApp.getUserId()), new ApiCallback<SearchResult>() {
				@Override
				public void onResponse(SearchResult searchResult) {
                    if (searchResult != null && searchResult.getMedias() != null &&
							searchResult.getMedias().length != 0) {

						List<MediaInfo> mediaList = new LinkedList<>();
						for (MediaInfo mediaInfo : searchResult.getMedias()) {
                            // 需要以下参数标记是否显示付费图标
                            mediaInfo.setTypeCode(1002);
							mediaList.add(mediaInfo);
						}

						if (isMore == false) {
                            // 第一次加载
                            mTotalData = searchResult.getTotal();
                            EduLog.d(TAG, "downloadData---DATA_CATEGORY_LIST, count=" + mTotalData);
							showMediaInfos(mediaList, true);
							if (mMediaInfoListener != null) {
								mMediaInfoListener.showMediaCount(mTotalData);
							}
						} else {
							// 分页加载更多
							showMoreMediaInfos(mediaList, true);
						}

						mDateStartPosition += COUNT_DATA_ROWS;

					} else {
						EduLog.i(TAG, "--downloadData---DATA_CATEGORY_LIST--response-- data is null--");
						mProgressBar.setVisibility(View.GONE);
						mProgressText.setText(R.string.data_load_null);
					}
				}

				@Override
				public void onErrorResponse(VolleyError error) {
					EduLog.e(TAG, "--downloadData-DATA_CATEGORY_LIST--onErrorResponse" + error.toString());
					mProgressBar.setVisibility(View.GONE);
					mProgressText.setText(R.string.data_load_failed);
					isGetMoreData = true;
				}
			});

			break;
		case 2009:
			// With no mHttp, the indicator is hidden and no request is made.
			if (null == mHttp) {
				EduLog.i(TAG, "--mHttp---" + mHttp);
				mProgressBar.setVisibility(View.GONE);
				mProgressText.setVisibility(View.GONE);
				return;
			}
			// A new id on each call, including next-page calls, so only the most recently issued
			// keyword request is honoured.
			mSearch_id = System.currentTimeMillis() + "";
			EduLog.i(TAG, "--downloadData-getResult--response--params.get(keyCode)==" + params.get("keyCode") + "--search_id==" + mSearch_id);
			mAdapter.setHighLight(true);
			mAdapter.setShowExpiredDate(false);
			mAdapter.setShowPaidIcon(true);

			mHttpClient.getHotResult("2", params.get("keyCode"), mDateStartPosition + "", COUNT_DATA_ROWS +
					"", null, mSearch_id, mHttp, BaseApplication.decviceID, null, new ApiCallback<GetResult>() {
				@Override
				public void onResponse(GetResult response) {
				    if (response != null) {
						String searchId = response.getSearch_id();
						if (params.get("keyCode").length() >= 3 && response.getMedias() != null) {
						}
						EduLog.i(TAG, "--downloaData--response.getTotal()==" + response.getTotal());
						// The search id is compared on every response; a mismatch shows the "no
						// data" text instead.
						if (mSearch_id != null && mSearch_id.equals(searchId)) {
							// 判断返回结果不是最后输入的字符串并不用
							if (response.GetMedias() != null) {

								List<MediaInfo> mediaList = new LinkedList<>();
								for (MediaInfo mediaInfo : response.GetMedias()) {
									// 需要以下参数标记是否显示付费图标
									mediaInfo.setTypeCode(1002);
									mediaList.add(mediaInfo);
								}

								if (!isMore) {
									// 第一次加载
									mTotalData = response.getTotal();
									EduLog.i(TAG, "--downloadData--getResult--responsetotalData=" + mTotalData);
                                    if (mMediaInfoListener != null) {
										mMediaInfoListener.showMediaCount(mTotalData);
									}
									// A total of zero or less hides the indicator and text instead
									// of calling showMediaInfos, so no failure text appears.
									if (mTotalData > 0) {
										showMediaInfos(mediaList, true);
									} else {
										mProgressBar.setVisibility(View.GONE);
										mProgressText.setVisibility(View.GONE);
									}
								} else {
									// 分页加载更多
									showMoreMediaInfos(mediaList, true);
								}

								mDateStartPosition += COUNT_DATA_ROWS;

							} else {
								EduLog.i(TAG, "--downloadData-getResult--response--data is null--");
								mProgressBar.setVisibility(View.GONE);
								mProgressText.setText(R.string.data_load_null);
							}
						} else {
							EduLog.i(TAG, "--downloadData-getResult--response--搜索结果  返回数据不是最后输入的字符串，不用此数据--");
							mProgressBar.setVisibility(View.GONE);
							mProgressText.setText(R.string.data_load_null);
						}
					} else {
						EduLog.i(TAG, "--downloadData-getResult--response==null--");
						mProgressBar.setVisibility(View.GONE);
						mProgressText.setText(R.string.data_load_failed);

					}
				}

				@Override
				public void onErrorResponse(VolleyError error) {
					EduLog.e(TAG, "--downloadData-getResult--onErrorResponse--搜索结果--error==" + error.toString());
					mProgressBar.setVisibility(View.GONE);
					mProgressText.setText(R.string.data_load_failed);
					isGetMoreData = true;
				}
			});
			break;
		case 9005:
			EduLog.i(TAG, "downloadData---DATA_CATEGORY_BRAND");
			mAdapter.setHighLight(false);
			mAdapter.setShowExpiredDate(false);
			mAdapter.setShowPaidIcon(true);
			// This case needs "id" and "brandId" in params; its request carries no offset or page
			// size, so its first page is not followed by more.
			BaseApplication.sObjectId = mParams.get("id");
			BaseApplication.sObjectType = 9005;
			BaseApplication.sObjectMessage = "";

			mHttpClient.getCategoryBrand(mContext, mParams.get("brandId"), mParams.get("id"), new ApiCallback<SearchResult>() {
				@Override
				public void onResponse(SearchResult response) {
					if (response != null && response.getMedias() != null && response.getMedias().length != 0) {

						List<MediaInfo> mediaInfos = new LinkedList<>();
						for (MediaInfo media : response.getMedias()) {
							// 需要以下参数标记是否显示付费图标
							media.setTypeCode(1002);
							mediaInfos.add(media);
						}

						if (isMore == false) {
							// 第一次加载
							mTotalData = response.getTotal();
                            EduLog.d(TAG, "downloadData---DATA_CATEGORY_BRAND, count=" + mTotalData);
							// Paging is turned off here, so isGetMoreData stays false unless a
							// request error sets it.
							showMediaInfos(mediaInfos, false);
							if (mMediaInfoListener != null) {
								mMediaInfoListener.showMediaCount(mTotalData);
							}
						} else {
							// 分页加载更多
							showMoreMediaInfos(mediaInfos, true);
						}

						mDateStartPosition += COUNT_DATA_ROWS;

					} else {
						EduLog.i(TAG, "--downloadData---DATA_CATEGORY_BRAND--response-- data is null--");
						mProgressBar.setVisibility(View.GONE);
						mProgressText.setText(R.string.data_load_null);
					}
				}

				@Override
				public void onErrorResponse(VolleyError error) {
					EduLog.e(TAG, "--downloadData-DATA_CATEGORY_BRAND--onErrorResponse" + error.toString());
					mProgressBar.setVisibility(View.GONE);
					mProgressText.setText(R.string.data_load_failed);
					isGetMoreData = true;
				}
			});
			break;
		}
	}

	/**
	 * Appends a later page to mMediaList, refreshes the adapter and, if paging, re-enables the
	 * scroll trigger while items remain; unlike showMediaInfos it leaves the loading views alone.
	 */
	private void showMoreMediaInfos(List<MediaInfo> mediaInfos, boolean
            isNeedPaging) {
		EduLog.i(TAG, "--more---mediaList--" + mediaInfos.size() + "--mMediaList--" + mMediaList.size());
		if (mediaInfos != null && mediaInfos.size() != 0) {
			Log.i(TAG, "--more---mediaList--" + mediaInfos.size());
			mMediaList.addAll(mediaInfos);
			mMediaCount = mMediaList.size();// 统计结果条数
			mAdapter.setDataInfo(mMediaList);
            hasMoreData = true;
		}
		if (isNeedPaging) {
			// Example: 72 items in the adapter and mTotalData 100 sets the flag; at 100 items it
			// stays false.
			if (mAdapter.getItemCount() < mTotalData) {
			    isGetMoreData = true;
			}
		}
	}

	/**
	 * Appends the first page, pushes the whole list to the adapter and, if paging, enables the
	 * scroll trigger while fewer than mTotalData items are held. An empty page shows the failure
	 * text.
	 */
	private void showMediaInfos(List<MediaInfo> mediaInfos, boolean isNeedPaging) {
		if (mediaInfos != null && mediaInfos.size() != 0) {
			EduLog.i(TAG, "--showMediaInfos-----mediaList--" + mediaInfos.size() + "--mMediaList--" + mMediaList.size());
			mMediaList.addAll(mediaInfos);
			mMediaCount = mMediaList.size();// 统计结果条数
			mAdapter.setDataInfo(mMediaList);
		}
		if (isNeedPaging) {
			if (mAdapter.getItemCount() < mTotalData) {
                isGetMoreData = true;
			}
		}
		EduLog.i(TAG, "--showMediaInfos-----mediaList--" + isGetMoreData);
		// mMediaCount is only set when a page adds items and is not reset by initData.
		if (mMediaCount != 0) {
			mLoadingLayout.setVisibility(View.GONE);

		} else {
			mProgressBar.setVisibility(View.GONE);
			mProgressText.setText(R.string.data_load_failed);

		}
	}

	/**
	 * Re-binds the current items without loading new data; does nothing before initData.
	 */
	public void notifyDataSetChanged() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Cancels the client's pending requests and clears its cache, then clears Glide's memory
	 * cache.
	 */
	public void onDestroy() {
		if (mHttpClient != null) {
			mHttpClient.cancelAll();
			mHttpClient.clearCache();
		}
		Glide.get(mContext).clearMemory();
	}

	public void setMediaInfoListener(MediaInfoListener mediaInfoListener) {
		this.mMediaInfoListener = mediaInfoListener;
	}

	/**
	 * Shows the count label with countContent formatted into the search_result_count string.
	 */
	public void setCountContent(long countContent) {
		mCountTv.setVisibility(VISIBLE);
		mCountTv.setText(getResources().getString(R.string.search_result_count, countContent));
	}

	/**
	 * Callbacks for the hosting screen; showMediaCount receives mTotalData after a successful
	 * first page.
	 */
	public interface MediaInfoListener {
		void showMediaCount(long count);

		void showMessage();
	}
}

/*
 * Shows the purchase history as three pager pages: courses not yet expired, expired courses and
 * orders. The adapter with the three fragments is attached only for a really logged-in user.
 * Otherwise the titles are shown with no adapter and a sign-on tip becomes visible. The back
 * button finishes the activity.
 */
package com.zalmevik.hicloud.edca.mobile.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.mobile.BaseApplication;
import com.zalmevik.hicloud.edca.mobile.R;
import com.zalmevik.hicloud.edca.mobile.activity.fragment.ExpiredListFragment;
import com.zalmevik.hicloud.edca.mobile.activity.fragment.NotExpiredListFragment;
import com.zalmevik.hicloud.edca.mobile.activity.fragment.OrdersListFragment;
import com.zalmevik.hicloud.edca.mobile.adapter.HisenseFragmentPagerAdapter;
import com.zalmevik.hicloud.edca.mobile.view.HisenseViewPagerWithTitle;
import com.zhy.autolayout.AutoLayoutActivity;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

/**
 * 购买记录
 */
public class PaidHistoryActivity extends AutoLayoutActivity {
	public static final String TAG = PaidHistoryActivity.class.getSimpleName();
	/**
	 * Filled by getFragments; the list order has to match the order of the titles in
	 * categoryNames.
	 */
	private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
	private HisenseViewPagerWithTitle mViewPager;
	private HisenseFragmentPagerAdapter pagerAdapter;
	private ImageButton mBackIcon;
	private TextView mSignOnTip;
	private Fragment mNotExpiredCourseListFragment, mExpiredCourseListFragment,mOrdersListFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paid_history);

		initElement();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initElement() {
		mViewPager = (HisenseViewPagerWithTitle) findViewById(R.id.paid_history_view_paper);
		mBackIcon = (ImageButton) findViewById(R.id.back_icon);
		mBackIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		mSignOnTip = (TextView) findViewById(R.id.signon_tip);

		// getFragments appends to this same list and returns it.
		mFragments = getFragments();
		pagerAdapter = new HisenseFragmentPagerAdapter(
				getSupportFragmentManager(), mFragments);

		String[] categoryNames = { "未过期课程", "已过期课程", "购买记录" };
		// Tab width comes from the 1080 dimension, scaled by AutoUtils to the screen's percentage
		// width.
		int screenWidth = AutoUtils
				.getPercentWidthSize(getResources().getDimensionPixelOffset(
						R.dimen.dimen_1080));
		if (BaseApplication.mApp.isRealLogin()) {
			mSignOnTip.setVisibility(View.GONE);
			mViewPager.initData(categoryNames, pagerAdapter, screenWidth,false,
					null);
			mViewPager.setSelectedPosition(0);
		} else {
			mSignOnTip.setVisibility(View.VISIBLE);
			// With a null adapter only the titles show, and no pages are created.
			mViewPager.initData(categoryNames, null, screenWidth,false, null);
			mViewPager.setSelectedPosition(0);
		}
	}

	/**
	 * Each call appends three more entries to the same list, in title order 0 to 2.
	 */
	public ArrayList<Fragment> getFragments() {
		mNotExpiredCourseListFragment = NotExpiredListFragment.getInstance();
		mFragments.add(mNotExpiredCourseListFragment);
		mExpiredCourseListFragment = ExpiredListFragment.getInstance();
		mFragments.add(mExpiredCourseListFragment);
		mOrdersListFragment = OrdersListFragment.getInstance();
		mFragments.add(mOrdersListFragment);
		return mFragments;
	}

}

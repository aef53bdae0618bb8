/*
 * Builds the home recommendation screen: an auto-advancing image pager as the list header,
 * followed by a list of further sections. All data comes from BaseApplication.masterViewTitleNew.
 * Element 1 feeds the pager, elements from index 2 onward feed HomeRecommendAdapter, and element 0
 * is not read here. onActivityCreated builds one page and one dot per tile, and the page change
 * listener keeps the dots in step. A handler message advances the page every 3 seconds while the
 * fragment is resumed. onResume also refetches the paid list when the global refresh time has
 * passed the fragment's stamp.
 */
package com.zalmevik.hicloud.edca.mobile.activity.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.mobile.BaseApplication;
import com.zalmevik.hicloud.edca.mobile.R;
import com.zalmevik.hicloud.edca.mobile.adapter.HomeRecommendAdapter;
import com.zalmevik.hicloud.edca.mobile.utils.GetInItDataUtil;
import com.zalmevik.hicloud.edca.mobile.utils.RefreshPaidListUits;
import com.zalmevik.sdk.domain.FacetNew;
import com.zalmevik.sdk.domain.MasterViewNew;
import com.zalmevik.sdk.domain.TilesNew;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeRecommendFragment extends Fragment {

    private ListView recommendListView;
    private ViewPager recommendVf;
    private LinearLayout recommendDotsContainer;
    private List<MasterViewNew> recommendMasterViews;

    /**
     * Pages and dots are built in the same loop, so index i in viewList and in dotsIv refers to
     * the same tile.
     */
    private ArrayList<View> viewList = new ArrayList<>();
    private ArrayList<ImageView> dotsIv = new ArrayList<>();

    private HomeRecommendAdapter adapter;
    /**
     * Same scheme as HomeCategoryFragment: -1 after view creation, then updated to
     * BaseApplication.paidListRefreshTime once a fetch completes.
     */
    public long paidListTimeorHomeRecommend;
    private MasterViewNew vpMasterView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_category, container, false);
        recommendListView = (ListView)view.findViewById(R.id.lv_home_category);
        // The header is inflated without a parent, so it needs explicit AbsListView parameters to
        // be laid out as a ListView header row.
        FrameLayout recommendVfFl = (FrameLayout) LayoutInflater.from(getActivity()).inflate(R.layout.topic_view_pager, null);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AutoUtils.getPercentHeightSize(530));
        recommendVfFl.setLayoutParams(params);
        recommendVfFl.setPadding(AutoUtils.getPercentWidthSize(48), AutoUtils.getPercentHeightSize(40),
                AutoUtils.getPercentWidthSize(48), 0);
        recommendVf = (ViewPager) recommendVfFl.findViewById(R.id.vp_topics);
        recommendDotsContainer = (LinearLayout) recommendVfFl.findViewById(R.id.ll_topic_dot_container);
        // The header is attached here, before onActivityCreated sets the adapter.
        recommendListView.addHeaderView(recommendVfFl);
        paidListTimeorHomeRecommend = -1;

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The second master view feeds the pager, the rest feed the list
        List<MasterViewNew> masters = BaseApplication.masterViewTitleNew;
        // Worked cases: with 5 elements, the list gets elements 2 to 4 and the pager gets element
        // 1. With 2 elements, the list is empty and the pager still gets element 1. With 0 or 1
        // elements, the method returns with no adapter, no pages and no auto-slide message
        // scheduled.
        if(masters.size() > 2){
            // subList returns a view backed by the shared list, not a separate list.
            recommendMasterViews = masters.subList(2,masters.size());
            vpMasterView = masters.get(1);
        }else{
            if(masters.size()<=1){
                return;
            }else{
                recommendMasterViews = new ArrayList<>();
                vpMasterView = masters.get(1);
            }

        }

        adapter = new HomeRecommendAdapter(recommendMasterViews);
        recommendListView.setAdapter(adapter);

        // Clearing first keeps pages and dots from doubling if this method runs again for the same
        // view.
        recommendDotsContainer.removeAllViews();
        viewList.clear();
        dotsIv.clear();

        // Each tile uses only its first facet, and only the first background image of that facet.
        for (int i = 0; i < vpMasterView.getTiles().size(); i++) {
            FrameLayout rootView = new FrameLayout(getActivity());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            rootView.setLayoutParams(params);

            ImageView iv = new ImageView(getActivity());
            TextView tv = new TextView(getActivity());
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentWidthSize(35));
            tv.setPadding(AutoUtils.getPercentWidthSize(24), 0, AutoUtils.getPercentWidthSize(24), 0);
            tv.setTextColor(Color.WHITE);
            // A translucent dark strip behind the white title keeps the text readable over the
            // image.
            tv.setBackgroundColor(Color.parseColor("#81000000"));
            tv.setText(vpMasterView.getTiles().get(i).getFacets()[0].getTitle());

            BaseApplication.loadImage(getActivity(), iv, vpMasterView.getTiles().get(i).getFacets()[0].getBackgroundImages()[0].getUrl(),
                    R.drawable.networkimage_default, R.drawable.networkimage_error);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);

            FrameLayout.LayoutParams posterIvParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            iv.setLayoutParams(posterIvParams);

            FrameLayout.LayoutParams titleTvParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    AutoUtils.getPercentWidthSize(60));
            titleTvParams.gravity = Gravity.BOTTOM;
            tv.setLayoutParams(titleTvParams);

            rootView.addView(iv);
            rootView.addView(tv);

            // The loop index, the navigation id and an "index,tileIndex" message are copied into
            // finals so the click listener can capture them.
            final int index = i;
            final String sId = String.valueOf(vpMasterView.getNavigationId());
            final String msg = vpMasterView.getIndex() + "," + vpMasterView.getTiles().get(i).getIndex();
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The facet is looked up again by index at click time rather than captured
                    // during the loop.
                    FacetNew facet = vpMasterView.getTiles().get(index).getFacets()[0];
                    // Stores the source id, the source type 1002 and the message in
                    // BaseApplication static fields before opening the target screen.
                    BaseApplication.sSourceId = sId;
                    BaseApplication.sSourceType = 1002;
                    BaseApplication.sSourceMessage = msg;
                    GetInItDataUtil.targetNewUIActivityByTypeCode(getActivity(), facet, 0);
                }
            });
            viewList.add(rootView);

            ImageView dotIv = new ImageView(getActivity());
            LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(
                    AutoUtils.getPercentWidthSize(16), AutoUtils.getPercentHeightSize(16));
            // Only dots after the first get a left margin, so the spacing falls between dots.
            if (i != 0) {
                dotParams.leftMargin = AutoUtils.getPercentHeightSize(21);
            }
            dotIv.setLayoutParams(dotParams);
            // The first dot starts as chosen, matching page 0.
            dotIv.setImageResource(i == 0 ? R.drawable.page_ic_chosen : R.drawable.page_ic_normal);
            recommendDotsContainer.addView(dotIv);
            dotsIv.add(dotIv);
        }

        recommendVf.setAdapter(new TopicPagerAdapter());
        recommendVf.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every dot is redrawn on each selection; for example, selecting page 2 of 4 marks
                // dot 2 as chosen and the other three as normal.
                for (int i = 0; i < dotsIv.size(); i++) {
                    dotsIv.get(i).setImageResource(position == i ? R.drawable.page_ic_chosen : R.drawable.page_ic_normal);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // What 1000 carries here is the message code, not a delay; the first slide happens 3000 ms
        // after the pager is built.
        autoSlidePageHandler.sendEmptyMessageDelayed(1000, 3000);
    }

    // Advances the topic pager every 3 seconds, wrapping to the first page
    private Handler autoSlidePageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    // If the pager is missing or has no pages, nothing is rescheduled, which ends
                    // the cycle until onResume starts it again. Example with 3 pages: current item
                    // 2 becomes 3, which wraps to 0.
                    if (recommendVf != null && viewList.size() > 0) {
                        int index = recommendVf.getCurrentItem();
                        index++;
                        if (index >= viewList.size()) {
                            index = 0;
                        }
                        recommendVf.setCurrentItem(index, true);
                        // Removing pending messages before re-sending keeps at most one message
                        // queued, so a second schedule from onResume cannot make the slides run
                        // faster.
                        autoSlidePageHandler.removeMessages(1000);
                        autoSlidePageHandler.sendEmptyMessageDelayed(1000, 3000);
                    }
                    break;
            }
        }
    };

    /**
     * Serves views built once in onActivityCreated; the view itself is the page key, so
     * isViewFromObject compares identity.
     */
    class TopicPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is detached from the container but stays in viewList, ready to be added
            // again.
            container.removeView(viewList.get(position));
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return super.getPageTitle(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewList.get(position));
            return viewList.get(position);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops auto-sliding while the fragment is not visible.
        autoSlidePageHandler.removeMessages(1000);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts sliding under the same condition the handler checks, so no message is queued
        // when there are no pages.
        if (recommendVf != null && viewList.size() > 0) {
            autoSlidePageHandler.removeMessages(1000);
            autoSlidePageHandler.sendEmptyMessageDelayed(1000, 3000);
        }
        // Refetches the paid list only when the global refresh time is newer than this fragment's
        // stamp, then redraws the list when the fetch completes.
        if(paidListTimeorHomeRecommend < BaseApplication.paidListRefreshTime){
            RefreshPaidListUits.getInstance(getContext()).getPaidList(new RefreshPaidListUits.AfterFreshPaidListener() {
                @Override
                public void afterFreshPaidListener() {
                    paidListTimeorHomeRecommend = BaseApplication.paidListRefreshTime;
                    if(adapter != null){
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }

    }
}

/*
 * Builds the category tab pager from the first master view cached in BaseApplication: a
 * recommended page first, then one ClassificationFragment per tile. onActivityCreated reads the
 * cache and either shows the failure text or wires the pager with titles, fragments and a click
 * handler that opens AllCategoryActivity. A result with request code 2000 switches the pager to
 * the index the user picked.
 */
package com.zalmevik.hicloud.edca.mobile.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.mobile.BaseApplication;
import com.zalmevik.hicloud.edca.mobile.R;
import com.zalmevik.hicloud.edca.mobile.activity.AllCategoryActivity;
import com.zalmevik.hicloud.edca.mobile.adapter.HisenseFragmentPagerAdapter;
import com.zalmevik.hicloud.edca.mobile.view.HisenseViewPagerWithTitle;
import com.zalmevik.sdk.domain.MasterViewNew;
import com.zalmevik.sdk.domain.TilesNew;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类fragment
 */
public class ClassFragment extends Fragment {
    private HisenseViewPagerWithTitle classMainVp;

    private TextView loadingFailedTv;

    private ArrayList<TilesNew> tiles;
    private ArrayList<Fragment> fragments;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_class, container, false);
        classMainVp = (HisenseViewPagerWithTitle) v.findViewById(R.id.hvp_class_main);
        loadingFailedTv = (TextView) v.findViewById(R.id.tv_loading_failed);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        List<MasterViewNew> masterViews = BaseApplication.masterViewTitleNew;
        // With no cached master views the pager is never set up and only the failure text shows.
        if (masterViews == null || masterViews.size() == 0) {
            showError(getResources().getString(R.string.data_loading_fail));
        } else {
            final MasterViewNew categorys = masterViews.get(0);

            tiles = categorys.getTiles();
            // An empty tile list shows the failure text yet still builds the pager, with only the
            // recommended page.
            if (tiles.size() == 0) {
                showError(getResources().getString(R.string.data_loading_fail));
            }
            fragments = new ArrayList<>();
            fragments.add(new HomeRecommendFragment());
            for (int i = 0; i < tiles.size(); i++) {
                // Each page gets its own tile's category id, the id its category was fetched with.
                fragments.add(ClassificationFragment.newInstance(BaseApplication.homeCategorys.get(tiles.get(i)),
                        tiles.get(i).getFacets()[0].getId()));
            }
            // Titles line up with fragments: slot 0 is the recommended page and slot i holds tile
            // i-1's first facet title. Three tiles give four titles and four pages.
            String[] categoryNames = new String[tiles.size() + 1];
            categoryNames[0] = "推荐";
            for (int i = 1; i < categoryNames.length; i++) {
                categoryNames[i] = tiles.get(i - 1).getFacets()[0].getTitle();
            }

            classMainVp.initData(categoryNames, new HisenseFragmentPagerAdapter(getChildFragmentManager(), fragments),
                    AutoUtils.getPercentWidthSize(975), true, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            // The full tile list travels as a Serializable extra, together with
                            // the master view's index and navigationId.
                            bundle.putSerializable("CATEGROY_NAMES", tiles);
                            bundle.putInt("index", categorys.getIndex());
                            bundle.putInt("navigationId", categorys.getNavigationId());
                            Intent intent = new Intent(getActivity(), AllCategoryActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });

        }

    }

    private void showError(String errorMsg) {
        // showError only reveals and sets the text; it leaves the pager untouched.
        loadingFailedTv.setVisibility(View.VISIBLE);
        loadingFailedTv.setText(errorMsg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2000 && resultCode == Activity.RESULT_OK) {
            // Defaulting to the current item makes a reply without CLICKED_INDEX change nothing.
            // Otherwise the pager jumps to the chosen tab; for example, index 2 selects the second
            // tile's page.
            int index = data.getIntExtra("CLICKED_INDEX", classMainVp.getCurrentItem());
            if (index != classMainVp.getCurrentItem()) {
                classMainVp.setSelectedPosition(index);
            }
        }
    }
}

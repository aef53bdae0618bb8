/*
 * Lists one category's content from the CategoryInfo given to its constructor, and redraws when
 * the paid-course list has been refreshed. paidListTimeForcategory stores the
 * BaseApplication.paidListRefreshTime value that was last applied. onResume compares the two and,
 * when the global value is larger, refetches through RefreshPaidListUits and then redraws the
 * adapter.
 */
package com.zalmevik.hicloud.edca.mobile.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zalmevik.hicloud.edca.mobile.BaseApplication;
import com.zalmevik.hicloud.edca.mobile.R;
import com.zalmevik.hicloud.edca.mobile.adapter.HomeCategoryAdapter;
import com.zalmevik.hicloud.edca.mobile.utils.RefreshPaidListUits;
import com.zalmevik.sdk.domain.CategoryInfo;

public class HomeCategoryFragment extends Fragment {

    private ListView loadMoreListView;
    private CategoryInfo categoryInfo;
    private HomeCategoryAdapter adapter;
    /**
     * Set to -1 in every onCreateView, so any global refresh time of 0 or more triggers a refetch
     * on the next resume.
     */
    public long paidListTimeForcategory;

    /**
     * This constructor leaves categoryInfo null, so onActivityCreated sets no adapter and the list
     * stays empty.
     */
    public HomeCategoryFragment()
    {
    }

    public HomeCategoryFragment(CategoryInfo categoryInfo)
    {
        this.categoryInfo = categoryInfo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_category, container, false);

        loadMoreListView = (ListView)view.findViewById(R.id.lv_home_category);

        paidListTimeForcategory = -1;

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(categoryInfo != null)
        {
            adapter = new HomeCategoryAdapter(categoryInfo);
            loadMoreListView.setAdapter(adapter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // For example, with a stamp of -1 and a global value of 5, a fetch runs. The callback then
        // sets the stamp to 5, and later resumes skip the fetch until the global value grows.
        if(paidListTimeForcategory < BaseApplication.paidListRefreshTime){
            RefreshPaidListUits.getInstance(getContext()).getPaidList(new RefreshPaidListUits.AfterFreshPaidListener() {
                @Override
                public void afterFreshPaidListener() {
                    paidListTimeForcategory = BaseApplication.paidListRefreshTime;
                    // The adapter is null when no CategoryInfo was supplied, so the redraw is
                    // skipped.
                    if(adapter != null){
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }

    }
}

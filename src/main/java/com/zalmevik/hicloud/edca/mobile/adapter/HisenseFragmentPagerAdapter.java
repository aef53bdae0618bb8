/*
 * Pager adapter over a fixed list of fragments.
 */
package com.zalmevik.hicloud.edca.mobile.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Serves a prebuilt fragment list to a pager. Page i is fragments.get(i), and the list is kept as
 * passed.
 */
public class HisenseFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public HisenseFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the page's fragment is not already in the
        // FragmentManager, so later changes to the list do not replace a page that has already
        // been created.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives no pages.
        return fragments != null ? fragments.size() : 0;
    }
}

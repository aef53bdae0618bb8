/*
 * Adds nothing to ViewPager; the two-argument constructor is the one the layout inflater calls
 * when the pager is declared in XML.
 */
package com.zalmevik.hicloud.edca.mobile.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager under HisenseViewPagerWithTitle's title row.
 */
public class HisenseViewPager extends ViewPager {

    public HisenseViewPager(Context context) {
        super(context);
    }

    public HisenseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Only widens access: the constructors pass straight through, and the override exposes a protected
 * ViewGroup switch.
 */
package com.zalmevik.hicloud.edca.mobile.view.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView whose child drawing order can be switched on by the screens that hold it.
 */
public class GridRecyclerView extends RecyclerView {

    public GridRecyclerView(Context context) {
        super(context);
    }

    public GridRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Made public so that the holders of this view can call it.
     */
    @Override
    public void setChildrenDrawingOrderEnabled(boolean enabled) {
        // When enabled, the ViewGroup asks getChildDrawingOrder for the order in which to draw
        // children, instead of drawing them in index order.
        super.setChildrenDrawingOrderEnabled(enabled);
    }
}

/*
 * Fixes the header as a vertical LinearLayout and leaves building, progress, time and state
 * display to subclasses through four abstract methods.
 */
package com.zalmevik.hicloud.edca.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Base of the pull-to-refresh headers. The subclass builds its views in initHeadView, which runs
 * from the constructor, and shows the pull states 0 to 3 in setState.
 */
public abstract class RefreshView extends LinearLayout {

    protected Context mContext;

    /**
     * The state last shown by setState.
     */
    protected int mPullState;

    public RefreshView(Context pContext, AttributeSet pAttributes) {
        super(pContext, pAttributes);
        init(pContext);
    }

    public RefreshView(Context pContext) {
        super(pContext);
        init(pContext);
    }

    private void init(Context pContext) {
        mContext = pContext;
        setOrientation(VERTICAL);
        // This runs inside the superclass constructor, before the subclass's field initializers,
        // so an initializer on a subclass field would overwrite what initHeadView set.
        initHeadView(pContext);
    }

    protected abstract void initHeadView(Context pContext);

    protected abstract void setPercent(float pPercent);

    public abstract void setTime(long pTime);

    public abstract void setState(int pState);
}

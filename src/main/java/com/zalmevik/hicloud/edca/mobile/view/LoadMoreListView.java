/*
 * Extends ListView with a footer row that requests more data from an OnLoadMoreListener. The list
 * registers itself as its own scroll listener and forwards every event to an optional outer
 * listener. The footer moves between normal, loading and failed states. A load starts from
 * onScroll when the last item shows and auto-load is on, or from a footer tap. The caller must
 * then report onLoadMoreComplete or onLoadMoreFaild to leave the loading state. When loading is
 * off, the footer is removed and onNoMore fires once each time the end is reached.
 */
package com.zalmevik.hicloud.edca.mobile.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.mobile.R;

public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {
    private LayoutInflater mInflater;

    /**
     * init claims the list's own scroll listener, so callers set theirs here to still receive
     * scroll events.
     */
    private AbsListView.OnScrollListener mOnScrollListener;

    private static final int ENDINT_NORMAL = 0;

    private static final int ENDINT_LOADING = 1;

    private static final int ENDINT_FAILD = 2;

    /**
     * Holds one of the three ENDINT constants; while it is ENDINT_LOADING, neither a scroll nor a
     * tap starts another load.
     */
    private int mEndState = ENDINT_NORMAL;

    private boolean mCanLoadMore = false;

    private boolean mIsAutoLoadMore = false;

    /**
     * Limits auto-load to once per arrival at the end; it is cleared when the last item scrolls
     * out of view.
     */
    private boolean isLoadedOnScroll = false;

    /**
     * Limits onNoMore to once per arrival at the end; it is cleared when the last item scrolls out
     * of view.
     */
    private boolean isNoDataBack = false;

    private View mEndRootView;

    private ProgressBar mEndLoadProgressBar;

    private TextView mEndLoadTipsTextView;

    private OnLoadMoreListener mLoadMoreListener;

    public AbsListView.OnScrollListener getmOnScrollListener() {
        return mOnScrollListener;
    }

    public void setmOnScrollListener(AbsListView.OnScrollListener mOnScrollListener) {
        this.mOnScrollListener = mOnScrollListener;
    }

    public boolean isCanLoadMore() {
        return mCanLoadMore;
    }

    /**
     * Turning loading on builds and attaches the footer, so onScroll can rely on mEndRootView
     * being non-null while mCanLoadMore is true.
     */
    public void setCanLoadMore(boolean pCanLoadMore) {
        this.mCanLoadMore = pCanLoadMore;
        if (mCanLoadMore) {
            addFooterView();
        } else {
            removeFooterView();
        }
    }

    public boolean isAutoLoadMore() {
        return mIsAutoLoadMore;
    }

    public void setAutoLoadMore(boolean pIsAutoLoadMore) {
        this.mIsAutoLoadMore = pIsAutoLoadMore;
    }

    public LoadMoreListView(Context pContext, AttributeSet pAttrs, int pDefStyle) {
        super(pContext, pAttrs, pDefStyle);
        init(pContext);
    }

    public LoadMoreListView(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
        init(pContext);
    }

    public LoadMoreListView(Context pContext) {
        super(pContext);
        init(pContext);
    }

    private void init(Context pContext) {
        setCacheColorHint(Color.TRANSPARENT);
        mInflater = LayoutInflater.from(pContext);
        setOnScrollListener(this);
    }

    @SuppressLint("InflateParams")
    private void addFooterView() {
        if (mCanLoadMore) {
            // The footer view is inflated once and reused on later calls.
            if (mEndRootView == null) {
                mEndRootView = (View) mInflater.inflate(R.layout.neteaselist_loadmoreview, null);
                mEndRootView.setVisibility(View.VISIBLE);
                setFooterDividersEnabled(true);
                mEndLoadProgressBar = (ProgressBar) mEndRootView
                        .findViewById(R.id.pull_to_refresh_progress);
                mEndLoadTipsTextView = (TextView) mEndRootView.findViewById(R.id.load_more);
                mEndRootView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCanLoadMore && mEndState != ENDINT_LOADING) {
                            mEndState = ENDINT_LOADING;
                            changeEndViewByState();
                            onLoadMore();
                        }
                    }
                });
            }
            // The footer is added only when the list has no footer yet, so repeated calls never
            // add it twice.
            if (getFooterViewsCount() == 0)
                addFooterView(mEndRootView);
            // Each time the footer is attached, its state resets to normal, which cancels any
            // loading or failed display.
            mEndState = ENDINT_NORMAL;
            changeEndViewByState();
        }
    }

    private void removeFooterView() {
        if (getFooterViewsCount() > 0) {
            if (mEndRootView != null) {
                removeFooterView(mEndRootView);
            }
        }
    }

    @Override
    public void onScroll(AbsListView pView, int pFirstVisibleItem, int pVisibleItemCount,
            int pTotalItemCount) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(pView, pFirstVisibleItem, pVisibleItemCount, pTotalItemCount);
        }
        if (mCanLoadMore) {
            // The footer shows only when the items overflow the screen. For example, with 5 items
            // all visible, the totals match and the footer is hidden.
            if (pTotalItemCount > pVisibleItemCount) {
                mEndRootView.setVisibility(View.VISIBLE);
                setFooterDividersEnabled(true);
                // The end is reached when the first visible index plus the visible count equals
                // the total, for example 15 + 5 = 20. The total includes the footer row.
                if (pFirstVisibleItem + pVisibleItemCount == pTotalItemCount) {
                    if (mIsAutoLoadMore) {
                        if (mEndState == ENDINT_NORMAL) {
                            if (!isLoadedOnScroll) {
                                isLoadedOnScroll = true;
                                mEndState = ENDINT_LOADING;
                                changeEndViewByState();
                                onLoadMore();
                            }
                        }
                    }
                } else {
                    isLoadedOnScroll = false;
                }
            } else {
                mEndRootView.setVisibility(View.GONE);
                setFooterDividersEnabled(false);
            }
        } else {
            // With loading off, the footer is removed on each scroll, and onNoMore is reported
            // under the same end-of-list test.
            removeFooterView();
            if (pTotalItemCount > pVisibleItemCount) {
                if (pFirstVisibleItem + pVisibleItemCount == pTotalItemCount) {
                    if (!isNoDataBack && mLoadMoreListener != null) {
                        mLoadMoreListener.onNoMore();
                        isNoDataBack = true;
                    }

                } else {
                    isNoDataBack = false;
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView pView, int pScrollState) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(pView, pScrollState);
        }
    }

    /**
     * Does nothing while loading is off. In each state the tip text stays visible; the progress
     * bar shows only while loading.
     */
    private void changeEndViewByState() {
        if (mCanLoadMore) {
            switch (mEndState) {
                case ENDINT_LOADING:
                    mEndLoadTipsTextView.setText(R.string.neteaselist_doing_end_refresh);
                    mEndLoadTipsTextView.setVisibility(View.VISIBLE);
                    mEndLoadProgressBar.setVisibility(View.VISIBLE);
                    break;
                case ENDINT_NORMAL:
                    mEndLoadTipsTextView.setText(R.string.neteaselist_end_load_more);
                    mEndLoadTipsTextView.setVisibility(View.VISIBLE);
                    mEndLoadProgressBar.setVisibility(View.GONE);
                    break;
                case ENDINT_FAILD:
                    mEndLoadTipsTextView.setText(R.string.neteaselist_end_click_load_more);
                    mEndLoadTipsTextView.setVisibility(View.VISIBLE);
                    mEndLoadProgressBar.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean pHasWindowFocus) {
        super.onWindowFocusChanged(pHasWindowFocus);
    }

    public void setOnLoadListener(OnLoadMoreListener pLoadMoreListener) {
        // A null listener is ignored and leaves loading settings unchanged; a non-null one turns
        // loading on and attaches the footer.
        if (pLoadMoreListener != null) {
            mLoadMoreListener = pLoadMoreListener;
            mCanLoadMore = true;
            addFooterView();
        }
    }

    private void onLoadMore() {
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore();
        }
    }

    /**
     * The caller calls this after a load succeeds, so the footer returns to normal and further
     * loads can start.
     */
    public void onLoadMoreComplete() {
        mEndState = ENDINT_NORMAL;
        changeEndViewByState();
    }

    /**
     * The failed state shows a tap-to-retry text. The footer click accepts it because it is not
     * ENDINT_LOADING.
     */
    public void onLoadMoreFaild() {
        mEndState = ENDINT_FAILD;
        changeEndViewByState();
    }

    public interface OnLoadMoreListener {
        public void onLoadMore();

        public void onNoMore();
    }
}

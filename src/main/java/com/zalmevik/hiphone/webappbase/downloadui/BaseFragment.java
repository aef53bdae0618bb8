/*
 * Base class for the download screen's fragments. It keeps a reference to the host activity from
 * onAttach on.
 */
package com.zalmevik.hiphone.webappbase.downloadui;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * 下载界面 fragment 的基类：保存所在的 activity
 */
public class BaseFragment extends Fragment {
    /**
     * Null before onAttach, and never set when the context is not an Activity.
     */
    protected Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }
}

/*
 * Shows a grid of courses requested with the "valid" parameter set to 0, plus a count that the
 * grid reports back through a listener. onCreateView finds the grid and attaches the listener in
 * initView. After that, onActivityCreated calls initData to hand the query map to the grid. That
 * order matters, because initData uses the grid found in initView.
 */
package com.zalmevik.hicloud.edca.mobile.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmevik.hicloud.edca.mobile.R;
import com.zalmevik.hicloud.edca.mobile.utils.EduLog;
import com.zalmevik.hicloud.edca.mobile.view.GridViewWithCount;

import java.util.HashMap;

public class ExpiredListFragment extends Fragment {
    private static final String TAG = "ExpiredListFragment";
    private GridViewWithCount mGridView;
    private GridViewWithCount.MediaInfoListener mMediaInfoListener;

    /**
     * Factory that returns a fresh instance with no arguments.
     */
    public static Fragment getInstance() {
        ExpiredListFragment f = new ExpiredListFragment();
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EduLog.i(TAG, "onCreateView");
        // The layout is inflated with a null parent, so the root's XML layout parameters are not
        // resolved against a container.
        View v = inflater.inflate(R.layout.paid_course_fragment_layout, null);
        initView(v);
        return v;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        EduLog.i(TAG, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    public void initData() {
        EduLog.i(TAG, "initData");
        // Query keys for the grid are valid 0 (NotExpiredListFragment sends 1), devType 1 and an
        // empty resourceId. The arguments 3, null and 5013 are passed through exactly as
        // NotExpiredListFragment passes them.
        HashMap<String, String> resultMap = new HashMap<>();
        resultMap.put("valid", String.valueOf(0));
        resultMap.put("devType", String.valueOf(1));
        resultMap.put("resourceId", "");
        mGridView.initData(resultMap, 3, null, 5013);
    }


    private void initView(View view) {
        mGridView = (GridViewWithCount) view.findViewById(R.id.course_grid_view);
        // The listener is created once per fragment instance and reused if the view is recreated.
        if (mMediaInfoListener == null) {
            mMediaInfoListener = new GridViewWithCount.MediaInfoListener() {
                @Override
                public void showMediaCount(long num) {
                    // Hands the reported count back to the same grid for display, then logs it.
                    mGridView.setCountContent(num);
                    Log.i(TAG, "---showCount--num--" + num);
                }

                @Override
                public void showMessage() {
                }

            };
        }

        mGridView.setMediaInfoListener(mMediaInfoListener);
    }
}

/*
 * Works like AllCourseActivity and reuses its layout, but is driven by an id extra and a paid-icon
 * switch, and it loads from a URL it builds itself. onCreate reads the extras, finds the views,
 * and wires back, search and the count listener. It then hands the parameters and the URL to
 * GridViewWithCount.initData. The grid reports the media total through the listener, which shows
 * it in the grid's counter.
 */
package com.zalmevik.hicloud.edca.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.mobile.R;
import com.zalmevik.hicloud.edca.mobile.utils.GetInItDataUtil;
import com.zalmevik.hicloud.edca.mobile.view.GridViewWithCount;
import com.lsarah.utils.SystemBarTintManager;
import com.zhy.autolayout.AutoLayoutActivity;

import java.util.HashMap;

public class CategoryActivity extends AutoLayoutActivity {

    private static final String TAG = "CategoryActivity";

    private GridViewWithCount mGridRecyclerView;
    private ImageView mBackIconIv;
    private ImageView mSearchIconIv;
    private TextView mTitleTv;

    private String mClassId;
    private String mTitle;
    private boolean mIsShowPaidIcon;

    private GridViewWithCount.MediaInfoListener mMediaInfoListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SystemBarTintManager.setContentView(this, R.layout.activity_all_course,
                getResources().getColor(R.color.color_title_bar));

        // A missing id becomes an empty string, which then fills both resourceId and id in
        // downloadData.
        mClassId = getIntent().getStringExtra("id") != null ? getIntent().getStringExtra("id") : "";
        mTitle = getIntent().getStringExtra("title");
        // Defaults to true, so the paid icon is shown unless the caller passes false.
        mIsShowPaidIcon = getIntent().getBooleanExtra("isShowPaidIcon", true);


        initViews();
        initListeners();
        downloadData();
    }

    private void initViews() {
        // Cast to ImageView here; an ImageButton in the layout still fits because ImageButton
        // extends ImageView.
        mBackIconIv = (ImageView) findViewById(R.id.back_icon);
        mSearchIconIv = (ImageView) findViewById(R.id.search_icon);
        mTitleTv = (TextView) findViewById(R.id.course_category_title);
        mTitleTv.setText(mTitle);
        mGridRecyclerView = (GridViewWithCount) findViewById(R.id.course_grid_view);
    }

    private void initListeners() {
        mBackIconIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSearchIconIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CategoryActivity.this, SearchActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        // Built once, when first needed. showMessage is empty, so only the count callback has an
        // effect.
        if (mMediaInfoListener == null) {
            mMediaInfoListener = new GridViewWithCount.MediaInfoListener() {
                @Override
                public void showMessage() {

                }

                @Override
                public void showMediaCount(long num) {
                    mGridRecyclerView.setCountContent(num);
                    Log.i(TAG, "showCount--num--" + num);
                }
            };

        }
        mGridRecyclerView.setMediaInfoListener(mMediaInfoListener);
    }

    private void downloadData() {
        HashMap<String, String> resultMap = new HashMap<String, String>();
        resultMap.put("resourceId", mClassId);
        resultMap.put("id", mClassId);
        // Sent as a string flag: true becomes "1" and false becomes "0".
        resultMap.put("isShowPaidIcon", mIsShowPaidIcon?"1":"0");
        // The same 1001 picks the URL here and is passed to the grid below, so the two must be
        // changed together.
        String url = GetInItDataUtil.getHttp(this,
                1001);
        mGridRecyclerView.initData(resultMap, 3,
                url, 1001);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}

/*
 * Lists the media of one item in a GridViewWithCount. onCreate reads the mediaId, brandId and
 * title extras, builds the views, wires the listeners and then asks the grid to load data. The
 * grid reports the total it finds through a MediaInfoListener, which writes that count into the
 * grid's own counter text. Back finishes the screen and search opens SearchActivity.
 */
package com.zalmevik.hicloud.edca.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.mobile.R;
import com.zalmevik.hicloud.edca.mobile.view.GridViewWithCount;
import com.lsarah.utils.SystemBarTintManager;
import com.zhy.autolayout.AutoLayoutActivity;

import java.util.HashMap;

/**
 * 机型专辑列表页
 */
public class AllCourseActivity extends AutoLayoutActivity {

    private static final String TAG = "AllCourseActivity";

    private GridViewWithCount mGridRecyclerView;
    private ImageButton mBackIconIv;
    private ImageView mSearchIconIv;
    private TextView mTitleTv;


    private String mClassId;
    private String mBrandId;
    private String mTitle;

    private GridViewWithCount.MediaInfoListener mMediaInfoListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemBarTintManager.setContentView(this, R.layout.activity_all_course,
                getResources().getColor(R.color.color_title_bar));
        // A missing mediaId becomes an empty string, whereas brandId and title stay null when
        // absent.
        mClassId = getIntent().getStringExtra("mediaId") != null ? getIntent().getStringExtra("mediaId") : "";
        mBrandId = getIntent().getStringExtra("brandId");
        mTitle = getIntent().getStringExtra("title");
        // The order matters: initListeners uses the views found in initViews, and the grid gets
        // its listener before downloadData starts loading.
        initViews();
        initListeners();
        downloadData();
    }

    private void initViews() {
        mBackIconIv = (ImageButton) findViewById(R.id.back_icon);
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
                Intent intent = new Intent(AllCourseActivity.this, SearchActivity.class);
                // With CLEAR_TOP, if a SearchActivity already exists in the task, the activities
                // above it are closed.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        // The listener is created once and kept, so a later call to initListeners reuses the same
        // instance.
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
        resultMap.put("resourceId", mBrandId);
        resultMap.put("brandId", mClassId);
        resultMap.put("id", mBrandId);
        // Passes the parameter map with the fixed values 3 and 9005 and no URL; what these select
        // is decided inside GridViewWithCount.
        mGridRecyclerView.initData(resultMap, 3,
                null, 9005);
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

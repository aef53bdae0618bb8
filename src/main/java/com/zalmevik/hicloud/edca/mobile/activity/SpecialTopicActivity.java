/*
 * Lists the media of one special topic. The topic id and title come from the launching intent, the
 * screen is built with an empty adapter and a loading indicator, and a topic-details request then
 * fills the list. Before the request, the id and the topic-page type 2005 are stored in
 * BaseApplication's shared object fields, and the same 2005 is passed to GetInItDataUtil.getHttp
 * to build a request argument. Every response or error path dismisses the indicator and then shows
 * either the list or a message.
 */
package com.zalmevik.hicloud.edca.mobile.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.zalmevik.hicloud.edca.mobile.BaseApplication;
import com.zalmevik.hicloud.edca.mobile.R;
import com.zalmevik.hicloud.edca.mobile.adapter.SpecialTopicAdapter;
import com.zalmevik.hicloud.edca.mobile.utils.EduLog;
import com.zalmevik.hicloud.edca.mobile.utils.GetInItDataUtil;
import com.zalmevik.sdk.domain.MediaInfo;
import com.zalmevik.sdk.domain.TopicDetail;
import com.zalmevik.sdk.utils.ApiCallback;
import com.zalmevik.sdk.utils.VoDHttpClient;
import com.lsarah.utils.SystemBarTintManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SpecialTopicActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    
    private SpecialTopicAdapter mAdapter;
    
    private ImageButton mBack;
    
    private TextView mPageTitle;
    
    private String mId;
    
    private String mTitle;
    
    private TextView mTitleView;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemBarTintManager.setContentView(this,  R.layout.special_topic_layout ,getResources().getColor(R.color.color_title_bar) );
        mId = getIntent().getStringExtra("id");
        mTitle = getIntent().getStringExtra("title");
        initViews();
        fetchVipData();
    }
    
    private void initViews() {
        showProgress(getResources().getString(R.string.vod_loading),false);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter starts with an empty list so the RecyclerView can be attached immediately;
        // fetchVipData later swaps in the real items.
        mAdapter = new SpecialTopicAdapter(new ArrayList<MediaInfo>());
        mAdapter.setResourceId(mId);
        mRecyclerView.setAdapter(mAdapter);
        mBack = (ImageButton)findViewById(R.id.ib_back);
        mPageTitle = (TextView)findViewById(R.id.page_title);
        mTitleView = (TextView)findViewById(R.id.title);
        mTitleView.setText(mTitle);
        mBack.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    
    private void fetchVipData() {
        BaseApplication.sObjectId = mId;
        // object type of the topic page
        BaseApplication.sObjectType = 2005;
        BaseApplication.sObjectMessage = "";
        VoDHttpClient.getClient(this).getTopicDetails(mId,GetInItDataUtil.getHttp( this,2005), new ApiCallback<TopicDetail>() {
            
            @Override
            public void onResponse(TopicDetail result) {
                // The indicator is cancelled before the result is inspected, so it disappears on
                // every response outcome.
                cancelProgress();
                if (result != null) {
                    if (result.getMedias() != null && result.getMedias().length > 0) {
                        // Arrays.asList wraps the returned array as a fixed-size list instead of
                        // copying it into a growable one.
                        List<MediaInfo> list = Arrays.asList(result.getMedias());
                        mAdapter.setInfoList(list);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // A topic with a null or zero-length media array shows the empty-data
                        // message and leaves the list empty.
                        showMessage(getString(R.string.data_load_null));
                    }
                }else {
                    showMessage(getString(R.string.data_loading_fail));
                }
            }
            
            @Override
            public void onErrorResponse(VolleyError result) {
                EduLog.e("VolleyError result="+result);
                // Any network-layer error is reported to the user as no connection, whatever its
                // actual cause.
                showMessage(getString(R.string.net_no_connect));
                cancelProgress();
            }
        });
    }
}

/*
 * Shows a horizontal list of videos related to the mediaId and videoId passed in the launching
 * intent, and lets the user scan a code to jump to another video. getRelatedData fetches the list
 * and installs a fresh adapter on each response, so the change button simply repeats the fetch.
 * The continue button starts CaptureActivity for a result. onActivityResult pulls the videoId
 * query parameter out of the scanned text, and getZxingData looks that video up, opening
 * DetailActivity on success and finishing this screen either way.
 */
package com.zalmevik.hicloud.edca.mobile.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.zalmevik.hicloud.edca.mobile.R;
import com.zalmevik.hicloud.edca.mobile.adapter.ZxingListAdapter;
import com.zalmevik.hicloud.edca.mobile.zxing.android.CaptureActivity;
import com.zalmevik.sdk.domain.ZxingVideoInfo;
import com.zalmevik.sdk.domain.ZxingVideoRelateInfo;
import com.zalmevik.sdk.utils.ApiCallback;
import com.zalmevik.sdk.utils.VoDHttpClient;
import com.zhy.autolayout.AutoLayoutActivity;

public class ZxingRelatedActivity extends AutoLayoutActivity {
    /**
     * Request code used when starting the scanner; onActivityResult matches it.
     */
    private static final int REQUEST_CODE_SCAN = 0;
    /**
     * Extra key under which the scanner returns the decoded text.
     */
    private static final String DECODED_URL_KEY = "codedContent";
    private RecyclerView mGridRecyclerView;
    private ZxingListAdapter mAdapter;
    private static final String TAG = "ZxingRelatedActivity";
    private String mVideoId;
    private String mMediaId;
    private Context mContext;
    private ImageButton mBack;
    private ImageView mChange, mContinue;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, which Android otherwise
        // rejects with an exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.zxing_related_view);
        mMediaId = getIntent().getStringExtra("mediaId");
        mVideoId = getIntent().getStringExtra("videoId");
        mBack = (ImageButton) findViewById(R.id.related_back);
        mChange = (ImageView) findViewById(R.id.related_change);
        mContinue = (ImageView) findViewById(R.id.zxing_continue);
        mGridRecyclerView = (RecyclerView) findViewById(R.id.related_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mGridRecyclerView.setLayoutManager(linearLayoutManager);
        // The ids must be read before this first fetch, since the request is built from them.
        getRelatedData();

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getRelatedData();
            }
        });
        mContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ZxingRelatedActivity.this, CaptureActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SCAN);
            }
        });

    }

    /**
     * Each reply replaces the adapter rather than updating it. An error installs one built with a
     * null list, and a success installs one built with the response's media data.
     */
    private void getRelatedData() {
        VoDHttpClient.getClient(mContext).getZxingVideoCompleteData(mMediaId, mVideoId,
                new ApiCallback<ZxingVideoRelateInfo>() {
                    @Override public void onErrorResponse(VolleyError error) {
                        mAdapter = new ZxingListAdapter(ZxingRelatedActivity.this, null);
                        mGridRecyclerView.setAdapter(mAdapter);
                    }

                    @Override public void onResponse(ZxingVideoRelateInfo response) {
                        mAdapter = new ZxingListAdapter(ZxingRelatedActivity.this,
                                response.getZxing_media_data());
                        mGridRecyclerView.setAdapter(mAdapter);
                    }
                });
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case REQUEST_CODE_SCAN:
            // Request codes 0 and -1 take the same path, and the result code is not checked, so
            // any returned intent is acted on.
            case -1:
                if (intent != null) {
                    String result = intent.getStringExtra(DECODED_URL_KEY);
                    // The scanned text is read as a URI. mVideo is null when it has no videoId or
                    // is no hierarchical URI.
                    Uri uri = result == null ? null : Uri.parse(result);
                    String mVideo = (uri == null || !uri.isHierarchical()) ? null
                            : uri.getQueryParameter("videoId");
                    // mVideo goes to the lookup even when it is null.
                    getZxingData(mVideo);
                }
                break;
            default:
                break;
        }
    }

    private void getZxingData(String mVideo) {
        VoDHttpClient.getClient(mContext).getZxingVideoData(mVideo,
                new ApiCallback<ZxingVideoInfo>() {
                    // On a failed lookup the screen closes without opening anything.
                    @Override public void onErrorResponse(VolleyError error) {
                        error.getMessage();
                        finish();
                    }

                    @Override public void onResponse(ZxingVideoInfo response) {
                        Intent mIntent = new Intent(ZxingRelatedActivity.this,
                                DetailActivity.class);
                        // With CLEAR_TOP, if a DetailActivity is already in the task, the
                        // activities above it are closed before it receives this intent.
                        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // The detail screen receives vendor as a Long, mediaId and videoId as
                        // strings, a fixed typeCode and the video name as title. finish then
                        // removes this screen from the back stack.
                        mIntent.putExtra("vendor", Long.valueOf(response.getVenderId()));
                        mIntent.putExtra("mediaId", String.valueOf(response.getMediaId()));
                        mIntent.putExtra("url", response.getUrl());
                        mIntent.putExtra("videoId", String.valueOf(response.getVideoId()));
                        mIntent.putExtra("typeCode", "1013");
                        mIntent.putExtra("title", response.getName());
                        startActivity(mIntent);
                        finish();
                    }
                });
    }
}

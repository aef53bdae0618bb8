/*
 * Shows one category's content. The launching intent supplies a category id and a title; the title
 * is shown at once, and the id drives a category-info request whose result a
 * ClassificationFragment renders inside the container view. Before the request, the id and the
 * category-page type 9004 are written into BaseApplication's shared object fields, so the page is
 * recorded globally as the current object.
 */
package com.zalmevik.hicloud.edca.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.zalmevik.hicloud.edca.mobile.BaseApplication;
import com.zalmevik.hicloud.edca.mobile.R;
import com.zalmevik.hicloud.edca.mobile.activity.fragment.ClassificationFragment;
import com.zalmevik.hicloud.edca.mobile.utils.VodLog;
import com.zalmevik.sdk.domain.CategoryInfo;
import com.zalmevik.sdk.utils.ApiCallback;
import com.zalmevik.sdk.utils.VoDHttpClient;
import com.lsarah.utils.SystemBarTintManager;
import com.zhy.autolayout.AutoLayoutActivity;

public class ShowMoreCategoryActivity extends AutoLayoutActivity {

    protected static final String TAG = "ShowMoreCategoryActivity";
    private TextView titleTv;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0); 
        SystemBarTintManager.setContentView(this,  R.layout.activity_show_more_category ,getResources().getColor(R.color.color_title_bar) );
        titleTv = (TextView) findViewById(R.id.tv_category_title);
        // getExtras is dereferenced directly, so the intent must carry the CID and TITLE extras.
        Bundle b = getIntent().getExtras();
        final String cid = b.getString("CID");
        String title = b.getString("TITLE"); 
        titleTv.setText(title);
        
        BaseApplication.sObjectId = cid;
        // object type of the category page
        BaseApplication.sObjectType = 9004;
        BaseApplication.sObjectMessage = "";
        VoDHttpClient.getClient(this).getCategoryInfo(this, cid, new ApiCallback<CategoryInfo>(){
						 
							@Override
							public void onResponse(CategoryInfo response) {
								FragmentManager fragmentManager = getSupportFragmentManager();
								FragmentTransaction transaction = fragmentManager.beginTransaction();
								transaction.replace(R.id.ll_category_container, ClassificationFragment.newInstance(response,cid));
								// commitAllowingStateLoss lets the fragment be placed even when
								// the response arrives after the activity has saved its state;
								// commit would throw IllegalStateException in that case.
								transaction.commitAllowingStateLoss();
								
							}
							
							@Override
							public void onErrorResponse(VolleyError error) {

                                // On failure only a log line is written, and the container stays
                                // empty.
                                VodLog.e(TAG, "getCategoryInfo request error.");
							}
						});
        
    }
    
    public void goBack(View view){
    	this.onBackPressed();
    }

    public void seachCourse(View view) {
        Intent intent = new Intent(this, SearchActivity.class);
        startActivity(intent);
    }
}

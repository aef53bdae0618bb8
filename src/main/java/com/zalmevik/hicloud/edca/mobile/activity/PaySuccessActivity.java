/*
 * Shows the screen reached after a successful payment and offers two ways on: opening the
 * paid-history list, or closing itself to go back. The layout is set through SystemBarTintManager
 * with the title-bar color. The three views are then looked up and given click handlers, and no
 * other state is kept.
 */
package com.zalmevik.hicloud.edca.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.mobile.BaseApplication;
import com.zalmevik.hicloud.edca.mobile.R;
import com.lsarah.utils.SystemBarTintManager;
import com.zhy.autolayout.AutoLayoutActivity;

/**
 * Activity 支付成功界面
 */
public class PaySuccessActivity extends AutoLayoutActivity {
    private ImageButton mBackIcon;
    private TextView mLookPaidCourseTv;
    private TextView mBackDetailTv;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SystemBarTintManager.setContentView(PaySuccessActivity.this, R.layout.activity_pay_success,getResources().getColor(R.color.color_title_bar));
        

        //init View
		mLookPaidCourseTv = (TextView) findViewById(R.id.look_paid_course_tv);
		mBackDetailTv = (TextView) findViewById(R.id.back_course_tv);
		mBackIcon = (ImageButton)findViewById(R.id.back_icon);
		
		//click event
		mLookPaidCourseTv.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                    // Clears the application-wide source fields, setting id and message to empty
                    // and type to 0, before moving on. PaymentActivity sets these same fields when
                    // it opens the zone list.
                    BaseApplication.sSourceId = "";
                    BaseApplication.sSourceType = 0;
                    BaseApplication.sSourceMessage = "";
                Intent intent = new Intent(PaySuccessActivity.this, PaidHistoryActivity.class);
                // With CLEAR_TOP, an existing PaidHistoryActivity in the task has the activities
                // above it closed, instead of a new copy being stacked on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
		// The text link and the back icon both just finish this activity.
		mBackDetailTv.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
		});
		mBackIcon.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
		});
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

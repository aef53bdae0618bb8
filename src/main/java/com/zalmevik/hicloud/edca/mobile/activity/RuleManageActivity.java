/*
 * Shows the activity_rule_manage layout with the status bar tinted to the title-bar color through
 * SystemBarTintManager, and adds no behaviour of its own.
 */
package com.zalmevik.hicloud.edca.mobile.activity;

import android.os.Bundle;

import com.zalmevik.hicloud.edca.mobile.R;
import com.lsarah.utils.SystemBarTintManager;
import com.zhy.autolayout.AutoLayoutActivity;

public class RuleManageActivity extends AutoLayoutActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemBarTintManager.setContentView(this, R.layout.activity_rule_manage, getResources().getColor(R.color.color_title_bar));

    }
}

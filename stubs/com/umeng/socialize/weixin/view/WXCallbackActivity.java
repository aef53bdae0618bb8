// Stands in for the Umeng social SDK's WeChat callback activity; it only passes the activity life cycle through.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

/**
 * Base of the WeChat callback activity; it adds nothing to Activity.
 */
public class WXCallbackActivity extends Activity {
}

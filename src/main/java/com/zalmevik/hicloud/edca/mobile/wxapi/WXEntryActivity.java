/*
 * Receives WeChat callbacks. On create or on a new intent it lets the WeChat API parse the intent
 * with this activity as the event handler, and only if that succeeds reads the intent as a
 * SendAuth response. A successful auth whose state is "wechat_login" hands the code to
 * OauthLoginManager. Every path ends by finishing the activity.
 */
package com.zalmevik.hicloud.edca.mobile.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.zalmevik.hicloud.edca.mobile.R;
import com.zalmevik.hiphone.webappbase.login.OauthLoginManager;
import com.zalmevik.hiphone.webappbase.util.UtilTools;
import com.zalmevik.hitv.logging.HiLog;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {
	private static final String TAG = "WXEntryActivity";
	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wechat_login);
		Log.v("tiaoshi", "wxentry  oncreate---");
		api = WXAPIFactory.createWXAPI(this, UtilTools.getWeChatAppId(this), true);
		// When handleIntent reports false the intent is not read any further and the activity
		// simply closes.
		boolean result = api.handleIntent(getIntent(), this);
		Log.v("tiaoshi", "result ----" + result);
		if (result) {
			handleCusIntent(getIntent());
		} else {
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this newest callback rather than the one
		// that created the activity.
		setIntent(intent);

		boolean result = api.handleIntent(intent, this);
		Log.v("tiaoshi", "result2 ----" + result);
		if (result) {
			handleCusIntent(intent);
		} else {
			finish();
		}
	}
	protected void handleCusIntent(Intent intent){
		if (intent == null) {
			this.finish();
			return;
		}
		// A non-zero errCode only finishes the activity; only errCode 0 with state "wechat_login"
		// reaches OauthLoginManager, and other states are dropped.
		SendAuth.Resp sendResp = new SendAuth.Resp(intent.getExtras());
		if (sendResp.errCode == 0) {
			String code = sendResp.code;
			String state = sendResp.state;
			HiLog.d(TAG, "SendAuth:" + state);
			if("wechat_login".equals(state)){
				OauthLoginManager.notifyWeChatLoginResult(code);
				finish();
			}else {
				Log.v("tiaoshi", "code---");
				finish();
			}
		} else {
			finish();
		}
	}

	@Override
	public void onReq(BaseReq resp) {
		Log.v("tiaoshi", "resp--:" + resp.getType() + " openId:" + resp.openId);
	}
	//用于接收来自微信客户端的响应，
	@Override
	public void onResp(BaseResp resp) {

		Log.v("tiaoshi", "resp--Type:" + resp.getType() + " openId:" + resp.openId
				+ " transaction:" + resp.transaction + " toString:" + resp.toString());
		int respCode = resp.errCode;
	}


}

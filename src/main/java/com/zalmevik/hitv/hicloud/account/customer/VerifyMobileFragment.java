/*
 * Lets the user enter the code sent to their phone and submits it to the account service. The
 * resetpassword layout is reused and relabelled, with its old-password field taking the code. The
 * click handler checks the length on the UI thread, runs the request on a new thread, and sends
 * the outcome as a message to mHandler, which updates the loading view and leaves the screen on
 * success.
 */
package com.zalmevik.hitv.hicloud.account.customer;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevik.hitv.hicloud.account.AccountApplication;
import com.zalmevik.hitv.hicloud.account.R;
import com.zalmevik.hitv.hicloud.account.activity.BaseFragment;
import com.zalmevik.hitv.hicloud.account.global.ErrorcodeMap;
import com.zalmevik.hitv.hicloud.account.global.Global;
import com.zalmevik.hitv.hicloud.account.util.NetworkUtil;
import com.zalmevik.hitv.hicloud.account.util.ViewUtil;
import com.zalmevik.hitv.hicloud.bean.account.ReplyInfo;

import java.util.HashMap;

@SuppressLint({"NewApi"})
public class VerifyMobileFragment extends BaseFragment {
	
	// Message codes handled by mHandler; MSG_FINISH is accepted but does nothing.
	private static final int MSG_DISMISS = 1;
	private static final int MSG_FINISH = 2;
	private static final int MSG_SUCCESS = 4;
	private static final int MSG_ERROR = 5;
	private EditText mEditText;
	private TextView mTitle;
	private TextView mTextView1;
	private Button mBn;
	private ImageView mBack;
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			switch(msg.what) {
				case MSG_DISMISS:
					if (getActivity() == null) break;
					dismissLoading();
					getActivity().getSupportFragmentManager().popBackStackImmediate();
					break;
				
				case MSG_FINISH:
				
					break;
					
				case MSG_SUCCESS:
					// The send-time counter is reset before the detach check, so a successful
					// verification clears it even when no screen is left to update.
					AccountApplication.mApp.sendMsgTime = 0;
					if (getActivity() == null) break;
					successLoading((String)msg.obj);
					// The success text stays up for 200 ms before MSG_DISMISS hides the loading
					// view and pops this fragment.
					mHandler.sendEmptyMessageDelayed(MSG_DISMISS, 200);
					break;
				case MSG_ERROR:
					if (getActivity() == null) break;
					dismissLoading();
					ViewUtil.showToast(getActivity(), (String)msg.obj);
					break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.resetpassword_fragment, container, false);
		ViewUtil.setActionBarColor(getActivity(), view.findViewById(R.id.actionbar_layout), (ImageView)view.findViewById(R.id.imageView1), (TextView)view.findViewById(R.id.resetpassword_title));
		mTitle = (TextView) view.findViewById(R.id.resetpassword_title);
		mTextView1 = (TextView) view.findViewById(R.id.textView1);
		mBn = (Button) view.findViewById(R.id.next);
		mEditText = (EditText)view.findViewById(R.id.old_password);
		mBack = (ImageView) view.findViewById(R.id.imageView1);
		
		mTitle.setText(R.string.verify_mobile);
		mTextView1.setText(R.string.mobile_verifycode);
		mEditText.setHint(R.string.mobile_verifycode);
		mBn.setText(R.string.btn_verify);
		
		mBack.setOnClickListener(new View.OnClickListener() {
				
			@Override
			public void onClick(View v) {
				getActivity().getSupportFragmentManager().popBackStackImmediate();
			}
		});
		
		mBn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty entry and an entry shorter than 6 characters get different messages;
				// for example "12345" is rejected as a wrong code, while "123456" goes on to the
				// server.
				if(mEditText.getText().toString().length() == 0) {
					ViewUtil.showToast(getActivity(), getActivity().getResources().getString(R.string.verify_code_null));
					return;
				}
				else if (mEditText.getText().toString().length() < 6) {
					ViewUtil.showToast(getActivity(), getActivity().getResources().getString(R.string.verifycodeerror));
					return;
				}
				showLoading();
				// Resources and network state are read here on the UI thread before the worker
				// starts, so an offline device skips the call and goes straight to the timeout
				// message.
				final Resources res = getResources();
				final boolean online = NetworkUtil.isNetWorkAvailable(getActivity());
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						ReplyInfo info = null;
						if(online) {
							HashMap<String, String> map = new HashMap<String,String>();
							map.put("accessToken", Global.getToken());
							map.put("checkCode", mEditText.getText().toString());
							info = AccountApplication.mApp.mAccountService.verifyMobile(map);
						}
						
						Message msg = mHandler.obtainMessage();
						// A null reply covers both the offline case and a call that returned
						// nothing; a non-zero reply is mapped through ErrorcodeMap to a string
						// resource.
						if(info == null){ 
							msg.what = MSG_ERROR;
							msg.obj = res.getString(R.string.sockettimeout);
							}
						else if(info.getReply() != 0)
						{
							msg.what = MSG_ERROR;
							msg.obj = res.getString(ErrorcodeMap.getErrorcode(info.getError().getErrorCode()));
						} else {
							msg.what = MSG_SUCCESS;
							msg.obj = res.getString(R.string.mobileverified);
						}
						msg.sendToTarget();
					}
				}).start();
			}
		});
		return view;
	}
}

/*
 * Shows a full-screen loading dialog with an optional message. When isDown is true it also counts
 * down once per second from 60 on the dialog's handler. When the count reaches zero it shows a
 * toast and closes itself. Call clearHandler if the dialog is closed early, so that no queued tick
 * runs later.
 */
package com.zalmevik.hiphone.payment.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmevik.hiphone.payment.R;

public class LoadingDialog extends Dialog {

	private String msg;
	private TextView text;
	private TextView time;
	private boolean isDown;
	private Context context;
	/**
	 * Counts down as follows: 60 shows at start, then 59 after 1 s, and so on. The 60th tick shows
	 * 0 and dismisses the dialog.
	 */
	private int recLen = 60;

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
	}

	public LoadingDialog(Context context, String msg,boolean isDown) {
		this(context, R.style.mydialog);
		this.context = context;
		this.msg = msg;
		this.isDown = isDown;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.progress_view_pay);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		text = (TextView) findViewById(R.id.textView1);
		time = (TextView) findViewById(R.id.timeText);
		if (!TextUtils.isEmpty(msg)) {
			text.setText(msg);
		}
		
		if (isDown) {
			time.setText(""+recLen);
			Message message = handler.obtainMessage(1);
			handler.sendMessageDelayed(message, 1000);
		}
	}
	
	/**
	 * Removes only queued messages with code 1, which are the countdown ticks.
	 */
	public void clearHandler(){
		if (handler != null) {
			handler.removeMessages(1);
		}
	}
	

	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				recLen--;
				time.setText(""+recLen);
				// Each tick queues the next one, so the countdown stops as soon as recLen reaches
				// 0 or clearHandler removes the pending tick.
				if (recLen > 0) {
					Message message = handler.obtainMessage(1);
					handler.sendMessageDelayed(message, 1000);
					
				} else {
					Toast.makeText(context, "支付失败，请重新支付或者选择其他支付方式", Toast.LENGTH_SHORT).show();
					LoadingDialog.this.dismiss();
				}
				break;

			}
			super.handleMessage(msg);
		}
	};
}

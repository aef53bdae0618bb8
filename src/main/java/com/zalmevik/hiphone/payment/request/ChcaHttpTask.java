/*
 * Base for background payment requests: a subclass builds a ChcaDataReply in doInBackground, and
 * onPostExecute then hands it to the stored Handler as a message.
 */
package com.zalmevik.hiphone.payment.request;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.zalmevik.hiphone.payment.bean.ChcaDataReply;

import java.util.HashMap;

public abstract class ChcaHttpTask extends AsyncTask<HashMap<String, String>, Void, ChcaDataReply> {
	protected Handler handler;
	protected int index;

	public ChcaHttpTask() {
	}

	public ChcaHttpTask(Handler handler) {
		this.handler = handler;
	}

	public void setTaskInfo(Handler handler) {
		this.handler = handler;
	}

	public void setTaskInfo(Handler handler, int index) {
		this.handler = handler;
		this.index = index;
	}

	@Override
	/**
	 * 向Handler对象发送reply
	 */
	protected void onPostExecute(ChcaDataReply result) {
		if (handler != null) {
			Message msg = handler.obtainMessage();
			// index stays 0 unless the two-argument setTaskInfo set it, so the receiver can tell
			// requests apart by what only when an index was given.
			msg.what = index;
			msg.obj = result;
			msg.sendToTarget();
		}
	}
}

/*
 * Dispatches named payment requests to background tasks. A request constant is looked up in a
 * static table of ChcaHttpTask subclasses, and a fresh task is created by reflection. The task is
 * bound to the caller's Handler, and optionally an index, then run, so the result arrives later as
 * a Handler message.
 */
package com.zalmevik.hiphone.payment.servermanager;

import android.os.Handler;

import com.zalmevik.hiphone.payment.request.ChcaHttpTask;
import com.zalmevik.hiphone.payment.request.CheckMd5ResultTask;
import com.zalmevik.hiphone.payment.request.GetCardPayInfoTask;
import com.zalmevik.hiphone.payment.request.UpLoadTradeInfoTask;
import com.zalmevik.hiphone.payment.util.PayLog;

import java.util.HashMap;
import java.util.concurrent.Executors;

public class PaymentHttpHandler {

	public static final String TAG = "ChcaHttpTaskManager";
	private static PaymentHttpHandler instance;

	/**
	 * Keys are the request constants callers pass; an unknown constant finds no class and the
	 * request is silently dropped.
	 */
	private static HashMap<String, Class<? extends ChcaHttpTask>> taskMap = new HashMap<String, Class<? extends ChcaHttpTask>>();

	static {
		taskMap.put("Md5Verification", CheckMd5ResultTask.class);
		taskMap.put("UploadTradeInfo", UpLoadTradeInfoTask.class);
		taskMap.put("GetCardPayInfo", GetCardPayInfoTask.class);
	}

	private PaymentHttpHandler() {
	}

	public static PaymentHttpHandler getInstance() {
		if (instance == null) {
			synchronized (PaymentHttpHandler.class) {
				if (instance == null) {
					instance = new PaymentHttpHandler();
				}
			}
		}
		return instance;
	}

	/**
	 * 根据请求REQUEST创建一个HttpTask对象，并将其执行，结果返回给Handler对象
	 */
	public void sendRequest(Handler handler, String requestConst, HashMap<String, String> paramsHashMap) {
		PayLog.d(TAG, "sendRequest() called");

		Class<? extends ChcaHttpTask> clazz = taskMap.get(requestConst);
		if (clazz != null) {
			try {
				// A new task is needed per request because an AsyncTask can run only once;
				// newInstance relies on each subclass's public no-argument constructor.
				ChcaHttpTask task = clazz.newInstance();
				task.setTaskInfo(handler);
				// Each call makes its own cached thread pool, so requests don't queue behind one
				// another.
				task.executeOnExecutor(Executors.newCachedThreadPool(), paramsHashMap);
				PayLog.d(TAG, "After HttpTask executed");
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 根据请求REQUEST创建一个HttpTask对象，并将其执行，结果返回给Handler对象
	 */
	public void sendRequestWithIndex(Handler handler, int index, String requestConst, HashMap<String, String> paramsHashMap) {
		PayLog.d(TAG, "sendRequestWithIndex() called");

		Class<? extends ChcaHttpTask> clazz = taskMap.get(requestConst);
		if (clazz != null) {
			try {
				ChcaHttpTask task = clazz.newInstance();
				// The index becomes the message's what field in ChcaHttpTask.onPostExecute.
				task.setTaskInfo(handler, index);
				task.executeOnExecutor(Executors.newCachedThreadPool(), paramsHashMap);
				PayLog.d(TAG, "After HttpTask executed");
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
}

// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (not served by any registry); unpaid unless a test's own call says otherwise.
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class PayTask {

	private static volatile boolean sPays;

	/**
	 * The activity is ignored here; the real PayTask uses it to show its payment screen.
	 */
	public PayTask(Activity activity) {
	}

	/**
	 * For tests only: true makes pay() pay each order from then on, false (the start) leaves every
	 * order unpaid.
	 */
	public static void setPaysForTest(boolean pays) {
		sPays = pays;
	}

	/**
	 * Unpaid: answers "6001", user cancelled. Paid (set by a test): sends Alipay's notice for the
	 * order (out_trade_no, total_fee, trade_status TRADE_SUCCESS) to the order's notify_url, and
	 * answers "9000" once the seller's server took it with "success", else "4000", failed.
	 */
	public String pay(String orderInfo) {
		if (!sPays) {
			return "resultStatus={6001};memo={用户中途取消};result={}";
		}
		Map<String, String> order = new HashMap<String, String>();
		for (String pair : orderInfo.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				order.put(pair.substring(0, eq), pair.substring(eq + 1).replace("\"", ""));
			}
		}
		try {
			String body = "out_trade_no=" + URLEncoder.encode(order.get("out_trade_no"), "UTF-8")
					+ "&total_fee=" + URLEncoder.encode(order.get("total_fee"), "UTF-8")
					+ "&trade_status=TRADE_SUCCESS";
			// Here the device itself posts the payment notice to notify_url; with the real SDK,
			// the payment service's servers send that notice, not the app.
			HttpURLConnection conn = (HttpURLConnection) new URL(order.get("notify_url")).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			StringBuilder answer = new StringBuilder();
			if (conn.getResponseCode() == 200) {
				InputStream in = conn.getInputStream();
				int c;
				while ((c = in.read()) != -1) {
					answer.append((char) c);
				}
				in.close();
			}
			conn.disconnect();
			if ("success".equals(answer.toString())) {
				return "resultStatus={9000};memo={};result={out_trade_no=\"" + order.get("out_trade_no") + "\"&success=\"true\"}";
			}
		} catch (Exception e) {
			// no notice taken: the payment failed
		}
		return "resultStatus={4000};memo={订单支付失败};result={}";
	}
}

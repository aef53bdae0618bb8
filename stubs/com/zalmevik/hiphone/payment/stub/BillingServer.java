// Stands in for the payment platform's server behind the payment SDK (HisensePayService's mobilepay/* calls) and for its Alipay notice; reached as the JVM's HTTP proxy.
package com.zalmevik.hiphone.payment.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zalmevik.hicloud.edca.mobile.utils.Constants;
import com.zalmevik.hitv.hicloud.account.util.EncryptUtils;
import com.zalmevik.hitv.hicloud.account.util.MD5Signature;
import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.hicloud.service.InMemoryAccountService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The payment SDK asks a host fixed in its code (PaymentApplication, PayActivity). This server on
 * 127.0.0.1 answers in its place when the JVM's HTTP proxy points at it ({@link #useAsProxy}:
 * http.proxyHost and http.proxyPort; loopback addresses stay direct). Replies are the XML the SDK's
 * parsers read. Trades stay unpaid until Alipay's notice for that trade and amount comes in.
 * <ul>
 * <li>GET mobilepay/get_md5_verification_result (the pay methods gate): verifyResult "success" for a
 * live account token and a sign equal to the MD5 of the (AES-encrypted) package name followed by
 * that app's pay key; "fail" for an app it doesn't know or a wrong sign.</li>
 * <li>POST mobilepay/upload_pay_info: an Alipay trade (payPlatform 1) is kept, unpaid, and answered
 * with payInfoId and the Alipay order string (AES-encrypted, as the SDK's parser reads it), whose
 * notify_url is this server's alipay_notify;
 * other methods are refused.</li>
 * <li>GET mobilepay/get_card_pay_info: refused, the card method needs the platform's keys.</li>
 * <li>POST mobilepay/alipay_notify: Alipay's notice that a kept trade is paid (out_trade_no,
 * total_fee, trade_status TRADE_SUCCESS); marks it paid and calls the app's notify address
 * (thirdAppCallBack) with orderId and totalFee; answers "success" when that call got 200.</li>
 * <li>GET mobilepay/trade_status?outTradeNo=: "paid", "unpaid", or "unknown" (the order status).</li>
 * </ul>
 */
public class BillingServer {

	/** The apps this platform serves, package name to pay key. */
	private static final Map<String, String> APPS = Collections.singletonMap(
			"com.zalmevik.hicloud.edca.mobile", Constants.PAYMENT_MD5KEY);

	private HttpServer mServer;
	private final Map<String, Map<String, String>> mTrades = new HashMap<String, Map<String, String>>();
	private final List<String> mLog = Collections.synchronizedList(new ArrayList<String>());

	/** Starts serving on 127.0.0.1:port; port 0 takes any free port. */
	public void start(int port) throws IOException {
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		mServer.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
		mServer.start();
	}

	public int getPort() {
		return mServer.getAddress().getPort();
	}

	/** Points the JVM's HTTP proxy at this server. */
	public void useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(getPort()));
	}

	/** Stops serving and clears the proxy setting. */
	public void stop() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		if (mServer != null) {
			mServer.stop(0);
			mServer = null;
		}
	}

	/** The requests served so far, as "METHOD /path". */
	public List<String> getLog() {
		synchronized (mLog) {
			return new ArrayList<String>(mLog);
		}
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		mLog.add(exchange.getRequestMethod() + " " + path);
		Map<String, String> q = params(exchange.getRequestURI().getRawQuery());
		if ("POST".equals(exchange.getRequestMethod())) {
			q.putAll(params(new String(readAll(exchange.getRequestBody()), "UTF-8")));
		}
		String reply;
		String type = "text/xml; charset=UTF-8";
		if (path.equals("/mobilepay/get_md5_verification_result")) {
			reply = appCheck(q);
		} else if (path.equals("/mobilepay/upload_pay_info")) {
			String host = exchange.getRequestHeaders().getFirst("Host");
			reply = uploadTrade(q, "http://" + host + "/mobilepay/alipay_notify");
		} else if (path.equals("/mobilepay/get_card_pay_info")) {
			reply = error("999003", "卡密支付暂不可用");
		} else if (path.equals("/mobilepay/alipay_notify")) {
			reply = alipayNotify(q);
			type = "text/plain; charset=UTF-8";
		} else if (path.equals("/mobilepay/trade_status")) {
			reply = tradeStatus(q.get("outTradeNo"));
			type = "text/plain; charset=UTF-8";
		} else {
			send(exchange, 404, "text/plain; charset=UTF-8", "no such path: " + path);
			return;
		}
		send(exchange, 200, type, reply);
	}

	private String appCheck(Map<String, String> q) {
		if (!liveToken(q.get("accessToken")))
			return error("202010", "认证失败");
		String packageName = EncryptUtils.AESDecrypt(q.get("packageName"));
		String key = APPS.get(packageName);
		boolean signed = key != null && MD5Signature.md5(packageName + key).equals(q.get("sign"));
		return "<response><resultCode>0</resultCode><verifyResult>" + (signed ? "success" : "fail")
				+ "</verifyResult></response>";
	}

	private synchronized String uploadTrade(Map<String, String> q, String notifyUrl) {
		if (!liveToken(q.get("accessToken")))
			return error("202010", "认证失败");
		if (!"1".equals(q.get("payPlatform")))
			return error("999003", "该支付方式暂不可用");
		String tradeNum = q.get("outTradeNo");
		if (isEmpty(tradeNum) || isEmpty(q.get("totalFee")) || isEmpty(q.get("thirdAppCallBack")))
			return error("999001", "交易参数不全");
		Map<String, String> trade = new HashMap<String, String>(q);
		trade.put("status", "unpaid");
		mTrades.put(tradeNum, trade);
		String order = "partner=\"" + q.get("packageName") + "\"&seller_id=\"" + value(q.get("sellerId"))
				+ "\"&out_trade_no=\"" + tradeNum + "\"&subject=\"" + value(q.get("productname"))
				+ "\"&total_fee=\"" + q.get("totalFee") + "\"&notify_url=\"" + notifyUrl + "\"";
		return "<response><resultCode>0</resultCode><payInfoId>P" + tradeNum + "</payInfoId><platFormAccessUrl>"
				+ EncryptUtils.AESEncrypt(order) + "</platFormAccessUrl></response>";
	}

	private String alipayNotify(Map<String, String> q) {
		Map<String, String> trade;
		synchronized (this) {
			trade = mTrades.get(q.get("out_trade_no"));
			if (trade == null || !"TRADE_SUCCESS".equals(q.get("trade_status"))
					|| !trade.get("totalFee").equals(q.get("total_fee")) || "paid".equals(trade.get("status")))
				return "fail";
			trade.put("status", "paid");
		}
		try {
			String body = "orderId=" + URLEncoder.encode(q.get("out_trade_no"), "UTF-8") + "&totalFee="
					+ URLEncoder.encode(trade.get("totalFee"), "UTF-8") + "&tradeStatus=TRADE_SUCCESS&payPlatform=1";
			HttpURLConnection conn = (HttpURLConnection) new URL(trade.get("thirdAppCallBack")).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			int code = conn.getResponseCode();
			readAll(code == 200 ? conn.getInputStream() : conn.getErrorStream());
			conn.disconnect();
			return code == 200 ? "success" : "fail";
		} catch (IOException e) {
			return "fail";
		}
	}

	private synchronized String tradeStatus(String tradeNum) {
		Map<String, String> trade = mTrades.get(tradeNum);
		return trade == null ? "unknown" : trade.get("status");
	}

	/** A live token of the sign-in stand-in. */
	private static boolean liveToken(String token) {
		return !isEmpty(token)
				&& new InMemoryAccountService(new HiSDKInfo()).getCustomerInfo(token).getReply() == 0;
	}

	private static String error(String code, String desc) {
		return "<response><errorCode>" + code + "</errorCode><errordesc>" + escape(desc) + "</errordesc></response>";
	}

	private static String value(String s) {
		return s == null ? "" : s;
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static Map<String, String> params(String raw) {
		Map<String, String> map = new HashMap<String, String>();
		if (raw == null)
			return map;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			try {
				String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
				if (!key.isEmpty() && !map.containsKey(key))
					map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			} catch (Exception e) {
				// a pair that doesn't decode is left out
			}
		}
		return map;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (in == null)
			return out.toByteArray();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
		byte[] bytes = body.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}

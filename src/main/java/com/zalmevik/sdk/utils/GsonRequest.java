/*
 * Volley request that fetches a JSON response, gunzips it when Content-Encoding says gzip, checks
 * it with HiCloudKey.verifySignatureJson2 and maps the verified text onto mClazz with Gson.
 * Headers gain an H-T token from the app's sign-on info when one is present. The first parsed
 * response also stores the server Date header and the device's elapsed realtime in BaseApplication
 * statics. The success listener is cleared after the first delivery or error, so it fires at most
 * once.
 */
package com.zalmevik.sdk.utils;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.zalmevik.hicloud.edca.mobile.BaseApplication;
import com.zalmevik.hicloud.edca.mobile.utils.VodLog;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * 服务器端返回数据可能经gzip压缩
 * 客户端先解压，再验签解析，初始化BaseApplication.sNetWorkTime等信息
 * 使用verifySignatureJson2来验签
 *
 */
public class GsonRequest<T> extends Request<T> {

	private final Gson mGson = new Gson();

	private Priority mPriority = Priority.IMMEDIATE;

	private Class<T> mClazz;

	private Map<String, String> mHeaders;

	private Listener<T> mListener;

	private Map<String, String> mParams = new HashMap<String, String>();

	public GsonRequest(int method, String url, Class<T> clazz,
			Map<String, String> params, Map<String, String> headers,
			Listener<T> listener, ErrorListener errorListener) {
		super(method, url, errorListener);
		mClazz = clazz;
		mHeaders = headers;
		try {
			// Called here so mHeaders exists and carries the token before the log line below reads
			// from it.
			getHeaders();
		} catch (AuthFailureError e) {
			e.printStackTrace();
		}
		mListener = listener;
		this.mParams = params;
		VodLog.i("testheaders", "--headers=="+ mHeaders.get("Accept-Encoding"));
		VodLog.i("url:: " + url);
		// Volley adds timeout × multiplier on each retry, so the attempts wait 1000 ms, then 1800
		// ms, then 3240 ms, and so on for up to five retries.
		setRetryPolicy(new DefaultRetryPolicy(1000, 5, 0.8f));//设置超时，重发次数5次，退避乘数0.8
	}

	public GsonRequest(String url, Class<T> clazz, Map<String, String> params,
			Map<String, String> headers, Listener<T> listener,
			ErrorListener errorListener) {
		this(Method.GET, url, clazz, params, headers, listener, errorListener);
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		if (mHeaders == null)
			mHeaders = new HashMap<String, String>();
		// The token is added only when sign-on info exists and its token is non-empty; otherwise
		// any H-T value already in mHeaders stays as it is.
		if (BaseApplication.mApp.getmSignonInfo() != null && !TextUtils.isEmpty(BaseApplication.mApp.getmSignonInfo().getToken()))
			mHeaders.put("H-T", BaseApplication.mApp.getmSignonInfo().getToken());
		return mHeaders;
	}

	@Override
	protected void deliverResponse(T response) {
		// The listener is dropped after delivery so a request reports once and keeps no caller
		// reference; Volley keeps its error listener private.
		if (mListener != null) {
			mListener.onResponse(response);
			mListener = null;
		}
	}

	@Override
	public void deliverError(VolleyError error) {
		super.deliverError(error);
		// As in deliverResponse, the success listener is released once an error has been
		// delivered.
		mListener = null;
	}

	@Override
	protected Map<String, String> getParams() {
		return mParams;
	}

    //解析数据
	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			// Volley takes the charset from Content-Type and falls back to ISO-8859-1 when none is
			// given.
			String charset = HttpHeaderParser
					.parseCharset(response.headers);
			String jsonString;

			if (isCompressed(response)) { //根据报头判断是否返回数据压缩
				jsonString = getDecompressData(response.data,  charset); // 解压
			} else {
				jsonString = new String(response.data, charset);
			}


			// /////////--初始化BaseApplication.sNetWorkTime等信息---
			if (BaseApplication.sNetWorkTime == -1
					&& BaseApplication.sElapsedRealtime == -1) {
				// Runs only while both statics still hold -1, so the first parsed response sets
				// them and later responses leave them alone; serverDate comes from the Date
				// header.
				Cache.Entry cacheEntry = HttpHeaderParser
						.parseCacheHeaders(response);
				BaseApplication.sNetWorkTime = cacheEntry.serverDate;
				BaseApplication.sElapsedRealtime = SystemClock
						.elapsedRealtime();
				Log.i("gary", "NetWorkTime = " + BaseApplication.sNetWorkTime
						+ ", ElapsedRealtime = "
						+ BaseApplication.sElapsedRealtime);
			}

			VodLog.i(jsonString); //解压完后，获取到json字符串，并打印出来

			String jsonStr = HiCloudKey.verifySignatureJson2(jsonString); //验签
			VodLog.i("---verifySignatureJson2---" + jsonStr);
			// A null from verification becomes an error response, so unverified text never reaches
			// Gson.
			if (jsonStr == null)
				return Response.error(new VolleyError(
						"verifySignatureJson failed"));
			//Gson解析得到T对象，并加入缓存
			return Response.success(mGson.fromJson(jsonStr, mClazz),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			// Any failure becomes a ParseError, including a Gson type mismatch or a body shorter
			// than two bytes reaching getDecompressData.
			VodLog.d(e.toString());
			return Response.error(new ParseError(e));
		}
	}

	private boolean isCompressed(NetworkResponse response) {//解析是否在服务端压缩
		String encode = response.headers.get("Content-Encoding");
		VodLog.i("---responselog---", "---contentEncoding==" + encode);
		// The value is trimmed and compared case-insensitively, so " GZIP " counts; any other
		// encoding, or a missing header, sends the body down the plain-text path.
		if (encode != null&& "gzip".equalsIgnoreCase(encode.trim().toLowerCase())) {
			return  true;
		}
		return false;
	}
	private int getShort(byte[] data) {
		// Builds a 16-bit value from two bytes: for 0x1f and 0x8b it gives (0x1f << 8) | 0x8b =
		// 7936 + 139 = 8075, the value checked below.
		return (data[0] << 8) | data[1] & 0xFF;
	}
	private   String getDecompressData(byte[] data, String charset) {
		StringBuilder output = new StringBuilder();
		InputStream ins = null;
		boolean zip =false;
		// The first two bytes are read before the try block, so a body of fewer than two bytes
		// throws out to parseNetworkResponse.
		byte[] b = new byte[]{data[0], data[1]};
		// 前两个字节为gzip头 0x1f 0x8b
		if (getShort(b) == 8075) {
			zip = true;
		}
		try {
			ins = new ByteArrayInputStream(data);
			// Without the magic bytes, the body is read as it is, even though the header claimed
			// gzip.
			if(zip){
				ins = new GZIPInputStream(ins);
			}
			BufferedReader in = new BufferedReader(new InputStreamReader(ins,charset),1000);
			// readLine strips line terminators, so the lines of a multi-line body are joined with
			// no separators.
			String line = in.readLine();
			while (line != null) {
				output.append(line);
				line = in.readLine();
			}
			ins.close();
		} catch (Exception e) {
			// On a read error, whatever text was gathered so far, possibly none, is returned and
			// still goes on to signature verification.
			e.printStackTrace();
		}
		return output.toString();
	}

	/**
	 * Defaults to IMMEDIATE, Volley's highest priority; setPriority can lower it.
	 */
	@Override
	public Priority getPriority() {
		return mPriority;
	}

	public void setPriority(Priority priority) {
		this.mPriority = priority;
	}
}

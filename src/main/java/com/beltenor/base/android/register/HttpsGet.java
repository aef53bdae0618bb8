/*
 * Performs one HTTPS GET and reports its status. The constructor builds a TLS context around the
 * custom trust manager and installs it, with the custom hostname verifier, as the process-wide
 * defaults of HttpsURLConnection. doGetRun then opens the stored URL and records the response
 * code, plus the reason phrase when the code is not 200. The constructor must run before doGetRun,
 * because new connections pick up those defaults when they are created.
 */
package com.beltenor.base.android.register;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.X509TrustManager;

final class HttpsGet {

	private String url = "";
	private MyX509TrustManager xtm = new MyX509TrustManager();
	private MyHostnameVerifier hnv = new MyHostnameVerifier();

	public HttpsGet(String url) throws Exception {
		this.url = url;
		SSLContext sslContext = null;
		try {
			sslContext = SSLContext.getInstance("TLS");
			sslContext.init(null, new X509TrustManager[] { xtm },
					new SecureRandom());
		} catch (GeneralSecurityException e) {
			throw new Exception(e.getMessage());
		}
		if (sslContext != null) {
			// This is a static setter, so it affects every HttpsURLConnection created afterwards
			// in the process, not only this request.
			HttpsURLConnection.setDefaultSSLSocketFactory(sslContext
					.getSocketFactory());
		}

		HttpsURLConnection.setDefaultHostnameVerifier(hnv);
	}

	public HttpsResponseInfo doGetRun() throws Exception {
		HttpsURLConnection urlConnection = null;
		HttpsResponseInfo hr = new HttpsResponseInfo();
		try {
			URL url = new URL(this.url);
			urlConnection = (HttpsURLConnection) url.openConnection();	
			// Only the connect phase is capped, at 10 000 ms; no read timeout is set here.
			urlConnection.setConnectTimeout(10 * 1000);
			// Asking for the response code is what sends the request and waits for the status
			// line.
			int code = urlConnection.getResponseCode();
			hr.setCode(code);
			if(code != HttpsURLConnection.HTTP_OK){
				hr.setMessage(urlConnection.getResponseMessage());
			}
		} catch (MalformedURLException e) {
			new Exception(e.getMessage());
		} catch (IOException e) {
			new Exception(e.getMessage());
		} catch (Exception e) {
			throw e;
		}
		return hr;
	}
}

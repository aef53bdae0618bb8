/*
 * Builds an Apache HttpClient whose scheme registry maps http and https to the given ports.
 */
package com.beltenor.base.wan.assets;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

/**
 * An HTTP client for the account server, with its HTTP and HTTPS ports.
 */
@SuppressWarnings("deprecation")
public class HttpClientFactory {

	/**
	 * Every call makes a new client with its own registry and ThreadSafeClientConnManager, so one
	 * instance can be shared by threads, but separate calls share no connections. The ports apply
	 * when a URL names none. https uses the library's default SSLSocketFactory, and the params
	 * stay at their defaults.
	 */
	public static HttpClient getInstance(int httpPort, int httpsPort) throws KeyManagementException, NoSuchAlgorithmException {
		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), httpPort));
		registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), httpsPort));
		HttpParams params = new BasicHttpParams();
		return new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
	}
}

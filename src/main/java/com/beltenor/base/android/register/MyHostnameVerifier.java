/*
 * Hostname verifier that hands every check to whichever verifier HttpsURLConnection held as its
 * default when this class was loaded.
 */
package com.beltenor.base.android.register;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class MyHostnameVerifier implements HostnameVerifier {

	/**
	 * This runs in the static initializer. HttpsGet creates an instance in a field initializer,
	 * before its constructor installs that instance, so the verifier captured here is the previous
	 * default and not this class.
	 */
	private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection
			.getDefaultHostnameVerifier();

	/*
	 * 交由平台默认的主机名校验
	 */
	@Override
	public boolean verify(String hostname, SSLSession session) {
		return PLATFORM_VERIFIER.verify(hostname, session);
	}

}

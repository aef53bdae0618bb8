/*
 * Finds the platform's default X509 trust manager once, in the constructor, and passes every check
 * to it. If none is found, every check fails with CertificateException and no issuers are
 * accepted.
 */
package com.beltenor.base.android.register;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The registration server's certificate check: the platform's trusted certificates.
 */
class MyX509TrustManager implements X509TrustManager {

	private final X509TrustManager platform;

	MyX509TrustManager() {
		X509TrustManager found = null;
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory load the system's default trusted certificates.
			factory.init((KeyStore) null);
			for (TrustManager tm : factory.getTrustManagers()) {
				if (tm instanceof X509TrustManager) {
					// The loop has no break, so the last X509TrustManager in the array wins.
					found = (X509TrustManager) tm;
				}
			}
		} catch (Exception e) {
			// A failure leaves found null, so the manager rejects every chain instead of failing
			// to construct.
			e.printStackTrace();
		}
		platform = found;
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		if (platform == null) {
			throw new CertificateException("no trust store");
		}
		platform.checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		if (platform == null) {
			throw new CertificateException("no trust store");
		}
		platform.checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return platform == null ? new X509Certificate[0] : platform.getAcceptedIssuers();
	}
}

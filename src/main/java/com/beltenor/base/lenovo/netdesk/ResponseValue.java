/*
 * Carries an open body stream that the caller must read and close, for example with
 * StreamUtil.parseStream, along with the response's filtered cookies.
 */
package com.beltenor.base.lenovo.netdesk;

import java.io.InputStream;
import java.util.List;

/**
 * A net-disk server's answer: the body stream and the cookies it set.
 */
public class ResponseValue {

	private InputStream inputStream;
	private List<String> cookies;

	public InputStream getInputStream() {
		return inputStream;
	}

	public void setInputStream(InputStream inputStream) {
		this.inputStream = inputStream;
	}

	public void setCookies(List<String> cookies) {
		this.cookies = cookies;
	}
}

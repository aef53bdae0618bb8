package com.beltenor.base.android.http;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

class HttpFileHandler extends BaseHttpRequestHandler {

	public HttpFileHandler(String basR) {
		super(basR);
	}

	public void setShareRoot(String basR) {
		docRoot = basR;
	}

	protected File getAccessFile(String target) {
		final File file;
		try {
			file = new File(docRoot, URLDecoder.decode(target, "UTF-8"));

			return file;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return new File(target);

	}

	@Override
	protected String configBaseRoot(String basR) {

		return basR;
	}

}

/*
 * Resolves request URIs against a share root that can be changed, and refuses any file whose
 * canonical path lies outside that root.
 */
package com.beltenor.base.android.http;

import java.io.File;
import java.io.IOException;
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
			// Canonical paths resolve ".." and links: with root /sdcard, "/../etc/x" becomes
			// /etc/x, which is outside the root, so null is returned.
			String root = new File(docRoot, "").getCanonicalPath();
			String canon = file.getCanonicalPath();
			if (!canon.equals(root) && !canon.startsWith(root + File.separator)) {
				return null;
			}

			return file;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			return null;
		}
		return new File(target);

	}

	@Override
	protected String configBaseRoot(String basR) {

		return basR;
	}

}

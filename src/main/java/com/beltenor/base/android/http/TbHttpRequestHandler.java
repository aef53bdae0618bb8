/*
 * Maps a request target to a file under docRoot. It strips the "_tbigrs" suffix, URL-decodes the
 * rest, and returns null for anything that resolves outside docRoot.
 */
package com.beltenor.base.android.http;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Serves the requests whose path ends in "_tbigrs": the file under the shared directory named by
 * the path without that ending.
 */
class TbHttpRequestHandler extends BaseHttpRequestHandler {

	private static final String SUFFIX = "_tbigrs";

	TbHttpRequestHandler(String basR) {
		super(basR);
	}

	@Override
	protected String configBaseRoot(String basR) {
		return basR;
	}

	@Override
	protected File getAccessFile(String target) {
		// Targets without the suffix are used as they are. Example: "a%20b.mp4_tbigrs" becomes
		// "a%20b.mp4" here and then "a b.mp4".
		String path = target.endsWith(SUFFIX) ? target.substring(0, target.length() - SUFFIX.length()) : target;
		try {
			// Decoding runs after the suffix is stripped; if the charset is unavailable, the path
			// stays encoded.
			path = URLDecoder.decode(path, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		File file = new File(docRoot, path);
		try {
			String root = new File(docRoot, "").getCanonicalPath();
			String canon = file.getCanonicalPath();
			// Canonical paths resolve ".." and links, so "../x" fails the prefix test. Appending
			// the separator keeps "/sd/share2" from passing as inside "/sd/share"; the root itself
			// is allowed.
			if (!canon.equals(root) && !canon.startsWith(root + File.separator)) {
				return null;
			}
		} catch (IOException e) {
			// A path that cannot be resolved is refused, just like one outside the root.
			return null;
		}
		return file;
	}
}

/*
 * Maps a request target to a local file, returning it only when its URL-decoded path lies inside
 * the external storage directory, and null otherwise.
 */
package com.beltenor.base.android.http;

import android.os.Environment;

import com.beltenor.base.services.fileProviders.IgrsResourceManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class RestrictHttpRequestHandler extends BaseHttpRequestHandler {

	RestrictHttpRequestHandler(String basR) {
		super(basR);
	}

	@Override
	protected File getAccessFile(String target) {
		final File file;
		try {
			int index = target.indexOf(docRoot);
			String str = target.substring(index+6);
			// The path is decoded before the root check, so percent-encoded segments are tested in
			// their decoded form.
			file = new File(URLDecoder.decode(str, "UTF-8"));
			// Only files on the shared external storage are served.
			if (!IgrsResourceManager.isInsideRoot(Environment.getExternalStorageDirectory(), file)) {
				return null;
			}
			return file;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected String configBaseRoot(String basR) {
		// The base root is kept unchanged.
		return basR;
	}

}

/*
 * Looks up an extension in a small built-in table first and only then asks Android's MimeTypeMap,
 * so the table's entries win where both know an extension.
 */
package com.beltenor.base.services.fileProviders.helpers;

import android.webkit.MimeTypeMap;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The content type the file servers send for a file extension; unknown ones are sent as
 * application/octet-stream.
 */
public class IgrsMimeTypeMap {

	private static final IgrsMimeTypeMap singleton = new IgrsMimeTypeMap();

	private final Map<String, String> types = new HashMap<String, String>();

	private IgrsMimeTypeMap() {
		// Extensions and types alternate, so the array must keep an even length or the loop reads
		// past its end.
		String[] pairs = { "jpg", "image/jpeg", "jpeg", "image/jpeg", "png", "image/png", "gif", "image/gif", "bmp", "image/bmp",
				"mp3", "audio/mpeg", "m4a", "audio/mp4", "wav", "audio/x-wav", "ogg", "audio/ogg", "wma", "audio/x-ms-wma",
				"mp4", "video/mp4", "3gp", "video/3gpp", "mkv", "video/x-matroska", "avi", "video/x-msvideo", "ts", "video/mp2t",
				"txt", "text/plain", "html", "text/html", "xml", "text/xml" };
		for (int i = 0; i < pairs.length; i += 2) {
			types.put(pairs[i], pairs[i + 1]);
		}
	}

	public static IgrsMimeTypeMap getSingleton() {
		return singleton;
	}

	public String getMimeTypeFromExtension(String extension) {
		if (extension == null) {
			return "application/octet-stream";
		}
		// Lower-cased with a fixed locale so "JPG" finds "jpg" whatever the device language.
		String ext = extension.toLowerCase(Locale.US);
		String type = types.get(ext);
		if (type == null) {
			type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		}
		// When neither the table nor MimeTypeMap knows the extension, the default type is
		// returned.
		return type == null ? "application/octet-stream" : type;
	}
}

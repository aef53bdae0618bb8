/*
 * Drains a stream to its end in 4 KB reads, closes it, and decodes the collected bytes in one
 * step.
 */
package com.beltenor.base.lenovo.netdesk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a server's answer as UTF-8 text.
 */
public class StreamUtil {

	public static String parseStream(InputStream in) {
		if (in == null) {
			return null;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			in.close();
			// Decoding only after all bytes are in keeps intact any multi-byte UTF-8 character
			// that straddles two reads.
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			// A read failure yields null, the same as a null stream, so null means no text.
			return null;
		}
	}
}

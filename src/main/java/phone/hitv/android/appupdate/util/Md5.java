/*
 * Streams a file through MD5 in 8 KB chunks and returns the 32-character lower-case hex digest.
 * Any failure, such as a missing file, gives "", which never equals a real digest.
 */
package phone.hitv.android.appupdate.util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class Md5 {

	/**
	 * The md5 of the file in lower-case hex, or "" when it cannot be read.
	 */
	public static String md5sum(String filePath) {
		InputStream in = null;
		try {
			in = new FileInputStream(filePath);
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				digest.update(buffer, 0, n);
			}
			StringBuilder sb = new StringBuilder();
			for (byte b : digest.digest()) {
				// Masking makes each byte 0–255, so it prints as exactly two hex digits.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}
}

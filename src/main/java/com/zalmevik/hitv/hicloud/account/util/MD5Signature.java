/*
 * Hashes a string with MD5 into 32 lower-case hex digits. A null string throws
 * NullPointerException at getBytes.
 */
package com.zalmevik.hitv.hicloud.account.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Signature {

	/**
	 * The MD5 digest of the UTF-8 bytes of s, as 32 lower-case hex digits.
	 */
	public static String md5(String s) {
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			// every Java platform has MD5
			throw new IllegalStateException(e);
		}
		byte[] bytes = digest.digest(s.getBytes(StandardCharsets.UTF_8));
		StringBuilder hex = new StringBuilder(32);
		for (byte b : bytes) {
			// Each byte gives two digits, high nibble first, and the mask drops the sign bits:
			// byte -1 gives "ff" and byte 10 gives "0a".
			hex.append(Character.forDigit((b >> 4) & 0xf, 16));
			hex.append(Character.forDigit(b & 0xf, 16));
		}
		return hex.toString();
	}
}

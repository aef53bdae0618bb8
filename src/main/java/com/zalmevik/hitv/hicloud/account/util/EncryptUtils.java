/*
 * Turns a string into a Base64 token and back with AES in CBC mode, under a key built into the
 * class, so stored text cannot be read as is. Each encryption draws a fresh IV, so the same input
 * gives a different token every time. Decryption splits off the first 16 bytes as that IV and
 * never throws; every failure becomes an empty string.
 */
package com.zalmevik.hitv.hicloud.account.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC with a fixed app key, used to keep the last login out of plain sight in the shared
 * preferences. Output is Base64 of a random 16-byte IV followed by the cipher text.
 */
public class EncryptUtils {

	/**
	 * Must stay 16, 24 or 32 bytes long, the key sizes AES accepts; any other length makes
	 * cipher.init fail.
	 */
	private static final byte[] KEY = "accountLoginKey1".getBytes(StandardCharsets.US_ASCII);

	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

	/**
	 * null is encrypted as "".
	 */
	public static String AESEncrypt(String plain) {
		try {
			byte[] iv = new byte[16];
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(iv));
			byte[] data = cipher.doFinal((plain == null ? "" : plain).getBytes(StandardCharsets.UTF_8));
			byte[] out = new byte[iv.length + data.length];
			System.arraycopy(iv, 0, out, 0, iv.length);
			System.arraycopy(data, 0, out, iv.length, data.length);
			return Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (Exception e) {
			// A failure to encrypt is thrown unchecked, rather than returning a value that would
			// decrypt to nothing.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Gives "" for null, "" and any text that does not decrypt, so a missing entry reads as an
	 * empty login.
	 */
	public static String AESDecrypt(String encrypted) {
		if (encrypted == null || encrypted.length() == 0) {
			return "";
		}
		try {
			byte[] in = Base64.decode(encrypted, Base64.NO_WRAP);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"),
					new IvParameterSpec(in, 0, 16));
			return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return "";
		}
	}
}

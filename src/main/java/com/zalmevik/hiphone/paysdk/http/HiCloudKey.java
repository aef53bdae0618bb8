/*
 * Signs by encrypting the UTF-8 bytes of a string with an RSA public key in blocks, then
 * Base64-encoding the joined ciphertext.
 */
package com.zalmevik.hiphone.paysdk.http;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 请求签名：待签名串用C贝宝服务器的RSA公钥加密后Base64
 */
public class HiCloudKey {

	/**
	 * C贝宝服务器RSA公钥(Base64编码的X.509)。本源码不带该公钥，为空时签名抛出异常
	 */
	private static final String PUBLIC_KEY = "";

	/**
	 * PKCS#1 v1.5 padding takes 11 bytes, so a 1024-bit key (128 bytes) encrypts at most 117 bytes
	 * per block.
	 */
	private static final int MAX_ENCRYPT_BLOCK = 117;

	public static String getPublicKey() {
		return PUBLIC_KEY;
	}

	/**
	 * RSA公钥分段加密
	 * @param data 待签名串
	 * @param publicKey Base64编码的公钥
	 * @return Base64编码的密文
	 */
	public static String encypt(String data, String publicKey) throws Exception {
		byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
		PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		byte[] in = data.getBytes("UTF-8");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Each block becomes one key-sized ciphertext: 300 input bytes split into 117, 117 and 66,
		// giving 384 bytes with a 1024-bit key.
		for (int offset = 0; offset < in.length; offset += MAX_ENCRYPT_BLOCK) {
			out.write(cipher.doFinal(in, offset, Math.min(MAX_ENCRYPT_BLOCK, in.length - offset)));
		}
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}
}

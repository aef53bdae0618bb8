/*
 * Checks a signed portal reply and unwraps it: it parses the outer JSON, recomputes the HMAC of
 * the data string and compares it with the sign field. The payload is returned only on an exact
 * match, and every other outcome gives null.
 */
package com.zalmevik.sdk.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 验签：门户服务器的每个回复都带签名
 *
 * A signed reply is the JSON object {"data":"PAYLOAD","sign":"SIGN"}: PAYLOAD is the reply's own
 * JSON as a string, SIGN the lower-case hex HMAC-SHA256 of PAYLOAD's UTF-8 bytes under SIGN_KEY.
 */
public class HiCloudKey {

	/**
	 * The HMAC key; a reply signed under any other key fails the comparison.
	 */
	private static final String SIGN_KEY = "edp6sxcqxn3usxlf6qrb";

	private static final Charset UTF8 = Charset.forName("UTF-8");

	/**
	 * Returns PAYLOAD when SIGN matches it, and null for a wrong or missing sign or a reply that is
	 * not in the signed form.
	 */
	public static String verifySignatureJson2(String json) {
		try {
			JsonElement reply = JsonParser.parseString(json);
			if (!reply.isJsonObject())
				return null;
			JsonObject obj = reply.getAsJsonObject();
			JsonElement data = obj.get("data");
			JsonElement sign = obj.get("sign");
			// Both fields must be JSON primitives, so a payload sent as a nested object instead of
			// a string is refused.
			if (data == null || sign == null || !data.isJsonPrimitive() || !sign.isJsonPrimitive())
				return null;
			String payload = data.getAsString();
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(SIGN_KEY.getBytes(UTF8), "HmacSHA256"));
			byte[] digest = mac.doFinal(payload.getBytes(UTF8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking gives two lower-case hex digits per byte; for example, byte -1 becomes
				// 255 and then "ff", so the whole hex string is 64 characters.
				hex.append(String.format("%02x", b & 0xff));
			}
			// The full byte arrays are compared, so a sign in upper-case hex does not match.
			if (!MessageDigest.isEqual(hex.toString().getBytes(UTF8), sign.getAsString().getBytes(UTF8)))
				return null;
			return payload;
		} catch (Exception e) {
			// Parse errors and missing key or algorithm support all end here as null, just like a
			// wrong sign.
			return null;
		}
	}
}

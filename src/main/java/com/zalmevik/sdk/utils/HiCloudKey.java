package com.zalmevik.sdk.utils;

import android.util.Base64;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * 验签：门户服务器的每个回复都带签名
 *
 * A signed reply is the JSON object {"data":"PAYLOAD","sign":"SIGN"}: PAYLOAD is the reply's own
 * JSON as a string, SIGN the Base64 of the portal's SHA256withECDSA signature of PAYLOAD's UTF-8
 * bytes. The app holds only the portal's public key, which checks a sign but cannot make one.
 */
public class HiCloudKey {

	private static final String PORTAL_PUBLIC_KEY = "MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAESad3+nvGkl3wtOcVfRo5IG8S2iFKUElYLmJWeA6gpFpRc0czS0CWumUbJA+sJt3YkWuPXo62n/t0i1ka1lFJvw==";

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
			if (data == null || sign == null || !data.isJsonPrimitive() || !sign.isJsonPrimitive())
				return null;
			String payload = data.getAsString();
			Signature verifier = Signature.getInstance("SHA256withECDSA");
			verifier.initVerify(KeyFactory.getInstance("EC").generatePublic(
					new X509EncodedKeySpec(Base64.decode(PORTAL_PUBLIC_KEY, Base64.DEFAULT))));
			verifier.update(payload.getBytes(UTF8));
			if (!verifier.verify(Base64.decode(sign.getAsString(), Base64.DEFAULT)))
				return null;
			return payload;
		} catch (Exception e) {
			return null;
		}
	}
}

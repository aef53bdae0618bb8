/*
 * Static string helper for the pay SDK.
 */
package com.zalmevik.hiphone.paysdk.util;

import java.io.UnsupportedEncodingException;

/**
 * C贝宝SDK公共函数
 */
public class SDKUtil {

	/**
	 * 转为UTF-8字符串，null返回空串
	 */
	public static String toUTF_8(String str) {
		if (str == null) {
			return "";
		}
		try {
			// Encoding and decoding with the same Constants.ENCODE charset returns any text that
			// charset can represent unchanged.
			return new String(str.getBytes(Constants.ENCODE), Constants.ENCODE);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return str;
		}
	}
}

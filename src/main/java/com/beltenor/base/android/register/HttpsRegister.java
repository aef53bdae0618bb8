/*
 * Sends user and device registration requests as HTTPS GETs to the configured host on port 5281,
 * using HttpsGet. Each URL carries a fixed version, an MD5 token that IgrsUtil computes from the
 * id joined to a fixed key, and the URL-encoded parameters. The public methods return the
 * HttpsResponseInfo, or null when HttpsGet throws.
 */
package com.beltenor.base.android.register;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.beltenor.base.android.util.Config;
import com.beltenor.base.android.util.IgrsUtil;

/**
 * @function:注册类，提供了对
 *        用户注册，设备注册
 */
public class HttpsRegister { 
	/**
	 * The host is read once, at class load, and the static URL prefixes below are built from it
	 * then, so a later config change does not reach them.
	 */
	private static String host = Config.getKey("igrs.server.host");
	private static String port = "5281";
	private static String version = "1";
	private static String IGRSKey = "IGRS";
	private static String url_register_user = "https://"+host+":"+port+"/user/register?";
	private static String VendorKey 		= "VENDOR";
	private static String url_register_device = "https://"+host+":"+port+"/device/register?";
	/**
	 * @param userid 用户的id
	 * @param password 用户的注册码
	 */
	public static HttpsResponseInfo registerUser(String userid, String password) {
		String url = get_RegisterUser_Url(userid, password);
		if (url != null) {
			try {
				return new HttpsGet(url).doGetRun();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Reached when the HttpsGet constructor or doGetRun throws; the stack trace is printed and
		// callers get null.
		return null;
	}
	/**
	 * @param deviceid 设备的id
	 * @param password 设备的密码
	 * @param verifycode 设备的验证码
	 * @param vcode 设备的厂商信息
	 * @param mcode 设备的品牌信息
	 * @param dtype 设备的类型
	 * @param url 预留字段
	 */
	public static HttpsResponseInfo registerDevice(String deviceid,String password,String verifycode,String vcode,String mcode,String dtype,String url) {
		String regUrl = get_RegisterDevice_Url(deviceid, password, verifycode, vcode, mcode, dtype, url);
		if (regUrl != null) {
			try {
				return new HttpsGet(regUrl).doGetRun();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	private static String get_RegisterUser_Url(String userid, String password) {
		StringBuilder buf = new StringBuilder(url_register_user);
		buf.append("version=").append(version);
		// The token hashes the raw id joined to the fixed key, so for userid "u1" it is the MD5 of
		// "u1IGRS"; the id parameter itself is URL-encoded separately.
		buf.append("&token=").append(IgrsUtil.EncoderByMD5(userid + IGRSKey));
		buf.append("&userid=").append(enc(userid));
		buf.append("&password=").append(enc(password));
		return buf.toString();
	}	
	
	private static String get_RegisterDevice_Url(String deviceId,String password,String verifycode,String vcode,String dmode,String dtype,String url) {
		StringBuilder buf = new StringBuilder(url_register_device);
		buf.append("version=").append(version);
		buf.append("&token=").append(IgrsUtil.EncoderByMD5(deviceId + VendorKey));
		buf.append("&deviceid=").append(enc(deviceId));
		buf.append("&password=").append(enc(password));
		buf.append("&verifycode=").append(enc(verifycode));
		// Parameter mapping: dtype is sent as type, vcode as vendor and the model code as model.
		buf.append("&type=").append(enc(dtype));
		buf.append("&vendor=").append(enc(vcode));
		buf.append("&model=").append(enc(dmode));
		return buf.toString();
	}

	/**
	 * Turns null into the literal text "null" and otherwise URL-encodes in UTF-8; for example "a
	 * b&c" becomes "a+b%26c". If UTF-8 is reported unsupported, the raw string is returned.
	 */
	private static String enc(String s) {
		if (s == null) {
			return "null";
		}
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}
}

/*
 * Process-wide singleton client for the account server. It holds the host, the HTTP and HTTPS
 * ports and one shared HttpClient. It sends form-encoded POSTs that register, remove or modify
 * users and devices, and it sends GET queries that read a license or a host name from XML replies.
 * One of the initServerConfig overloads must run first: the POST methods use client directly,
 * while the two query methods return null as long as client is unset. The POST methods report the
 * HTTP status code; the query methods swallow errors and return null.
 */
package com.beltenor.base.wan;

import android.content.SharedPreferences;
import android.util.Xml;

import com.beltenor.base.wan.assets.AssetUser;
import com.beltenor.base.wan.assets.DeviceAsset;
import com.beltenor.base.wan.assets.HttpClientFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AccountAccessManager {

	private static Logger logger = Logger.getLogger(AccountAccessManager.class
			.getName());
	private String host;
	private int httport;
	private int httpsPort;
	private HttpClient client;
	/**
	 * Each path below is appended to host. The register, remove and modify paths go out as https
	 * POSTs, while path and get_license_register_url go out as http GETs with a query string.
	 */
	private final  String userRegisterUrl = "/rest/v1/user/register.xml";
	private final  String deviceRegisterUrl = "/rest/v1/device/register.xml";
	private final  String userRemoveUrl = "/rest/v1/user/remove.xml";
	private final  String deviceRemoveUrl = "/rest/v1/device/remove.xml";
	private final  String userModifyUrl = "/rest/v1/user/modify.xml";
	private final  String deviceModifyUrl = "/rest/v1/device/modify.xml";
	private final  String  path="/rest/v1/igrsid.xml";
	private final String get_license_register_url = "/rest/v1/license_register.xml";

	/**
	 * Created eagerly when the class loads; because the constructor is private, this is the only
	 * instance, and its host, ports and client are shared by every caller.
	 */
	private static AccountAccessManager accountAccessManager = new AccountAccessManager();

	private AccountAccessManager() {

	}

	public static AccountAccessManager getInstance() {
		return accountAccessManager;
	}

	/**
	 * Overwrites host and both ports on every call but builds the client only the first time, so
	 * later calls change the URLs while keeping the first client.
	 */
	public void initServerConfig(String host, int httport, int httpsPort)
			throws Exception {
		this.host = host;
		this.httport = httport;
		this.httpsPort = httpsPort;
		if (client == null) {
			client = HttpClientFactory.getInstance(httport, httpsPort);
		}
	}

	/**
	 * Reads host and ports from preferences, falling back to the built-in host and to 8080 and
	 * 8843 when a key is missing, and always builds a new client. Returns false if building fails
	 * with a key-management or algorithm error, in which case client keeps its previous value.
	 */
	public boolean initServerConfig(SharedPreferences sharedPreferences) {
		this.host = sharedPreferences.getString("httpServer",
				"portal.server.example");
		this.httport = sharedPreferences.getInt("httpPort",
				8080);
		this.httpsPort = sharedPreferences.getInt("httpsPort",
				8843);
		try {
			client = HttpClientFactory.getInstance(httport, httpsPort);
			return true;
		} catch (KeyManagementException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return false;

	}

	public int register(AssetUser assetUser) throws IOException {
		HttpPost httpPost = new HttpPost("https://" + host + ":"
				+ httpsPort + userRegisterUrl);
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("name", assetUser.getName()));
		pairs.add(new BasicNameValuePair("password", assetUser.getPassword()));
		pairs.add(new BasicNameValuePair("domain", assetUser.getDomain()));
		return excute(httpPost, pairs);
	}

	public int register(DeviceAsset deviceAsset) throws IOException {
		HttpPost httpPost = new HttpPost("https://" + host + deviceRegisterUrl);
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("name", deviceAsset.getName()));
		pairs.add(new BasicNameValuePair("password", deviceAsset.getPassword()));
		pairs.add(new BasicNameValuePair("domain", deviceAsset.getDomain()));
		pairs.add(new BasicNameValuePair("verifycode", deviceAsset
				.getVerifyCode()));
		// type is sent as the name() of the enum constant; getInfo() must be non-null, or a
		// NullPointerException escapes before any request is sent.
		pairs.add(new BasicNameValuePair("type", deviceAsset.getInfo().getType()
				.name()));
		pairs.add(new BasicNameValuePair("vendor", deviceAsset.getInfo().getVendorCode()));
		pairs.add(new BasicNameValuePair("model", deviceAsset.getInfo().getModel()));
		return excute(httpPost, pairs);
	}

	public int remove(AssetUser assetUser) throws IOException {
		HttpPost httpPost = new HttpPost("https://" + host + userRemoveUrl);
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("name", assetUser.getName()));
		pairs.add(new BasicNameValuePair("password", assetUser.getPassword()));
		return excute(httpPost, pairs);
	}

	public int remove(DeviceAsset deviceAsset) throws IOException {
		HttpPost httpPost = new HttpPost("https://" + host + deviceRemoveUrl);
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("name", deviceAsset.getName()));
		pairs.add(new BasicNameValuePair("password", deviceAsset.getPassword()));
		return excute(httpPost, pairs);
	}

	public int modify(DeviceAsset deviceAsset) throws IOException {
		HttpPost httpPost = new HttpPost("https://" + host + deviceModifyUrl);
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("name", deviceAsset.getName()));
		// This device form uses the camel-case field names currentPassword, newPassword and
		// verifyCode, while modifyUser uses hyphenated names.
		pairs.add(new BasicNameValuePair("currentPassword", deviceAsset
				.getPassword()));
		pairs
				.add(new BasicNameValuePair("newPassword", deviceAsset
						.getNewPassword()));
		pairs.add(new BasicNameValuePair("verifyCode", deviceAsset
				.getVerifyCode()));
		pairs.add(new BasicNameValuePair("type", deviceAsset.getInfo().getType()
				.name()));
		pairs.add(new BasicNameValuePair("model", deviceAsset.getInfo().getModel()));
		pairs.add(new BasicNameValuePair("vendor", deviceAsset.getInfo().getVendorCode()));
		return excute(httpPost, pairs);
	}

	/**
	 * 获取开发商提供的license
	 * 
	 * @param macAddr
	 *            网卡地址
	 * @param factoryName
	 *            厂商名称
	 * @param buildModel
	 *            型号
	 * @param buildId
	 *            版本号
	 * @return license，获取失败时为null
	 */
	public String getLicenseByMacAddress(String macAddr, String factoryName, String buildModel, String buildId) {
		// Returns null without sending anything until a client has been configured.
		if (client == null) {
			return null;
		}
		String licenseCode = null;
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// All four arguments are trimmed, so a null argument throws NullPointerException; the
		// catch below logs it and the method returns null.
		pairs.add(new BasicNameValuePair("macAddress", macAddr.trim()));
		pairs.add(new BasicNameValuePair("factoryName", factoryName.trim()));
		pairs.add(new BasicNameValuePair("buildModel", buildModel.trim()));
		pairs.add(new BasicNameValuePair("buildId", buildId.trim()));
		URI uri;
		try {
			// The pairs become a UTF-8, URL-encoded query string on an http URI built from host,
			// httport and the license path.
			uri = URIUtils.createURI("http", host, httport, get_license_register_url, URLEncodedUtils.format(pairs, "UTF-8"), null);
			HttpGet request_gw = new HttpGet(uri);
			HttpResponse response = client.execute(request_gw);
			int statusCode = response.getStatusLine().getStatusCode();
			HttpEntity responseEntity = response.getEntity();
			// Any status other than 200 leaves licenseCode null and skips reading the body.
			if (statusCode == 200) {
				InputStream inputstream = responseEntity.getContent();
				XmlPullParser parser = Xml.newPullParser();
				try {
					parser.setInput(inputstream, "UTF-8");
					int eventType = parser.getEventType();

					// Pull-parses the whole reply; if several license_code elements appear (tag
					// matched case-insensitively), the text of the last one becomes the result.
					while (eventType != XmlPullParser.END_DOCUMENT) {
						switch (eventType) {
							case XmlPullParser.START_DOCUMENT:// 文档开始事件
								break;
							case XmlPullParser.START_TAG:
								if (parser.getName().equalsIgnoreCase("license_code")) {
									// nextText() moves the parser to the element's end tag, so the
									// next() at the bottom of the loop continues after it.
									licenseCode = parser.nextText();
								}
								break;
							case XmlPullParser.END_TAG:
								String tagName = parser.getName();
								if (tagName.equalsIgnoreCase("license_code")) {

								} else if (tagName.equalsIgnoreCase("license_response")) {

								}
								break;
						}
						eventType = parser.next();
					}
					inputstream.close();
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				}
				responseEntity.consumeContent();
			}
		} catch (URISyntaxException e2) {
			e2.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e3) {
			e3.printStackTrace();
		}

		return licenseCode;
	}

	public int modifyUser(AssetUser assetUser) throws IOException {
		// The user form uses the hyphenated names current-password and new-password, with
		// getOldPassword supplying the current one.
		HttpPost httpPost = new HttpPost("https://" + host + userModifyUrl);
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("name", assetUser.getName()));
		pairs.add(new BasicNameValuePair("current-password", assetUser
				.getOldPassword()));
		pairs.add(new BasicNameValuePair("new-password", assetUser
				.getPassword()));
		return excute(httpPost, pairs);
	}

	/**
	 * Shared by all POST methods. It form-encodes pairs as UTF-8 and sets 5000 ms connect and
	 * socket timeouts on the shared client's parameters, which also apply to later requests. It
	 * then sends the request and returns the raw status code. An IOException from the network
	 * propagates to the caller.
	 */
	private int excute(HttpPost httpPost, List<NameValuePair> pairs)
			throws IOException {

		try {
			UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(pairs,
					"UTF-8");
			client.getParams().setParameter(
					"http.connection.timeout", 5000);
			client.getParams().setParameter(
					"http.socket.timeout", 5000);
			httpPost.setEntity(formEntity);
			HttpResponse response = client.execute(httpPost);
			int statusCode = response.getStatusLine().getStatusCode();
			HttpEntity responseEntity = response.getEntity();
			// Consuming the entity releases the connection back to the client; when there is no
			// entity, there is nothing to release.
			if (responseEntity != null) {
				responseEntity.consumeContent();
			}
			return statusCode;
		} catch (UnsupportedEncodingException e) {
		}
		return 200;
	}

	public HttpClient getClient() {
		return client;
	}

	/**
	 * Replacing the client affects every later request from this singleton, including the timeouts
	 * that excute sets.
	 */
	public void setClient(HttpClient client) {
		this.client = client;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getHttport() {
		return httport;
	}

	public void setHttport(int httport) {
		this.httport = httport;
	}

	public int getHttpsPort() {
		return httpsPort;
	}

	/**
	 * 根据igrsid 查询全限定主机名
	 * 
	 * @param igrsid
	 * @return 主机名，查询失败时为null
	 */
	public String queryfullHostName(String igrsid) {
		// Returns null without a request until a client is configured.
		if (client==null) {
			return null;
		}
		//查询domain的xmpp的域名
		String domain = null;
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// igrsid is trimmed, so a null argument throws; the catch below logs it and the method
		// returns null.
		pairs.add(new BasicNameValuePair("igrsid", igrsid.trim()));
		URI uri;
		try {
			// Sends the id as a query parameter to path over http on httport.
			uri = URIUtils.createURI("http", host, httport, path, URLEncodedUtils.format(pairs,"UTF-8"),null);
			HttpGet request_gw = new HttpGet(uri);
			HttpResponse response = client.execute(request_gw);
			int statusCode = response.getStatusLine().getStatusCode();
			HttpEntity responseEntity = response.getEntity();
			if(statusCode==200){
				InputStream inputstream = responseEntity.getContent();
				XmlPullParser parser = Xml.newPullParser();
				try{
					parser.setInput(inputstream, "UTF-8");
					int eventType = parser.getEventType();

					while (eventType != XmlPullParser.END_DOCUMENT) {
						switch (eventType) {
							case XmlPullParser.START_DOCUMENT:// 文档开始事件
								break;
							case XmlPullParser.START_TAG:
								// The text of the last element named "name" (matched
								// case-insensitively) becomes the result.
								if(parser.getName().equalsIgnoreCase("name")){
									domain=parser.nextText();
								}
								break;
						}
						eventType = parser.next();
					}
					inputstream.close();
				}catch (XmlPullParserException e) {
					e.printStackTrace();
				}

			}
			// Unlike in getLicenseByMacAddress, the body is consumed whatever the status code.
			responseEntity.consumeContent();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return domain;
	}

}

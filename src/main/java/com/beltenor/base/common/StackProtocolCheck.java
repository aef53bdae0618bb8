/*
 * Asks a version server whether a newer build of the app exists. The constructor builds the query
 * URL. isCurrentVersionCheck fetches it and lets PullParserServerUtil fill the public fileName,
 * fileSize and hostVersion fields from the reply. It then compares hostVersion with the version
 * given at construction.
 */
package com.beltenor.base.common;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * @title 判断是否是最新版本
 * @describe 判断本地是否是最好版本
 */
public class StackProtocolCheck {
	public String hostAddress;
	public String hostVersion;
	private String currentVersion;
	public String fileName;
	public int fileSize=0;

	public StackProtocolCheck(String newAddress, String currentVersion,String currAppName) {
		this.hostAddress = newAddress;
		this.currentVersion = currentVersion;
		// hostAddress becomes the given address plus a VersionQuery path, with the app name as the
		// appName query parameter.
		this.hostAddress = this.hostAddress + "/" + "VersionQuery?appName="+currAppName;
	}

	/**
	 * Returns true only when the server answers 200, supplies a version longer than five
	 * characters, and that version compares greater than the current one. Equal or older versions,
	 * other status codes and any exception give false. Connect and read timeouts are both 30
	 * seconds.
	 */
	public boolean isCurrentVersionCheck() {
		boolean flag = false;
		try {
			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, 30 * 1000);
			HttpConnectionParams.setSoTimeout(params, 30 * 1000);
			DefaultHttpClient httpClient = new DefaultHttpClient(params);
			HttpGet httpGet = new HttpGet(this.hostAddress);
			HttpResponse httpResp = httpClient.execute(httpGet);
			if (httpResp.getStatusLine().getStatusCode() == 200) {
				PullParserServerUtil.parserVersionFromXMl(
						EntityUtils.toString(httpResp.getEntity()),this);
				if (hostVersion != null && hostVersion.length() > 5) {
					if (compareVersion(hostVersion, this.currentVersion) > 0) {
						flag = true;
					} else if (compareVersion(hostVersion, this.currentVersion) < 0) {
						flag = false;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * Compares dot-separated segments as numbers, treating missing segments as zero. "1.2.10"
	 * beats "1.2.9" at the third segment (10 > 9), and "1.2" equals "1.2.0". A segment that is not
	 * a whole number, such as "2b", falls back to case-insensitive text order for that position
	 * only.
	 */
	private static int compareVersion(String a, String b) {
		String[] pa = a.trim().split("\\.");
		String[] pb = b.trim().split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			String sa = i < pa.length ? pa[i].trim() : "0";
			String sb = i < pb.length ? pb[i].trim() : "0";
			int c;
			try {
				c = Long.valueOf(sa).compareTo(Long.valueOf(sb));
			} catch (NumberFormatException e) {
				c = sa.compareToIgnoreCase(sb);
			}
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

}

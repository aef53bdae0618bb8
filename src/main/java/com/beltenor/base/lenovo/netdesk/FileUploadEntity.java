/*
 * Record of one net-disk upload, read through getters; it holds data and runs no logic.
 */
package com.beltenor.base.lenovo.netdesk;

/**
 * A file to upload to the net disk: its local path and length, the object id the server gave it,
 * and the upload address and storage key.
 */
public class FileUploadEntity {

	private String wholePath;
	private long filelen;
	private String oid;
	private String uploadUrl;
	private String sdnServerKey;

	public String getWholePath() {
		return wholePath;
	}

	public long getFilelen() {
		return filelen;
	}

	public String getOid() {
		return oid;
	}

	public String getUploadUrl() {
		return uploadUrl;
	}

	public String getSdnServerKey() {
		return sdnServerKey;
	}

}

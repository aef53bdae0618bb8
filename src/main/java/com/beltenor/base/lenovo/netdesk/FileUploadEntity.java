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

	public void setWholePath(String wholePath) {
		this.wholePath = wholePath;
	}

	public long getFilelen() {
		return filelen;
	}

	public void setFilelen(long filelen) {
		this.filelen = filelen;
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getUploadUrl() {
		return uploadUrl;
	}

	public void setUploadUrl(String uploadUrl) {
		this.uploadUrl = uploadUrl;
	}

	public String getSdnServerKey() {
		return sdnServerKey;
	}

	public void setSdnServerKey(String sdnServerKey) {
		this.sdnServerKey = sdnServerKey;
	}
}

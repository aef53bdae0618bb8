/*
 * Read-only holder for the result of a scanned code: success says whether the lookup worked, and
 * the ids, name and url locate the video.
 */
package com.zalmevik.sdk.domain;

import java.io.Serializable;

/**
 * 二维码视频信息：扫码得到的视频所属课程
 */
public class ZxingVideoInfo implements Serializable {
	private boolean success;
	private String url;
	private long venderId;
	private int mediaId;
	private String videoId;
	private String name;

	/**
	 * Named getSuccess rather than isSuccess; the value reads false when it was never filled.
	 */
	public boolean getSuccess() {
		return success;
	}

	public String getUrl() {
		return url;
	}

	public long getVenderId() {
		return venderId;
	}

	public int getMediaId() {
		return mediaId;
	}

	public String getVideoId() {
		return videoId;
	}

	public String getName() {
		return name;
	}
}

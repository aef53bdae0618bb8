/*
 * Mutable row object for the watch history list, filled through its setters. A record sets the
 * play state (program and episode ids, position, timestamp, length, fee and type), while a header
 * sets only a title and itemViewType 1. Several fields have setters but no getters in this class,
 * so they can only be written through it.
 */
package com.zalmevik.sdk.history;

/**
 * One row of the videos history table. itemViewType is 0 for a record and 1 for a section header
 * that carries only a title.
 */
public class HistoryModel {
	private int id;
	private String provider;
	private String programId;
	private String episodeId;
	private long position;
	private long timestamp;
	private long timeLength;
	private String title;
	private String icon_Url;
	private int isFee;
	private int type;
	/**
	 * Defaults to 0, so a row built without setting this counts as a record rather than a header.
	 */
	private int itemViewType;

	public void setId(int id) {
		this.id = id;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public String getProgramId() {
		return programId;
	}

	public void setProgramId(String programId) {
		this.programId = programId;
	}

	public String getEpisodeId() {
		return episodeId;
	}

	public void setEpisodeId(String episodeId) {
		this.episodeId = episodeId;
	}

	public long getPosition() {
		return position;
	}

	public void setPosition(long position) {
		this.position = position;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setTimeLength(long timeLength) {
		this.timeLength = timeLength;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setIcon_Url(String icon_Url) {
		this.icon_Url = icon_Url;
	}

	public void setIsFee(int isFee) {
		this.isFee = isFee;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getItemViewType() {
		return itemViewType;
	}

	public void setItemViewType(int itemViewType) {
		this.itemViewType = itemViewType;
	}
}

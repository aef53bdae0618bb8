/*
 * Describes one way to play a video: a name, a fee, vendor ids, a startup type, play method,
 * parameter, URL and quality strings, a feeSeconds count and an optional Centralized_play_params
 * object. Every member is a plain getter or setter with no checks. Which fields are filled for a
 * given startup_type is left entirely to whoever sets them.
 */
package com.zalmevik.sdk.domain;

/**
 * Does not implement Serializable, so standard Java serialization of any object that references a
 * Play_ways throws NotSerializableException.
 */
public class Play_ways {
	private String name;//播放方式的名字
	private int fee;
	private String vender_vid;
	private String vender_sid;
	private String vender_cid;
	/**
	 * id is a long while the vender_vid, vender_sid and vender_cid ids are strings; no conversion
	 * between them happens here.
	 */
	private long id;
	private int startup_type;//启动方式：1原生、2H5 、3中心化 
	private String video_play_method;
	private String video_play_param;
	private String video_play_url;
	private String video_quality;//超高清链接
	private int feeSeconds;
	/**
	 * Null until set, and nothing here ties it to startup_type, so readers must check it for null
	 * before use.
	 */
	private Centralized_play_params centralized_play_params;
	public int getFeeSeconds() {
		return feeSeconds;
	}
	public void setFeeSeconds(int feeSeconds) {
		this.feeSeconds = feeSeconds;
	}
	
	public String getVideo_quality() {
		return video_quality;
	}
	public void setVideo_quality(String video_quality) {
		this.video_quality = video_quality;
	}
	public String getVideo_play_param() {
		return video_play_param;
	}
	public void setVideo_play_param(String video_play_param) {
		this.video_play_param = video_play_param;
	}
	public String getVideo_play_url() {
		return video_play_url;
	}
	public void setVideo_play_url(String video_play_url) {
		this.video_play_url = video_play_url;
	}
	public String getVideo_play_method() {
		return video_play_method;
	}
	public void setVideo_play_method(String video_play_method) {
		this.video_play_method = video_play_method;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getFee() {
		return fee;
	}
	public void setFee(int fee) {
		this.fee = fee;
	}
	public String getVender_vid() {
		return vender_vid;
	}
	public void setVender_vid(String vender_vid) {
		this.vender_vid = vender_vid;
	}
	public String getVender_sid() {
		return vender_sid;
	}
	public void setVender_sid(String vender_sid) {
		this.vender_sid = vender_sid;
	}
	public String getVender_cid() {
		return vender_cid;
	}
	public void setVender_cid(String vender_cid) {
		this.vender_cid = vender_cid;
	}
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public int getStartup_type() {
		return startup_type;
	}
	public void setStartup_type(int startup_type) {
		this.startup_type = startup_type;
	}
	public Centralized_play_params getCentralized_play_params() {
		return centralized_play_params;
	}
	public void setCentralized_play_params(Centralized_play_params centralized_play_params) {
		this.centralized_play_params = centralized_play_params;
	}

}

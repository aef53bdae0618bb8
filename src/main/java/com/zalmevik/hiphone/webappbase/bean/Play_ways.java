/*
 * Describes one way a video can be played: its source name, fee, vendor ids, startup type, play
 * URL, method and parameter, quality, file size and migu media fields, all set and read through
 * plain accessors with no checks. Its only logic is compareTo, which orders instances by
 * video_quality alone. Sorting a collection of them therefore puts the lowest quality first and
 * treats entries of equal quality as equal, whatever their other fields. Videos keeps an array of
 * these, plus one selected for local playback and another for DLNA.
 */
package com.zalmevik.hiphone.webappbase.bean;

public class Play_ways implements Comparable<Play_ways>{

	private String name;
	private int fee;
	private String vender_vid;
	private String vender_sid;
	private String vender_cid;
	/**
	 * Videos.isQiyi compares the id of its selected source against 1002L, so this value decides
	 * that check.
	 */
	private long id;
	private int startup_type;
	private Centralized_play_params centralized_play_params;
	private long file_size;// 文件大小

	/**
	 * The same four migu_ fields also exist on Videos; neither class copies them to the other.
	 */
	private String migu_media_id;
	private String migu_mediaCodeRate;
	private String migu_program_id;
	private String migu_mediaUsageCode;
	
	private String video_play_url;
	
	public int getFeeSeconds() {
		return feeSeconds;
	}

	public void setFeeSeconds(int feeSeconds) {
		this.feeSeconds = feeSeconds;
	}

	//付费秒数
	private int feeSeconds;

	/**
	 * The only field compareTo reads; changing it changes where this entry sorts.
	 */
	private int video_quality;
	public int getVideo_quality() {
		return video_quality;
	}

	public void setVideo_quality(int video_quality) {
		this.video_quality = video_quality;
	}

	private String video_play_param;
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

	private String video_play_method;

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

	public long getFile_size() {
		return file_size;
	}

	public void setFile_size(long file_size) {
		this.file_size = file_size;
	}

	public String getMigu_media_id() {
		return migu_media_id;
	}

	public void setMigu_media_id(String migu_media_id) {
		this.migu_media_id = migu_media_id;
	}

	public String getMigu_mediaCodeRate() {
		return migu_mediaCodeRate;
	}

	public void setMigu_mediaCodeRate(String migu_mediaCodeRate) {
		this.migu_mediaCodeRate = migu_mediaCodeRate;
	}

	public String getMigu_program_id() {
		return migu_program_id;
	}

	public void setMigu_program_id(String migu_program_id) {
		this.migu_program_id = migu_program_id;
	}

	public String getMigu_mediaUsageCode() {
		return migu_mediaUsageCode;
	}

	public void setMigu_mediaUsageCode(String migu_mediaUsageCode) {
		this.migu_mediaUsageCode = migu_mediaUsageCode;
	}

	@Override
	public int compareTo(Play_ways play_ways) {
		// Uses explicit comparisons rather than subtraction, so the sign is right for any pair of
		// int values; e.g. qualities 2 and 5 give -1, and 5 and 2 give 1. A null argument throws
		// inside the try when getVideo_quality is called, and the catch turns that into 0, so null
		// compares as equal.
		try {
			if(this.video_quality < play_ways.getVideo_quality()){
				return -1; 
			}else if(this.video_quality > play_ways.getVideo_quality()){
				return 1; 
			}else{
				return 0; 
			}
		} catch (Exception e) {
			return 0; 
		}
	}
}

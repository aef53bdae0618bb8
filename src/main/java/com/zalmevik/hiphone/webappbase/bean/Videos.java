/*
 * Represents one playable episode of a media item. It combines server fields (ids, series, index,
 * time lengths, support flags, the available Play_ways and partner play parameters) with locally
 * added state: the checked and change flags, a download task, the selected sources and resolved
 * play URLs. Local playback and DLNA each have their own selected Play_ways and real URL, and
 * getRealDlnaPlayUrl falls back to the local URL when no DLNA one is set. Instances sort by
 * video_index through compareTo, and videoType stores a VideoTypeEnum as its int ordinal.
 */
package com.zalmevik.hiphone.webappbase.bean;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zalmevik.hitv.download.bean.DownloadTask;

public class Videos implements Comparable<Videos> {

	private boolean isChange;
	private boolean mChecked;
	private int db_id;
	private String id;
	/**
	 * Nothing here uses this to pick mCurrentPlayWays; the selection only changes through
	 * setCurrentPlayWays.
	 */
	private int default_play_source;
	private String series;
	private int video_index;
	private String title;
	private int time_length;
	private int head_length;
	private int tail_length;

	/**
	 * Starts at 1 when nothing sets it, while tv_support has no initializer and starts at 0.
	 */
	private int android_support = 1;

	/**
	 * Stores the enum's ordinal rather than the enum, so a new instance holds 0 (EDU). Compare
	 * against VideoTypeEnum.X.ordinal(), and note that reordering the enum constants changes what
	 * stored values mean.
	 */
	private int videoType = VideoTypeEnum.EDU.ordinal();

	
	public int getVideo_index() {
		return video_index;
	}

	public void setVideo_index(int video_index) {
		this.video_index = video_index;
	}

	public int getTv_support() {
		return tv_support;
	}

	public void setTv_support(int tv_support) {
		this.tv_support = tv_support;
	}

	/**
	 * A second accessor pair over the same video_index field; getVideo_index and getVideoIndex
	 * always return the same value.
	 */
	public int getVideoIndex() {
		return video_index;
	}

	public void setVideoIndex(int videoIndex) {
		this.video_index = videoIndex;
	}

	private int tv_support;
	

	public PartnerPlayParam[] getAndroid_play_url() {
		return android_play_url;
	}

	public void setAndroid_play_url(PartnerPlayParam[] android_play_url) {
		this.android_play_url = android_play_url;
	}

	private long videoSize;

	public long getVideoSize() {
		return videoSize;
	}

	public void setVideoSize(long videoSize) {
		this.videoSize = videoSize;
	}

	public String getMediaImg() {
		return mediaImg;
	}

	public void setMediaImg(String mediaImg) {
		this.mediaImg = mediaImg;
	}

	private String video_id;
	private String videoIdMd5;
	private String video_md5;
	private String media_id;
	private String media_title;
	private String migu_media_id;
	private String migu_mediaCodeRate;
	private String migu_program_id;
	private String migu_mediaUsageCode;
	private String mediaImg;
	
	public String getVideoIdMd5() {
		return videoIdMd5;
	}

	public void setVideoIdMd5(String videoIdMd5) {
		this.videoIdMd5 = videoIdMd5;
	}

	public String getVideo_md5() {
		return video_md5;
	}

	public void setVideo_md5(String video_md5) {
		this.video_md5 = video_md5;
	}

	public String getMedia_title() {
		return media_title;
	}

	public void setMedia_title(String media_title) {
		this.media_title = media_title;
	}

	public int getVideoType() {
		return videoType;
	}

	public void setVideoType(int videoType) {
		this.videoType = videoType;
	}

	public String getMedia_id() {
		return media_id;
	}

	public void setMedia_id(String media_id) {
		this.media_id = media_id;
	}

	public String getVideo_id() {
		return video_id;
	}

	public void setVideo_id(String video_id) {
		this.video_id = video_id;
	}


	/**
	 * 是否为爱奇艺视频源
	 */
	public boolean isQiyi(){
		// False while no source is selected, so it depends on setCurrentPlayWays having run; only
		// the selected source's id is checked, never play_ways or the DLNA selection.
		return mCurrentPlayWays != null && mCurrentPlayWays.getId() == 1002L;
	}


	public String getRealPlayUrl() {
		return mRealPlayUrl;
	}

	public void setRealPlayUrl(String mRealPlayUrl) {
		this.mRealPlayUrl = mRealPlayUrl;
	}

	/**
	 * The real play URL as a Uri; null while none is resolved.
	 */
	public Uri getRealPlayUri() {
		// TextUtils.isEmpty covers both null and a zero-length string; Uri.parse does not check
		// the text's form, so any non-empty value yields a Uri.
		return TextUtils.isEmpty(mRealPlayUrl) ? null : Uri.parse(mRealPlayUrl);
	}

	/**
	 * URL resolved for local playback; getRealPlayUri parses it and getRealDlnaPlayUrl falls back
	 * to it.
	 */
	private String mRealPlayUrl;

	public Play_ways getCurrentPlayWays() {
		return mCurrentPlayWays;
	}

	public void setCurrentPlayWays(Play_ways mCurrentPlayWays) {
		this.mCurrentPlayWays = mCurrentPlayWays;
	}

	/**
	 * 当前选中的播放源
	 */
	private Play_ways mCurrentPlayWays;

	/**
	 * Because Play_ways compares by video_quality, Arrays.sort on this array would put the lowest
	 * quality first.
	 */
	private Play_ways[] play_ways;
	private PartnerPlayParam[] android_play_url;

	public int getTime_length() {
		return time_length;
	}

	public void setTime_length(int time_length) {
		this.time_length = time_length;
	}

	public int getDb_id() {
		return db_id;
	}

	public void setDb_id(int db_id) {
		this.db_id = db_id;
	}

	public Play_ways[] getPlay_ways() {
		return play_ways;
	}

	public void setPlay_ways(Play_ways[] play_ways) {
		this.play_ways = play_ways;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSeries() {
		return series;
	}

	public void setSeries(String series) {
		this.series = series;
	}

	public int getDefault_play_source() {
		return default_play_source;
	}

	public void setDefault_play_source(int default_play_source) {
		this.default_play_source = default_play_source;
	}

	/************************* 本地添加的数据 ************************************************/

	public boolean isChange() {
		return isChange;
	}

	public void setChange(boolean change) {
		isChange = change;
	}

	public void setDownloadTask(DownloadTask downloadTask) {
		mDownloadTask = downloadTask;
	}

	public DownloadTask getDownloadTask() {
		return mDownloadTask;
	}

	private DownloadTask mDownloadTask;

	public void setChecked(boolean checked) {
		mChecked = checked;
	}

	public boolean isChecked() {
		return mChecked;
	}

	public int getHead_length() {
		return head_length;
	}

	public void setHead_length(int head_length) {
		this.head_length = head_length;
	}

	public int getTail_length() {
		return tail_length;
	}

	public void setTail_length(int tail_length) {
		this.tail_length = tail_length;
	}

	public int getAndroid_support() {
		return android_support;
	}

	public void setAndroid_support(int android_support) {
		this.android_support = android_support;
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
	public int compareTo(@NonNull Videos videos) {

		// @NonNull is not enforced at run time, so a null argument can still arrive and is treated
		// as equal.
		if(null != videos){
			// Ascending by index: indices 3 and 5 give -2, so the entry with index 3 sorts first.
			return 	this.video_index - videos.video_index;
		}
		return 0;
	}

	@Override
	public String toString() {
		return "Videos{" +
				"title='" + title + '\'' +
				", mChecked=" + mChecked +
				", mRealPlayUrl=" + mRealPlayUrl +
				'}';
	}



	/**
	 * 当前dlna选中的播放源
	 */
	private Play_ways mCurrentDlnaPlayWays;

	/**
	 * The DLNA selection is held apart from mCurrentPlayWays; isQiyi and getRealPlayUri never read
	 * it.
	 */
	public Play_ways getCurrentDlnaPlayWays() {
		return mCurrentDlnaPlayWays;
	}

	public void setCurrentDlnaPlayWays(Play_ways mCurrentDlnaPlayWays) {
		this.mCurrentDlnaPlayWays = mCurrentDlnaPlayWays;
	}

	public String getRealDlnaPlayUrl() {
		// A DLNA URL that is null or zero-length falls back to mRealPlayUrl, which may itself be
		// null; e.g. with only mRealPlayUrl set, both getters return that same string.
		if(TextUtils.isEmpty(mRealDlnaPlayUrl)){
			return mRealPlayUrl;
		}
		return mRealDlnaPlayUrl;
	}

	public void setRealDlnaPlayUrl(String mRealDlnaPlayUrl) {
		this.mRealDlnaPlayUrl = mRealDlnaPlayUrl;
	}

	private String mRealDlnaPlayUrl;


}

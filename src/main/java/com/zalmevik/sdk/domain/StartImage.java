/*
 * Carries three start-up image URLs: one for mobile and two for TV. Each is null until set and is
 * read back unchanged. InitializationNew holds an instance in its startup_bg field.
 */
package com.zalmevik.sdk.domain;

import java.io.Serializable;

/**
 * 启动图片
 */
public class StartImage implements Serializable {
	/**
	 * 手机启动图片
	 * 
	 */
	private String mobile_startup_url;
	/**
	 * 电视图片
	 * 
	 */
	private String vision_startup_url;
	/**
	 * 电视大图
	 * 
	 */
	private String vision_bg_url;
	
	public String getMobile_startup_url() {
		return mobile_startup_url;
	}
	public void setMobile_startup_url(String mobile_startup_url) {
		this.mobile_startup_url = mobile_startup_url;
	}
	public String getVision_bg_url() {
		return vision_bg_url;
	}
	public void setVision_bg_url(String vision_bg_url) {
		this.vision_bg_url = vision_bg_url;
	}
	public String getVision_startup_url() {
		return vision_startup_url;
	}
	public void setVision_startup_url(String vision_startup_url) {
		this.vision_startup_url = vision_startup_url;
	}

	
	
	
}

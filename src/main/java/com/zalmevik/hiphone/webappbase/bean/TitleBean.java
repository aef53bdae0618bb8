/*
 * Pairs a display title with the trial-preview flag; a new instance has a null title and the flag
 * false.
 */
package com.zalmevik.hiphone.webappbase.bean;

public class TitleBean {
	
	/**
	 * true : 试看
	 * false : 正片
	 */
	private boolean isTryWatch = false;
	private String title;
	
	public boolean isTryWatch() {
		return isTryWatch;
	}
	public void setTryWatch(boolean isTryWatch) {
		this.isTryWatch = isTryWatch;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}

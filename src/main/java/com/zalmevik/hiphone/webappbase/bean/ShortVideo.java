/*
 * Holds a short video whose title and play URL may arrive either directly or nested inside
 * ShowInfo and VodInfo; the getters prefer the nested value whenever that object is present.
 */
package com.zalmevik.hiphone.webappbase.bean;

public class ShortVideo {
	
	private long id;
	
	private String title;
	
	private ShowInfo showInfo;
	
	private VodInfo vodInfo;
	
	private String play_url;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setPlay_url(String play_url) {
		this.play_url = play_url;
	}

	public String getPlay_url(){
		// A present vodInfo overwrites the stored play_url on every read, so a value from
		// setPlay_url only shows through while vodInfo is null; getTitle does the same with
		// showInfo.
		if(vodInfo!=null)
			play_url = vodInfo.getPlay_url();
		return play_url;
	}

	
	public String getTitle(){
		if(showInfo!=null)
			title = showInfo.getTitle();
		return title;
	}
	
	public class ShowInfo{
		private String title;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}
		
		
	}
	
	public class VodInfo{
		private String play_url;

		public String getPlay_url() {
			return play_url;
		}

		public void setPlay_url(String play_url) {
			this.play_url = play_url;
		}
	}
}

/*
 * Stores a channel's int id with a general icon link and a mobile icon link, and the getters
 * return them as set.
 */
package com.zalmevik.sdk.domain;

public class Channel {

	private int channel_id;
	private String icon_url;
	/**
	 * getMobile_icon_url does not fall back to icon_url when this field is empty.
	 */
	private String mobile_icon_url;

    public  void setChannel_id(int channel_id){
        this.channel_id = channel_id;
    }
    public  void setIcon_url(String icon_url){
        this.icon_url = icon_url;
    }
    public void setMobile_icon_url(String mobile_icon_url){this.mobile_icon_url = mobile_icon_url;}
    public  int getChannel_id(){
        return channel_id;
    }
    public  String getIcon_url(){
        return icon_url;
    }
    public  String getMobile_icon_url(){
        return mobile_icon_url;
    }
}

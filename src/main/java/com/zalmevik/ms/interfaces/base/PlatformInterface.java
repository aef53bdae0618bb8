package com.zalmevik.ms.interfaces.base;

import org.json.JSONObject;

/**
 * Platform queries that return a boolean. Channel list and program queries take a JSONObject,
 * while program info, EPG and volume take a String.
 */
public interface PlatformInterface {
	
	/**
	 * get the channel list
	 * */
	public boolean getChannelList(JSONObject info);
	
	/**
	 * get the channel list info
	 * */
	public boolean getChannellistInfo();

	
	/**
	 * get the cur channel all program
	 * */
	public boolean curallprogram(JSONObject j);
	
	
	/**
	 * get the program info
	 * */
	public boolean programinfo(String info);
	
	
	/**
	 * get the channel epg
	 * */
	public boolean channelepg(String info);
	
	
	/**
	 * get the sourcelist info
	 * */
	public boolean getSourceList();
	
	
	/**
	 * change the volume
	 * */
	public boolean changevolume(String info);
	
	
	/**
	 * get the volume
	 * */
	public boolean getVolume();
}

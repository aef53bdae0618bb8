package com.zalmevik.ms.interfaces.base;

import java.util.ArrayList;

/**
 * Each EPG query returns a boolean at once. CallBack has one method per query, with the count as
 * an int and the list as Strings.
 */
public interface EpgInterface {
	public interface CallBack{
		//epg common related
		public void epgCurrentChannelCallBack(String result);
		public void epgVersionCallBack(String result);
		public void epgCountCallBack(int result);
		public void epgListCallBack(ArrayList<String> epgList);
	}
	/**
	 * get the current TV playing channel
	 * */
	public boolean getCurrentChannel();
	/**
	 * get  EPG list Version
	 * */
	public boolean getEpgVersion();
	
	/**
	 * get the EPG count
	 * */
	public boolean getEpgCount();
	/**
	 * get  EPG list
	 * */
	public boolean getEpgList();
	
	public boolean sendEpgChannel(String channel);
	
	public void setEpgCallBack(CallBack callBack);
}

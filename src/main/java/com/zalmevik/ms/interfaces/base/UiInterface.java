package com.zalmevik.ms.interfaces.base;

import org.json.JSONObject;

/**
 * UI requests that return a boolean. timeSeek, icon and channel requests take a JSONObject, while
 * uninstall, source and launch take a String.
 */
public interface UiInterface {
	
	/**
	 * get the tvapp version
	 * */
	public boolean getAppVersion();
	
	/**
	 * get the app list info
	 * */
	public boolean getAppList();
	
	/**
	 * seek by the given position
	 * */
	public boolean timeSeek( JSONObject x_y);
	
	
	/**
	 * get the icon info bitmap based
	 *@param   update indicate which kind of icon Update needed
	 *
	 **/
	public boolean getAppListIcon(JSONObject update);
	
	
	/**
	 * uninstall app
	 * */
	public boolean uninstallapp(String packagename);
	
	
	/**
	 * reset iqqi input
	 * */
	public boolean resetiqqiinput();
	
	
	/**
	 * default next
	 * */
	public boolean defaultNext();
	
	
	
	/**
	 * default previous
	 * */
	public boolean defaultPrevious();
	
	
	
	/**
	 * changesource
	 * */
	public boolean changesource(String sourcename);
	
	
	

	/**
	 * changechannel
	 * */
	public boolean changechannel(JSONObject channel);

	
	/**
	 * get the tv state
	 * */
	public boolean getTvState();
	
	
	
	/**
	 * launchapp takes a single String param, and the implementation sets its format.
	 */
	public boolean launchapp(String param);
}

/*
 * Extension for hotspot settings: payloadToXML always writes the action mode and the enabled flag,
 * then picks the rest by mode. For OPEN or CLOSE it writes the name and password when requestcmd
 * is set, or else the result state; for any other mode it lists the devicesList entries as
 * resource elements under root.
 */
package com.beltenor.base.pakects.extensions;

import com.beltenor.base.pakects.TopCommonPacketExtension;
import com.beltenor.base.pakects.iqs.WifiHotspotSettingBean;

import org.jivesoftware.smack.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class WifiSpotSettingExt extends TopCommonPacketExtension {

	public String ssid;
	public String pwd;
	/**
	 * Starts as OPEN, so an instance whose mode is never changed takes the OPEN or CLOSE branch.
	 */
	public WifiHotspotSettingBean.ApActionMode defaultMode = WifiHotspotSettingBean.ApActionMode.OPEN;
	public boolean result;
	public boolean isApEnabled;
	public List<String> devicesList = new ArrayList<String>();
	public boolean requestcmd;
	
	public WifiSpotSettingExt(){
		super("query", "http://www.igrs.org/wifi_spot_setting_request");
	}
	
	@Override
	public String payloadToXML() {
		StringBuilder bf = new StringBuilder(100);
		addSingleItem(bf, "play", defaultMode.name());
		addSingleItem(bf, "status", String.valueOf(isApEnabled));
		if(defaultMode == WifiHotspotSettingBean.ApActionMode.CLOSE || defaultMode == WifiHotspotSettingBean.ApActionMode.OPEN){
			if(requestcmd){
				addSingleItem(bf, "name", StringUtils.escapeForXML(ssid));
				addSingleItem(bf, "pwd", StringUtils.escapeForXML(pwd));
			}else{
				addSingleItem(bf, "state", String.valueOf(result));
			}
		}else{
			addIgrsItemStart(bf, "root");
			for(String item : devicesList){
				addSingleItem(bf, "resource", StringUtils.escapeForXML(item));
			}
			addIgrsItemEnd(bf, "root");
		}
		return bf.toString();
	}

}

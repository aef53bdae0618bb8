/*
 * Carries a Wi-Fi hotspot command and its reply as a query element. payloadToXML builds the body
 * from defaultMode, requestcmd and the hotspot fields, and fromXML fills the same fields back from
 * incoming XML. The requestcmd flag picks which of two namespaces getNamespace returns. For OPEN
 * or CLOSE it also decides whether credentials or the result state are written.
 */
package com.beltenor.base.pakects.iqs;

import com.beltenor.base.beans.IgrsBaseBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Wifi 热点设置
 * 
 */
public class WifiHotspotSettingBean extends IgrsBaseBean{


	private static final long serialVersionUID = 9210895509335433685L;

	/**
	 * 热点SSID
	 */
	public String ssid;
	
	/**
	 * 热点密码
	 */
	public String pwd;
	
	public ApActionMode defaultMode=ApActionMode.OPEN;

	/**
	 * 用于数据请求
	 */
	public boolean requestcmd;
	
	/**
	 *WIFI设置 请求的结果返回，true，请求成功，false,请求失败 
	 */
	public boolean result;
	
		
	/**
	 * 热点是否开启
	 */
	public boolean isApEnabled;

	/**
	 * Filled by fromXML with one entry per resource element; entries are appended, so parsing
	 * twice into one bean keeps the earlier ones.
	 */
	public List<String> devicesList = new ArrayList<String>();

	public enum ApActionMode{
		OPEN,
		CLOSE,
		GETDEVICES
	}



	@Override
	public void fromXML(XmlPullParser parser) throws Exception {

		boolean done = false;

		while (!done) {
			try {
				int eventType = parser.next();
				String TagName = parser.getName();

				if (eventType == XmlPullParser.START_TAG) {

					if (TagName.equals("play")) {
						// An unknown play value makes valueOf throw IllegalArgumentException,
						// which the catches below do not handle, so it leaves fromXML.
						defaultMode = ApActionMode.valueOf(parser.nextText());
					} 
					else if(TagName.equals("state")){
						result = Boolean.parseBoolean(parser.nextText());
					}
					else if(TagName.equals("resource")){
						devicesList.add(parser.nextText());
					}
					else if(TagName.equals("name"))
					{
						ssid = parser.nextText()
								;
					}
					else if(TagName.equals("pwd"))
					{
						pwd = parser.nextText();
					}
					else if(TagName.equals("status"))
					{
						isApEnabled = Boolean.parseBoolean(parser.nextText());
					}

				} else if (eventType == XmlPullParser.END_TAG) {
					// Only the closing query tag ends the loop; closing tags of inner elements are
					// passed over.
					if (TagName.equals("query")) {
						done = true;
					}
				}

			}  catch (XmlPullParserException e) {
				e.printStackTrace();
				// A parser or read error is printed and ends parsing, keeping any fields already
				// set.
				break;
			} catch (IOException e) {
				e.printStackTrace();
				break;
			}
		}

	}

	@Override
	public String getChildElement() {
		
		return "query";
	}

	@Override
	public String getNamespace() {
	if(requestcmd)
		return "http://www.igrs.org/wifi_spot_setting_request";
	return "http://www.igrs.org/wifi_spot_setting_REPONSE";
	}

	@Override
	public String payloadToXML() {
		StringBuilder sb=new StringBuilder(100);
		
		// play and status are written for every mode.
		addSingleItem(sb, "play",defaultMode.name());
		addSingleItem(sb, "status",String.valueOf(isApEnabled));
		// OPEN and CLOSE share one layout: a request carries name and pwd, and a reply carries
		// state. GETDEVICES instead wraps each devicesList entry as a resource inside root.
		if(defaultMode==ApActionMode.CLOSE||defaultMode==ApActionMode.OPEN)
		{
			if(requestcmd)
			{
				addSingleItem(sb, "name",ssid);
				addSingleItem(sb, "pwd",pwd);
			}
			else 
			{
				addSingleItem(sb, "state",String.valueOf(result));
			}
			
			}

		else
		{
			addIgrsItemStart(sb, "root");
			for(String s:devicesList)
				addSingleItem(sb, "resource",s);
			addIgrsItemEnd(sb, "root");
		}



		return sb.toString();
	}
}

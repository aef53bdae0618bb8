/*
 * Builds the payload of an EPG service query. As a request it writes vendor, paging and pwd items;
 * otherwise it switches to the response namespace and wraps every entry of the services list,
 * which callers fill through getServices, inside a serviceList element.
 */
package com.beltenor.base.pakects.iqs;

import com.beltenor.base.lan.beans.RequstEpgChanelBean;
import com.beltenor.base.pakects.TopBaseIQ;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class EPGChannelIQ extends TopBaseIQ {
	private List<RequstEpgChanelBean.EPGService> services;
	private boolean isRequest;
	private String vendor;
	private int currentPage;
	private int pageSize;
	private String pwd;

	public EPGChannelIQ() {
		super("query", "http://www.igrs.org/av/epg-service-request");
		isRequest=true;
		services=new ArrayList<RequstEpgChanelBean.EPGService>();
	}
	
	public List<RequstEpgChanelBean.EPGService> getServices() {
		return services;
	}

	/**
	 * Ampersands are replaced first so the entities added afterwards are not escaped a second
	 * time; "a<b&c" becomes "a&lt;b&amp;c".
	 */
	private static String escapeXml(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

	@Override
	public String payloadToXML() {
		StringBuilder buf = new StringBuilder(100);
		if(isRequest){
			addSingleItem(buf, "vendor", vendor==null?"":escapeXml(vendor));
			// currentPage and pageSize go out as 0 when never assigned.
			addSingleItem(buf, "currentPage", String.valueOf(currentPage));
			addSingleItem(buf, "pageSize", String.valueOf(pageSize));
			addSingleItem(buf, "pwd", pwd==null?"":escapeXml(pwd));
		}else{
			// Serializing in response mode changes this object's namespace as a side effect, so
			// later calls keep the response namespace.
			this.setNamespace("http://www.igrs.org/av/epg-service-response");
			addIgrsItemStart(buf, "serviceList");
			for (RequstEpgChanelBean.EPGService epgService : services) {
				addSingleItem(buf, "service", epgService.payloadToXML());
			}
			addIgrsItemEnd(buf, "serviceList");
		}
		return buf.toString();

	}

}

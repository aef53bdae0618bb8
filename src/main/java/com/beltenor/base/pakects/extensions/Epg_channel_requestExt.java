/*
 * Request extension for one page of the channel list: writes vendor, currentPage, pageSize and pwd
 * as child elements of a query element in the epg-service-request namespace. Null strings are
 * written as empty elements and other strings are escaped.
 */
package com.beltenor.base.pakects.extensions;

import com.beltenor.base.pakects.TopCommonPacketExtension;

import org.jivesoftware.smack.util.StringUtils;

public class Epg_channel_requestExt extends TopCommonPacketExtension {

	
	/**
	 * Paging fields that are never set are sent as 0.
	 */
	public int currentPage;
	public int pageSize;
	
	public String vendor;
	public String pwd;
	
	protected Epg_channel_requestExt(String elementName, String nameSpace) {
		super(elementName, nameSpace);
	}
	
	public Epg_channel_requestExt(){
		super("query", "http://www.igrs.org/av/epg-service-request");
	}

	@Override
	public String payloadToXML() {
		StringBuilder bf = new StringBuilder(100);
		addSingleItem(bf, "vendor", vendor == null?"":StringUtils.escapeForXML(vendor));
		addSingleItem(bf, "currentPage", String.valueOf(currentPage));
		addSingleItem(bf, "pageSize", String.valueOf(pageSize));
		addSingleItem(bf, "pwd", pwd == null || pwd.equalsIgnoreCase("")?"":StringUtils.escapeForXML(pwd));
		return bf.toString();
	}

}

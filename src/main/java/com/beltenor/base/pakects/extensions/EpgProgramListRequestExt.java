/*
 * Request extension for program listings: a query element in the epg-info-request namespace that
 * holds one child element per field, in a fixed order. Callers set the public fields directly
 * before toXML runs; null strings become empty elements and other strings are XML-escaped.
 */
package com.beltenor.base.pakects.extensions;

import com.beltenor.base.pakects.TopCommonPacketExtension;

import org.jivesoftware.smack.util.StringUtils;

public class EpgProgramListRequestExt extends TopCommonPacketExtension {

	
	/**
	 * Paging values are written as decimal integers and are 0 when not set.
	 */
	public int currentPage;
	public int pageSize;
	/**
	 * 节目名称
	 */
	public String searchWord;
	/**
	 * 开始时间
	 */
	public String startTime;
	/**
	 * 结束时间
	 */
	public String endTime;
	
	/**
	 * 服务ID
	 */
	public String serviceId;
	/**
	 * 频率
	 */
	public String frequency;
	/**
	 * 节目预告的天数
	 */
	public String day;
	
	public String vendor;
	
	public String pwd;
	public String eventId;

	protected EpgProgramListRequestExt(String elementName, String nameSpace) {
		super(elementName, nameSpace);
	}

	public EpgProgramListRequestExt(){
		super("query", "http://www.igrs.org/av/epg-info-request");
	}
	
	@Override
	public String payloadToXML() {
		StringBuilder bf = new StringBuilder(100);
		addSingleItem(bf, "searchWord", searchWord == null?"":StringUtils.escapeForXML(searchWord));
		addSingleItem(bf, "serviceId", serviceId == null?"":StringUtils.escapeForXML(serviceId));
		addSingleItem(bf, "frequency", frequency == null?"":StringUtils.escapeForXML(frequency));
		addSingleItem(bf, "day", day == null?"":StringUtils.escapeForXML(day));
		addSingleItem(bf, "startTime", startTime == null?"":StringUtils.escapeForXML(startTime));
		addSingleItem(bf, "endTime", endTime == null?"":StringUtils.escapeForXML(endTime));
		addSingleItem(bf, "vendor", vendor == null?"":StringUtils.escapeForXML(vendor));
		addSingleItem(bf, "currentPage", String.valueOf(currentPage));
		addSingleItem(bf, "pageSize", String.valueOf(pageSize));
		// Here an empty string is also mapped explicitly to an empty element, e.g. null, "" and
		// "a&b" give <pwd></pwd>, <pwd></pwd> and <pwd>a&amp;b</pwd>.
		addSingleItem(bf, "pwd", pwd == null || pwd.equalsIgnoreCase("")?"":StringUtils.escapeForXML(pwd));
		addSingleItem(bf, "eventId", eventId == null?"":StringUtils.escapeForXML(eventId));
		return bf.toString();
	}

}

/*
 * Response extension listing programs: callers add EPGProgram items to the list returned by
 * getEpgProgramList, and payloadToXML wraps each program's own payloadToXML in a program element
 * inside one EPG element.
 */
package com.beltenor.base.pakects.extensions;

import com.beltenor.base.lan.beans.EPGTvListBean;
import com.beltenor.base.pakects.TopCommonPacketExtension;

import java.util.ArrayList;
import java.util.List;

public class RequestEPGTVListExt extends TopCommonPacketExtension {

	private List<EPGTvListBean.EPGProgram> epgProgramList = null;

	public RequestEPGTVListExt() {
		super("query", "http://www.igrs.org/av/epg-info-response");
		epgProgramList = new ArrayList<EPGTvListBean.EPGProgram>();
	}
	
	protected RequestEPGTVListExt(String elementName, String nameSpace) {
		super(elementName, nameSpace);
	}

	public List<EPGTvListBean.EPGProgram> getEpgProgramList() {
		return epgProgramList;
	}

	@Override
	public String payloadToXML() {
		StringBuilder bf = new StringBuilder(100);
		addElementStart(bf, "EPG");
		// Items appear in list order, and an empty list yields <EPG></EPG>.
		for(EPGTvListBean.EPGProgram program : epgProgramList){
			addSingleItem(bf, "program", program.payloadToXML());
		}
		addElementEnd(bf, "EPG");
		return bf.toString();
	}

}

/*
 * Serializes a list of EPG programs as one EPG element holding a program item per entry, with each
 * program supplying its own XML. Callers add programs to the live list returned by
 * getEpgProgramList before serializing.
 */
package com.beltenor.base.pakects.iqs;

import com.beltenor.base.lan.beans.EPGTvListBean;
import com.beltenor.base.pakects.TopBaseIQ;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class RequestEPGTVListIQ extends TopBaseIQ {
	
	private List<EPGTvListBean.EPGProgram> epgProgramList = null;
	
	public RequestEPGTVListIQ() {
		super("query", "http://www.igrs.org/av/epg-service-response");
		epgProgramList = new ArrayList<EPGTvListBean.EPGProgram>();
	}

	public List<EPGTvListBean.EPGProgram> getEpgProgramList() {
		return epgProgramList;
	}



	@Override
	public String payloadToXML() {
		StringBuilder buf = new StringBuilder(100);
		
		addIgrsItemStart(buf, "EPG");
		// An empty list yields just the EPG start and end markers.
		for (EPGTvListBean.EPGProgram program : epgProgramList) {
			addSingleItem(buf, "program", program.payloadToXML());
		}
		addIgrsItemEnd(buf, "EPG");
		return buf.toString();
	}

}

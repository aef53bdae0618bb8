/*
 * Extension that collects EPGService entries in a list callers fill through getServices, then
 * renders them inside one serviceList element.
 */
package com.beltenor.base.pakects.extensions;

import com.beltenor.base.lan.beans.RequstEpgChanelBean;
import com.beltenor.base.pakects.TopCommonPacketExtension;

import java.util.ArrayList;
import java.util.List;

/**
 * A TV's answer to a channel list request: its services, in the layout RequstEpgChanelBean reads.
 */
public class RequestReplyEpgChanelExt extends TopCommonPacketExtension {

	private final List<RequstEpgChanelBean.EPGService> services = new ArrayList<RequstEpgChanelBean.EPGService>();

	public RequestReplyEpgChanelExt() {
		super("query", "http://www.igrs.org/av/epg-service-response");
	}

	/**
	 * Returns the live list, not a copy; add services here before the extension is written.
	 */
	public List<RequstEpgChanelBean.EPGService> getServices() {
		return services;
	}

	@Override
	public String payloadToXML() {
		StringBuilder bf = new StringBuilder(100);
		addIgrsItemStart(bf, "serviceList");
		for (RequstEpgChanelBean.EPGService srv : services) {
			// Each service's own XML becomes the content of one service element; an empty list
			// gives only the serviceList start and end.
			addSingleItem(bf, "service", srv.payloadToXML());
		}
		addIgrsItemEnd(bf, "serviceList");
		return bf.toString();
	}
}

/*
 * Extension describing a play request with two groups of service id, frequency and name: the play
 * group built from the play* fields and the push group built from the push* fields, both inside a
 * root element. Null fields become empty elements and the others are escaped.
 */
package com.beltenor.base.pakects.extensions;

import com.beltenor.base.pakects.TopCommonPacketExtension;

import org.jivesoftware.smack.util.StringUtils;

public class Epg_playingExy extends TopCommonPacketExtension {


	protected Epg_playingExy(String elementName, String nameSpace) {
		super(elementName, nameSpace);
	}

	public Epg_playingExy() {
		super("query", "http://www.igrs.org/av/epg-play-request");
	}

	public String playServiceId;
	public String playFrequency;
	public String playName;
	/**
	 * Written as the playName element of the push group, not the play group.
	 */
	public String playName2;
	public String pushServiceId;
	public String pushFrequency;

	@Override
	public String payloadToXML() {

		StringBuilder bf = new StringBuilder(100);
		addIgrsItemStart(bf, "root");
		addIgrsItemStart(bf, "play");
		addSingleItem(bf, "serviceId", playServiceId == null ? ""
				: StringUtils.escapeForXML(playServiceId));
		addSingleItem(bf, "frequency", playFrequency == null ? ""
				: StringUtils.escapeForXML(playFrequency));
		addSingleItem(bf, "playName", playName == null ? "" : StringUtils.escapeForXML(playName));
		addIgrsItemEnd(bf, "play");
		addIgrsItemStart(bf, "push");
		addSingleItem(bf, "serviceId", pushServiceId == null ? ""
				: StringUtils.escapeForXML(pushServiceId));
		addSingleItem(bf, "frequency", pushFrequency == null ? ""
				: StringUtils.escapeForXML(pushFrequency));
		addSingleItem(bf, "playName", playName2 == null ? "" : StringUtils.escapeForXML(playName2));
		addIgrsItemEnd(bf, "push");
		addIgrsItemEnd(bf, "root");
		return bf.toString();
	}

}

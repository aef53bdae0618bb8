/*
 * Base for custom IQ stanzas that addresses every new instance to the host read from config key
 * igrs.server.host and offers helpers that append XML fragments to a StringBuilder. Each helper
 * exists in two forms: one writes into the shared bf field created in the constructor, the other
 * writes into a builder passed by the caller, whose parameter shadows the field. Tag names, values
 * and codes are inserted verbatim, so the output is well formed only when callers open and close
 * tags in matching order.
 */
package com.beltenor.base.pakects;

import com.beltenor.base.android.util.Config;

import org.jivesoftware.smack.packet.IQ;

public abstract class BaseDefaultIQ extends IQ {

	/**
	 * Shared buffer for the helper forms that take no builder; it starts with capacity 100 and
	 * nothing here clears it, so successive calls keep appending to the same text.
	 */
	protected StringBuilder bf = null;
	
	public BaseDefaultIQ(){
		super();
		setTo(Config.getKey("igrs.server.host"));
		bf = new StringBuilder(100);
	}
	

	protected void addIgrsNameSpace(String nameSpaceText, String value) {
		bf.append("<" + nameSpaceText + " xmlns=");
		bf.append(new StringBuilder(String.valueOf('"')).append(value).append('"')
				.append(">").toString());
	}
	
	protected void addIgrsItemStart(String tagName){
		bf.append("<" + tagName + ">");
	}
	
	protected void addIgrsItemEnd(String tagName){
		bf.append("</" + tagName + ">");
	}
	
	protected void addSingleItem(String tagName, String item) {
		bf.append("<" + tagName + ">");
		bf.append(item);
		bf.append("</" + tagName + ">");
	}
	
	/**
	 * The type attribute is fixed to cancel and the type argument names the condition child, e.g.
	 * code 404 and type item-not-found give <error code="404" type="cancel"><item-not-found
	 * xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error>.
	 */
	protected void addError(String code , String type){
		bf.append("<error code=\"" + code + "\" type=\"cancel\">");
		bf.append("<" + type + " xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/>");
		bf.append("</error>");
	}
	
	/**
	 * Writes an opening tag with one arbitrary attribute, e.g. (bf, "query", "id", "7") appends
	 * <query id="7">.
	 */
	protected void addIgrsNameSpace(StringBuilder bf, String nameSpaceText, String key, String value) {
		bf.append("<" + nameSpaceText + " " + key + "=");
		bf.append(new StringBuilder(String.valueOf('"')).append(value).append('"')
				.append(">").toString());
	}

	protected void addIgrsNameSpace(StringBuilder bf, String nameSpaceText, String value) {
		bf.append("<" + nameSpaceText + " xmlns=");
		bf.append(new StringBuilder(String.valueOf('"')).append(value).append('"')
				.append(">").toString());
	}
	
	protected void addIgrsItemStart(StringBuilder bf, String tagName){
		bf.append("<" + tagName + ">");
	}
	
	protected void addIgrsItemEnd(StringBuilder bf, String tagName){
		bf.append("</" + tagName + ">");
	}
	
	protected void addSingleItem(StringBuilder bf, String tagName, String item) {
		bf.append("<" + tagName + ">");
		bf.append(item);
		bf.append("</" + tagName + ">");
	}
	
	protected void addError(StringBuilder bf, String code , String type){
		bf.append("<error code=\"" + code + "\" type=\"cancel\">");
		bf.append("<" + type + " xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/>");
		bf.append("</error>");
	}
}

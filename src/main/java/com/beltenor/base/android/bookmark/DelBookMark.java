/*
 * Builds an IQ of type SET under the remove namespace whose payload is a single bookmark element
 * holding the id of the bookmark to delete.
 */
package com.beltenor.base.android.bookmark;

import com.beltenor.base.pakects.TopBaseIQ;

import org.jivesoftware.smack.packet.IQ;

/**
 * 删除书签协议
 * 
 */
public class DelBookMark extends TopBaseIQ {

	/**
	 * 书签ID 
	 */
	private String id;
	/**
	 * 构造
	 * @param id 书签ID
	 */
	public DelBookMark(String id) {
		super("query", "http://www.igrs.org/spec2.0/basic#bookmark#remove");
		this.setType(IQ.Type.SET);
		this.id = id;
	}

	@Override
	public String payloadToXML() {
		StringBuilder bf = new StringBuilder(100);
		super.addIgrsItemStart(bf, "bookmark");
		super.addSingleItem(bf, "id", id);
		super.addIgrsItemEnd(bf, "bookmark");
		// The result is trimmed, so leading or trailing whitespace around the bookmark element is
		// dropped.
		return bf.toString().trim();
	}

}

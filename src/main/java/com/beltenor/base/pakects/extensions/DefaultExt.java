/*
 * Extension whose payload is a caller-supplied string, emitted verbatim inside the element with
 * the given name and namespace.
 */
package com.beltenor.base.pakects.extensions;

import com.beltenor.base.pakects.TopCommonPacketExtension;

public class DefaultExt extends TopCommonPacketExtension {

	private String content;
	
	public DefaultExt(String elementName, String nameSpace , String content) {
		super(elementName, nameSpace);
		this.content = content;
	}

	@Override
	public String payloadToXML() {
		return content;
	}

}

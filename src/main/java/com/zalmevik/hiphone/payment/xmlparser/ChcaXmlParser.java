/*
 * Subclasses read data in parse() and store a ChcaDataReply in result; getResult stays null until
 * parse has run.
 */
package com.zalmevik.hiphone.payment.xmlparser;

import com.zalmevik.hiphone.payment.bean.ChcaDataReply;

/**
 * Base of the pay server XML parsers: set the data, parse, then read the result.
 */
public abstract class ChcaXmlParser {
	protected String data;
	protected ChcaDataReply result;

	public void setData(String data) {
		this.data = data;
	}

	public abstract void parse();

	public ChcaDataReply getResult() {
		return result;
	}

	/**
	 * Parses an integer code; text that is not a number gives -1.
	 */
	protected int intJust(String value) {
		try {
			// Surrounding spaces are trimmed first, so " 0 " gives 0; a null value throws
			// NullPointerException, because only NumberFormatException is caught.
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}

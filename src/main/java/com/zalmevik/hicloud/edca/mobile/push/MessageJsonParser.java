/*
 * Base class for the push JSON parsers. Callers set data, call parse(), then read result, which
 * each subclass fills with its own BaseInfo subtype.
 */
package com.zalmevik.hicloud.edca.mobile.push;

import com.zalmevik.hitv.hicloud.bean.global.BaseInfo;

public abstract class MessageJsonParser {
	protected static final String TAG = "MessageJsonParser";
	protected String data = "";
	protected BaseInfo result;
	
	public MessageJsonParser() {
		
	}
	
	public MessageJsonParser(String data) {
		this.data = data;
	}
	
	public void setData(String data) {
		this.data = data;
	}
	
	public BaseInfo getResult() {
		return result;
	}
	
	/**
	 * parse json
	 */
	public abstract void parse();
}

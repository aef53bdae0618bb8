/*
 * Sends a new location as a SET query in the modify#location namespace with one location child.
 */
package com.beltenor.base.android.packet;

import com.beltenor.base.pakects.BaseDefaultIQ;

import org.jivesoftware.smack.packet.IQ;

/**
 * 
 * 描述：修改位置
 */
public class IgrsLocation extends BaseDefaultIQ  {
	
	private String location = null;
	
	/**
	 * 构造函数
	 */
	public IgrsLocation() {
		super();
	}
	
	/**
	 * 构造函数
	 * @param location
	 */
	public IgrsLocation(String location) {
		super();
		this.setType(IQ.Type.SET);
		this.location = location;
	}

	@Override
	public String getChildElementXML() {
		// Uses a local builder passed to each helper rather than the inherited one, so the result
		// depends only on location.
		StringBuilder bf = new StringBuilder(100);
		super.addIgrsNameSpace(bf,"query", "http://www.igrs.org/spec2.0/basic#modify#location");
		super.addSingleItem(bf,"location", this.location);
		super.addIgrsItemEnd(bf,"query");
		return bf.toString().trim();
	}
}

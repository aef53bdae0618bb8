/*
 * An IQ of type set whose child is a query element in the bind namespace, holding username, hardid
 * and verifycode items in that order.
 */
package com.beltenor.base.android.packet;

import com.beltenor.base.pakects.BaseDefaultIQ;

import org.jivesoftware.smack.packet.IQ;

/**
 * A user's request to bind a device with the device's verify code (the counterpart of
 * IgrsUnBind).
 */
public final class IgrsUserBindDevice extends BaseDefaultIQ {

	private final String hardid;
	private final String username;
	private final String verifycode;

	public IgrsUserBindDevice(final String hardid, final String username, final String verifycode) {
		super();
		// The type is fixed to set here; nothing in this class changes it.
		this.setType(IQ.Type.SET);
		this.hardid = hardid;
		this.username = username;
		this.verifycode = verifycode;
	}

	@Override
	public String getChildElementXML() {
		// bf is replaced on every call, so calling this twice gives the same XML rather than
		// doubled text; the add helpers write into this buffer.
		bf = new StringBuilder(100);
		super.addIgrsNameSpace("query", "http://www.igrs.org/spec2.0/basic#bind");
		super.addSingleItem("username", this.username);
		super.addSingleItem("hardid", this.hardid);
		super.addSingleItem("verifycode", this.verifycode);
		super.addIgrsItemEnd("query");
		return bf.toString().trim();
	}
}

/*
 * Creates a message of normal type addressed to the given recipient, or to the value of the
 * igrs.server.host key when the recipient is null.
 */
package com.beltenor.base.android.packet;

import com.beltenor.base.android.util.Config;

import org.jivesoftware.smack.packet.Message;

public class IgrsMessage extends Message {

	public IgrsMessage(String to) {
		super();
		if (to == null) {
			this.setTo(Config.getKey("igrs.server.host"));
		} else {
			this.setTo(to);
		}
		
		this.setType(Type.normal);
	}
}

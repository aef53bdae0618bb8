/*
 * Smack packet extension written as an "igrs" element in the user-bind-device namespace, carrying
 * a verification code as its "verifycode" value.
 */
package com.beltenor.base.wan.binds;

import org.jivesoftware.smack.packet.DefaultPacketExtension;

public class UserBindDeviceExtension extends DefaultPacketExtension {
	public static String NAME = "igrs";
	public static String XMLNS = "http://www.igrs.org/userbinddevice";

	private String verifyCode;


	public UserBindDeviceExtension() {
		this(NAME, XMLNS);
	}

	public UserBindDeviceExtension(String name, String xmlns) {
		super(name, xmlns);
	}

	public String getVerifyCode() {
		return verifyCode;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
		// Mirrors the code into the extension's values, so it appears in the packet XML.
		setValue("verifycode", verifyCode);
	}
	


}

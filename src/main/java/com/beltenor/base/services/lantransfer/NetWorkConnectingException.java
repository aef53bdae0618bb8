/*
 * Unchecked, so it can leave a send without a throws clause; it carries only a message.
 */
package com.beltenor.base.services.lantransfer;

/**
 * A LAN peer could not be reached to send to.
 */
public class NetWorkConnectingException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public NetWorkConnectingException(String message) {
		super(message);
	}
}

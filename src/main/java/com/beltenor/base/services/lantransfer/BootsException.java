/*
 * Checked, so callers that start the LAN service must handle it; the second constructor keeps the
 * underlying cause.
 */
package com.beltenor.base.services.lantransfer;

/**
 * The LAN service could not start.
 */
public class BootsException extends Exception {

	private static final long serialVersionUID = 1L;

	public BootsException(String message) {
		super(message);
	}

	public BootsException(String message, Throwable cause) {
		super(message, cause);
	}
}

/*
 * Declares boolean-returning senders for key, game-control and mouse command strings.
 */
package com.zalmevik.ms.interfaces.base;

public interface KeyInterface {
	public boolean sendKeyCmd(String key, int keyType);
	public boolean sendHsGameControlCmd(String hsGameControlcmd);
	public boolean sendMouseCmd(String mouseCmd);
}

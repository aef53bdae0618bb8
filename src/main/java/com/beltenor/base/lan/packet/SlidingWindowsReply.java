/*
 * Per-peer timing state whose public fields callers update; isNotNeedAck compares a time against
 * the last acknowledgement.
 */
package com.beltenor.base.lan.packet;

/**
 * When the acknowledged sending to a peer began and when it was last acknowledged. Within the
 * window after the last acknowledgement, packets go out without waiting for one.
 */
public class SlidingWindowsReply {

	/** How long an acknowledgement covers the packets after it, in milliseconds. */
	public static final long WINDOW = 5 * 1000L;

	public long beginTime;

	public long lastAckTime;

	/**
	 * e.g. with lastAckTime 10000, now 14999 gives 4999 < 5000 and needs no ack, while now 15000
	 * needs one; with lastAckTime still 0, any now of 5000 or more needs one.
	 */
	public boolean isNotNeedAck(long now) {
		return now - lastAckTime < WINDOW;
	}
}

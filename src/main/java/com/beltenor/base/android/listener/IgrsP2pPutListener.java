/*
 * One callback taking the percentage sent as an int.
 */
package com.beltenor.base.android.listener;

/**
 * Given the progress, in percent, of a file being sent to a peer.
 */
public interface IgrsP2pPutListener {

	void send_Status(int percent);
}

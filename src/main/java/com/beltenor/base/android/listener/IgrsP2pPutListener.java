package com.beltenor.base.android.listener;

/**
 * Given the progress, in percent, of a file being sent to a peer, or -1 when the peer refuses it,
 * it fails or it is cancelled.
 */
public interface IgrsP2pPutListener {

	void send_Status(int percent);
}

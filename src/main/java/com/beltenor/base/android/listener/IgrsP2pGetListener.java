package com.beltenor.base.android.listener;

/**
 * Given the progress, in percent, of a file being fetched from a peer, or -1 when the transfer
 * fails or is cancelled.
 */
public interface IgrsP2pGetListener {

	void receive_Progress(int percent);
}

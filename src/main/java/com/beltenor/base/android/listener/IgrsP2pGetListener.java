/*
 * One callback taking the percentage as an int.
 */
package com.beltenor.base.android.listener;

/**
 * Given the progress, in percent, of a file being fetched from a peer.
 */
public interface IgrsP2pGetListener {

	void receive_Progress(int percent);
}

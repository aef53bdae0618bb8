/*
 * Given the offering peer's id, the context string and the IgrsFileTransferRequest for the offer.
 */
package com.beltenor.base.android.listener;

import com.beltenor.base.android.factory.IgrsFileTransferRequest;

/**
 * Told when a peer offers to send a file.
 */
public interface IgrsP2pListener {

	void p2p_Put_Notify(String igrsId, String context, IgrsFileTransferRequest request);
}

/*
 * One entry point for each kind of LAN payload; each call passes one received item on and returns
 * nothing.
 */
package com.beltenor.base.providers.tvs;

import com.beltenor.base.beans.IgrsBaseBean;
import com.beltenor.base.pakects.TopCommonPacketExtension;
import com.beltenor.base.protocol.IQImpl;

/**
 * Hands what the LAN receives (an extension from a peer, an IQ, or a bean) on to the clients.
 */
public interface DevicesInfoCallback {

	void packetExtcallback(String from, String errorMsg, TopCommonPacketExtension payload);

	void packetIQcallback(IQImpl iq);

	void pakcetBeanBack(IgrsBaseBean payload);
}

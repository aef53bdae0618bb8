/*
 * Callback pair for recommendations: server ones arrive as a raw IQ, LAN ones as an already parsed
 * media extension.
 */
package com.beltenor.base.lan.listener;

import com.beltenor.base.pakects.extensions.ResourceMultiMediaPacketExtension;

import org.jivesoftware.smack.packet.IQ;

/**
 * Told of the media that peers recommend, from the server (as an IQ) or from the LAN.
 */
public interface IgrsLanRecommendListener {

	void receiveWanRecommend(String serviceName, IQ iq);

	void receiveLanRecommend(String serviceName, ResourceMultiMediaPacketExtension payload);
}

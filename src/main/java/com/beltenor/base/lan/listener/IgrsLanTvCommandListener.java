/*
 * Callbacks for peer traffic: answers tied to a packet id, terminal control commands as parsed
 * extensions, and remote-control commands split into type, parameter, control and value strings.
 */
package com.beltenor.base.lan.listener;

import com.beltenor.base.pakects.TopCommonPacketExtension;
import com.beltenor.base.pakects.extensions.TvCommandPacketExtension;

/**
 * Told of the answers and terminal commands that LAN peers send.
 */
public interface IgrsLanTvCommandListener {

	/** A peer's answer to an earlier request; errorMsg carries the packet id. */
	void replyForAnswer(String serviceName, String errorMsg, TopCommonPacketExtension payload);

	void receiveTerminalControl(String serviceName, String errorMsg, TvCommandPacketExtension payload);

	void remoteControl(String from, String errorMsg, String cmdType, String cmdParam, String cmdCtrl, String cmdValue);
}

/*
 * Takes the same arguments as a normal message, plus the RealTimeMsgType.
 */
package com.beltenor.base.android.listener;

import com.beltenor.base.android.util.IgrsType;

/**
 * Given the real-time messages that arrive in a namespace it listens to.
 */
public interface IgrsRealTimeMsgListener {

	void processRealTimeMsg(String sender, String resource, String namespace, String content, IgrsType.RealTimeMsgType type);
}

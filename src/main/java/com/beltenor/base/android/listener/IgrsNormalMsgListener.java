/*
 * Given the sender, its resource, the namespace and the text content of each message.
 */
package com.beltenor.base.android.listener;

/**
 * Given the normal messages that arrive in a namespace it listens to.
 */
public interface IgrsNormalMsgListener {

	void processNormalMsg(String sender, String resource, String namespace, String content);
}

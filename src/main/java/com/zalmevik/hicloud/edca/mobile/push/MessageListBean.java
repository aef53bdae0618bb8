/*
 * Wraps the messages of one push list response; the getter returns the very list held, not a copy,
 * so changes made through it show up here too.
 */
package com.zalmevik.hicloud.edca.mobile.push;

import com.zalmevik.hitv.hicloud.bean.global.BaseInfo;

import java.util.List;

public class MessageListBean extends BaseInfo {

	private static final long serialVersionUID = 4087396142245736113L;
	/**
	 * Stays null when the response carried no msgs array.
	 */
	private List<MessageInfo> messageList;

	public List<MessageInfo> getMessageList() {
		return messageList;
	}

	public void setMessageList(List<MessageInfo> messageList) {
		this.messageList = messageList;
	}
}

/*
 * Pairs each kind of message with a target: users are addressed by id and resource, devices by
 * uid. Each send returns an int status, and listeners are added per namespace.
 */
package com.beltenor.base.android;

import com.beltenor.base.android.listener.IgrsNormalMsgListener;
import com.beltenor.base.android.listener.IgrsRealTimeMsgListener;
import com.beltenor.base.android.util.IgrsType;

/**
 * The SDK's messages between users and devices: normal and real-time ones, and their listeners by namespace.
 */
public interface IgrsApplication {

	void addIgrsNormalMsgListener_To_User(IgrsNormalMsgListener normalMsgListener, String namespace);

	void addIgrsRealTimeMsgListener_To_User(IgrsRealTimeMsgListener realTimeMsgListener, String namespace);

	void addIgrsRealTimeMsgListener_To_Device(IgrsRealTimeMsgListener realTimeMsgListener, String namespace);

	void addIgrsNormalMsgListener_To_Device(IgrsNormalMsgListener normalMsgListener, String namespace);

	int igrs_Send_Normal_Msg_To_User(String userId, String userResource, String namespace, String content);

	int igrs_Send_Normal_Msg_To_Device(String deviceUid, String namespace, String content);

	/**
	 * Real-time variants add a RealTimeMsgType argument that the normal ones lack.
	 */
	int igrs_Send_RealTime_Msg_To_User(String userId, String userResource, String namespace, String content, IgrsType.RealTimeMsgType type);

	int igrs_Send_RealTime_Msg_To_Device(String deviceUid, String namespace, String content, IgrsType.RealTimeMsgType type);
}

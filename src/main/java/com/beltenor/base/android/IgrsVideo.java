/*
 * Each send names its target by id, carries an xml string (a body for TV commands) and returns an
 * int code. The IgrsVideoListener instances added here have one notify method per kind.
 */
package com.beltenor.base.android;

import com.beltenor.base.android.listener.IgrsVideoListener;

/**
 * The SDK's video sharing: recommending media, keys and commands to devices and users.
 */
public interface IgrsVideo {

	void addIgrsVideoListener(IgrsVideoListener listener);

	void removeIgrsVideoListener(IgrsVideoListener listener);

	int igrs_Video_Recommend_To_Device(String igrsDeviceId, String xml);

	int igrs_Video_Recommend_To_User(String igrsUserId, String xml);

	int igrs_Key_Send_To_Device(String igrsDeviceId, String xml);

	int igrs_Send_Cmd_To_Tv(String igrsDeviceId, String body);
}

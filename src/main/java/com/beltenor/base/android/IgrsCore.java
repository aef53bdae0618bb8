/*
 * Registration and login return nothing; their outcomes match the methods of IgrsCoreListener,
 * added here. Init, password change and logout give an int code directly.
 */
package com.beltenor.base.android;

import com.beltenor.base.android.listener.IgrsCoreListener;
import com.beltenor.base.android.util.IgrsType;

/**
 * The SDK's core: set-up, user registration, login and logout, password change.
 */
public interface IgrsCore {

	int igrs_Init(String serverId, String appkey, String serverPort, IgrsType.DeviceType deviceType, String deviceName);

	boolean igrs_Is_Started();

	int igrs_Change_Password(String newPassword);

	void igrs_Register_User(String user, String password);

	void igrs_User_Login(String user, String password);

	int igrs_User_Logout(String user);

	void addIgrsCoreListener(IgrsCoreListener listener);

	void removeIgrsCoreListener(IgrsCoreListener listener);
}

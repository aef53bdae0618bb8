/*
 * Only the local id, the name change and the verify-code request return a value. The other
 * requests return nothing, and their outcomes match the result methods of IgrsDeviceListener.
 */
package com.beltenor.base.android;

/**
 * The SDK's devices: the local id, device details and list, names and locations, binding to a user.
 */
public interface IgrsDevice {

	String igrs_Get_Local_DeviceId();

	void igrs_Get_Device_Info();

	void igrs_Get_Device_List();

	int igrs_Modify_DeviceName(String igrsId, String deviceName);

	void igrs_Modify_DeviceLocation(String deviceid, String location);

	void igrs_User_UnBind_Device(String deviceId, String verify_Code);

	void igrs_User_Bind_Device(String deviceId, String verify_Code);

	int igrs_GetVerifyCode(String deviceId);
}

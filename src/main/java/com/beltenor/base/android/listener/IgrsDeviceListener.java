/*
 * Request results come as int codes or DeviceInfo values, one method per request in IgrsDevice.
 * igrs_Device_Status gives a device's IgrsType.DeviceStatus by id.
 */
package com.beltenor.base.android.listener;

import com.beltenor.base.android.util.DeviceInfo;
import com.beltenor.base.android.util.IgrsType;
import java.util.List;

/**
 * Given the results of the device requests, and told when a device comes and goes.
 */
public interface IgrsDeviceListener {

	void igrs_User_Bind_Device_Result(int ret);

	void igrs_User_UnBind_Device_Result(int ret);

	void igrs_Get_Device_List_Result(List<DeviceInfo> devices);

	void igrs_Get_Device_Info_Result(DeviceInfo device);

	void igrs_Modify_DeviceLocation_Result(int ret);

	void igrs_Device_Status(String deviceId, IgrsType.DeviceStatus status);
}

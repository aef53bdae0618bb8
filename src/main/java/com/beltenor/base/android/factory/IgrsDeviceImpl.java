/*
 * Device operations forwarded to the shared Igrs held by IgrsCoreImpl. The info, list, location,
 * bind and unbind calls each start a new thread. Their results reach every registered
 * IgrsDeviceListener through notify methods that walk the deviceListeners Vector, so callbacks run
 * on that worker thread, not the caller's. Presence changes reported by Igrs become online or
 * offline status callbacks. Renaming and the local id lookup run synchronously and return
 * directly.
 */
package com.beltenor.base.android.factory;

import com.beltenor.base.android.IgrsDevice;
import com.beltenor.base.android.listener.IgrsDeviceListener;
import com.beltenor.base.android.util.DeviceInfo;
import com.beltenor.base.android.util.IgrsType;

import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import org.jivesoftware.smack.packet.Presence;

/**
 * IgrsDevice
 * <P>
 * <li>类名称：IgrsDevice
 * <li>该类所属包:com.beltenor.base.android.factory
 */
final class IgrsDeviceImpl implements IgrsDevice,IgrsPresenceListener{
    
	/**
	 * Presence updates are subscribed only if IgrsCoreImpl.getInstance has already built the Igrs;
	 * an instance made before that gets no device status callbacks.
	 */
	public IgrsDeviceImpl() {    
         if (IgrsCoreImpl.getIgrs() != null) {
			 
        	 IgrsCoreImpl.getIgrs().addIgrsPresenceListener(this,false);
		 }
	}
	
	/**
	 * A Vector, so add and remove are synchronized while worker threads enumerate it to deliver
	 * results.
	 */
	protected Vector<IgrsDeviceListener>deviceListeners = new Vector<IgrsDeviceListener>();
	
	public  void addIgrsDeviceListener(IgrsDeviceListener listener) {
		 
			// A listener added twice is kept once, so it gets each callback only once.
			if (!deviceListeners.contains(listener)) {
				
				deviceListeners.addElement(listener);
			}
	}
	 
	public  void removeIgrsDeviceListener(IgrsDeviceListener listener) {

			deviceListeners.remove(listener);
	}
	 
    /**
     * 得到本设备的igrs id
     * @return igrsId
     */
    @Override
	public String igrs_Get_Local_DeviceId(){    	
    	
    	return IgrsCoreImpl.getIgrs().getLocalDeviceId();
    }
    
    /**
    *
    * 功能描述：获取本地的设备信息，结果通过监听回调返回。
    * <P>
    * 方法名称：igrs_Get_Device_Info()
    * 所属类名：IgrsDeviceImpl
    */
   @Override
public void igrs_Get_Device_Info() {
      
	   // The lookup runs off the caller's thread, and whatever getLocalDeviceInfo returns is
	   // passed unchanged to each listener.
	   new Thread(new Runnable() {
		
         @Override
         public void run() {
        	 
        	 DeviceInfo tempDeviceInfo = null;
             //得到本设备信息。
             tempDeviceInfo = IgrsCoreImpl.getIgrs().getLocalDeviceInfo();			
             
             notify_Igrs_Get_Device_Info_Result(tempDeviceInfo);
		}
 	  }).start();
 	  
	}
  
    /**
     *
     * 功能描述：获取当前用户的设备列表信息，结果通过监听回调返回。
     * <P>
     * 方法名称：igrs_Get_Device_List()
     * 所属类名：IgrsDeviceImpl
     */
    
	@Override
	public void igrs_Get_Device_List() {
  
		 // Same pattern: the list from getMyDeviceList goes unchanged to
		 // igrs_Get_Device_List_Result on each listener.
		 new Thread(new Runnable() {
				
	         @Override
	         public void run() {
	        	 List<DeviceInfo> deviceList = null;
	        	 deviceList = IgrsCoreImpl.getIgrs().getMyDeviceList();
	        	 notify_Igrs_Get_Device_List_Result(deviceList);
			}
	 	  }).start();
	}
    
  /**
   *
   * 功能描述：修改设备名称。及igrsId
   * <P>
   * 方法名称：igrs_Modify_DeviceName(String igrsId,String deviceName)
   * 所属类名：IgrsDeviceImpl
   * <P>
   * @param igrsId 
   * @param deviceName 
   * @return 错误码
   */
	@Override
	public int igrs_Modify_DeviceName(String igrsId,String deviceName) {

		// Synchronous, unlike the location change; the error code from setNameOfDevice is returned
		// to the caller.
		return IgrsCoreImpl.getIgrs().setNameOfDevice(igrsId, deviceName);
		
	}

	@Override
	public void igrs_Modify_DeviceLocation(final String deviceid, final String location) {
	
		 // The code returned by setLocationOfDevice is delivered to
		 // igrs_Modify_DeviceLocation_Result on the worker thread, not returned.
		 new Thread(new Runnable() {
				
	         @Override
	         public void run() {

	             //设置设备位置信息。
	        	 int result = IgrsCoreImpl.getIgrs().setLocationOfDevice(deviceid, location);
	        	 
	        	 notify_igrs_Modify_DeviceLocation_Result(result);
			}
	 	  }).start();
	}
     
   /**
    *
    * 功能描述：用户解绑设备，结果通过监听回调返回。
    * <P>
    * 方法名称：igrs_User_UnBind_Device(String deviceId,String verify_Code)
    * 所属类名：IgrsDeviceImpl
    * <P>
    * @param deviceId 
    * @param  verify_Code验证码
    */
	@Override
	public void igrs_User_UnBind_Device(final String deviceId,final String verify_Code) {
		
		
		 // The verify code is passed to Igrs as given, and the unbind result reaches listeners
		 // from the worker thread.
		 new Thread(new Runnable() {
				
	         @Override
	         public void run() {
	        	 
	    		int result = IgrsCoreImpl.getIgrs().userUnBindDevice(deviceId, verify_Code);	
	        
	    		notify_Igrs_User_UnBind_Device_Resul(result);
			}
	 	  }).start();
	}

     
    /**
     *
     * 功能描述：用户绑定设备，结果通过监听回调返回。
     * <P>
     * 方法名称：igrs_User_Bind_Device(String deviceId,String verify_Code)
     * 所属类名：IgrsDeviceImpl
     * <P>
     * @param deviceId 
     * @param  verify_Code 验证码
     */
	@Override
	public void igrs_User_Bind_Device(final String deviceId,final String verify_Code) {
		
		
		 // Mirrors unbind: userBindDevice runs on a new thread and its code goes to
		 // igrs_User_Bind_Device_Result.
		 new Thread(new Runnable() {
				
	         @Override
	         public void run() {
	        	 
	     		int result = IgrsCoreImpl.getIgrs().userBindDevice(deviceId, verify_Code);
	     		
	     		notify_Igrs_User_Bind_Device_Resul(result);
			}
	 	  }).start();
		
	}
       
	@Override
	public int igrs_GetVerifyCode(String deviceId) {
		
		// Returns 0 whatever deviceId is passed.
		int verifyCode = 0;

		return verifyCode;
	}

	@Override
	public void processPresence(String deviceId, Presence.Type type) {
		
		// The non-short-circuit | evaluates both equals calls. Only available and unavailable pass
		// the test, so other presence types such as subscribe are dropped without a callback.
		if (type.equals(Presence.Type.available)|type.equals(Presence.Type.unavailable)) 
		 {  
                notify_Igrs_Device_Status(deviceId,type);
        }  
	
	}

    /**
     * 用户把设备绑定到自己的帐号后上，触发此监听 回调
     * @param result
     */
	protected void notify_Igrs_User_Bind_Device_Resul(int result){
		
		// Each notify method enumerates the Vector in insertion order and calls the matching
		// callback on every listener.
		for (Enumeration<IgrsDeviceListener> listeners = deviceListeners.elements(); listeners.hasMoreElements();) {
  		  ((IgrsDeviceListener) listeners.nextElement()).igrs_User_Bind_Device_Result(result);
  	   }
	}

	/**
	 * 用户解绑设备后，触发此监听回调
	 * @param result 解绑结果
	 */
	protected void notify_Igrs_User_UnBind_Device_Resul(int result){
		
		for (Enumeration<IgrsDeviceListener> listeners = deviceListeners.elements(); listeners.hasMoreElements();) {
  		  ((IgrsDeviceListener) listeners.nextElement()).igrs_User_UnBind_Device_Result(result);
  	   }
	}

	
	/**
	 * 获取igrs设备列表后触发监听回调
	 * @param devicesList
	 */
	protected void notify_Igrs_Get_Device_List_Result(List<DeviceInfo> devicesList){
		
		for (Enumeration<IgrsDeviceListener> listeners = deviceListeners.elements(); listeners.hasMoreElements();) {
  		  ((IgrsDeviceListener) listeners.nextElement()).igrs_Get_Device_List_Result(devicesList);
  	   }
	}
	
	/**
	 * 获取本地设备信息后触发监听回调
	 * @param deviceInfo
	 */
	protected void notify_Igrs_Get_Device_Info_Result(DeviceInfo deviceInfo){
		
		for (Enumeration<IgrsDeviceListener> listeners = deviceListeners.elements(); listeners.hasMoreElements();) {
  		  ((IgrsDeviceListener) listeners.nextElement()).igrs_Get_Device_Info_Result(deviceInfo);
  	   }
	}
	
	/**
	 * 修改设备位置后触发监听回调
	 * @param result
	 */
	protected void notify_igrs_Modify_DeviceLocation_Result(int result){
		
  	   for (Enumeration<IgrsDeviceListener> iterator = deviceListeners.elements(); iterator.hasMoreElements();) {
  		  ((IgrsDeviceListener) iterator.nextElement()).igrs_Modify_DeviceLocation_Result(result);
  	   }
	}
	
	/**
	*
	* 功能描述：设备在线变化监听回调
	* <P>
	* 方法名称：notify_Igrs_Device_Status(String deviceId,Presence.Type type)
	* 所属类名：IgrsDeviceImpl
	*/
	private void notify_Igrs_Device_Status(String deviceId,Presence.Type type){
	  	
		IgrsType.DeviceStatus status;
		
		// available maps to online and unavailable to offline. The final else also gives offline,
		// though processPresence lets only these two types through.
		if (type.equals(Presence.Type.available)) {
			status = IgrsType.DeviceStatus.online;
		}
			else if(type.equals(Presence.Type.unavailable)){
				status = IgrsType.DeviceStatus.offline;
			}
			else
				status = IgrsType.DeviceStatus.offline;
				
	  	   // Each listener receives the raw deviceId together with the mapped status.
	  	   for (Enumeration<IgrsDeviceListener> iterator = deviceListeners.elements(); iterator.hasMoreElements();) {
	  		  ((IgrsDeviceListener) iterator.nextElement()).igrs_Device_Status(deviceId,status);
	  	   }
	  	}

}

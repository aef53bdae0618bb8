/*
 * Singleton IgrsCore that forwards each call to one shared Igrs and keeps the init result in
 * ret_Init. igrs_Init sets ret_Init from init_Device; when it is already 2000 it becomes 2013, and
 * once 2013 further calls return 2013 without calling Igrs again. igrs_User_Login starts the Igrs
 * runnable on a new thread only while the code is 2000, so igrs_Init must succeed first. Logout
 * resets it to 2004; registration and login results go to listeners held by Igrs.
 */
package com.beltenor.base.android.factory;

import com.beltenor.base.android.IgrsCore;
import com.beltenor.base.android.listener.IgrsCoreListener;
import com.beltenor.base.android.util.IgrsType;
import com.beltenor.base.android.util.IgrsUtil;

/**
 * IgrsCore类
 * <P>
 * <li>类名称：IgrsCore 
 * <li>该类所属包:com.beltenor.base.android.factory
 */
final class IgrsCoreImpl implements IgrsCore {
	
	   private volatile static IgrsCoreImpl igrsCoreImpl;
	   private IgrsCoreImpl() {
		   igrs = new Igrs();
		   }
	   protected static IgrsCoreImpl  getInstance(){

	        // Double-checked locking: the volatile field stops another thread from seeing a partly
	        // built instance.
	        if (igrsCoreImpl == null) {
	            synchronized (IgrsCoreImpl.class) {
	                if (igrsCoreImpl == null) {
	                	igrsCoreImpl   = new IgrsCoreImpl();
	                }
	            }
	        }
	        return igrsCoreImpl;
	    }
	   
	   /**
	    * Static but assigned in the constructor, so getIgrs returns null until getInstance has run
	    * once.
	    */
	   private static Igrs igrs ;
	   
	   protected static Igrs getIgrs() {return igrs;}
	   
	   //igrs框架是否初始化成功
	   private int ret_Init = 2004;
	   
	@Override
	public int igrs_Init(String serverId,String appkey,String serverPort,IgrsType.DeviceType deviceType,String deviceName) {
		
		//这是初始化成功了，还没有登录
		if (ret_Init == 2000) {
			ret_Init = 2013; 	   
		}
		
		else if (ret_Init != 2013) {
			
			ret_Init = igrs.init_Device(serverId,appkey,serverPort,deviceType,deviceName);			
			
		}
		return ret_Init;
	}
   
	@Override
	public boolean igrs_Is_Started() {
		return igrs.igrs_IsStarted();
	}

    
	@Override
	public int igrs_Change_Password(String newPassword) {
		return igrs.changeUserPassword(newPassword);
	}
	
	@Override
	public void igrs_Register_User(String user, String password) {
		
		String temUser = IgrsUtil.encode_To_IgrsID(user);
		int result =igrs.register_User(temUser,password);
	    
		igrs.notify_Igrs_Register_User_Result(result);
	}
	
	@Override
	public void igrs_User_Login(String user, String password) {
		
		if (ret_Init == 2000) {
			
			igrs.init_User(user,password);
			new Thread(igrs).start();
		}else {
			igrs.notify_Igrs_User_Login_Result(ret_Init);
		}
	}

    
	@Override
	public int igrs_User_Logout(String user) {
		ret_Init = 2004;
		return igrs.igrs_Stop();
	}
	
	@Override
	public void addIgrsCoreListener(IgrsCoreListener listener) {
		igrs.addIgrsCoreListener(listener);
	}

	@Override
	public void removeIgrsCoreListener(IgrsCoreListener listener) {
		igrs.removeIgrsCoreListener(listener);
	}


   

}

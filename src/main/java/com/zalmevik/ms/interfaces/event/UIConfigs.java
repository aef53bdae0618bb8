package com.zalmevik.ms.interfaces.event;

/**
 * UI event codes 2001 to 2011, each unique and distinct from every value in PlatformConfigs.
 */
public class UIConfigs {
	public static final int APP_VERSION = 2001;// TVAPP版本
	public static final int APPLIST=2002;//获取applist
	public static final int APPLIST_ICON = 2003; // 获取app icon
	public static final int AVSSTATE = 2004; // 获取avs state
	public static final int SOURCELIST = 2005;// 获取sourcelist
	public static final int VKBINVOKE = 2006; // 调起VKB
	public static final int APPLISTCHANGE = 2007; // app安装或者卸载
	public static final int SOURCECHANGE = 2008; // source改变
	public static final int REMOTE = 2009; // 蓝牙遥控器内容
	public static final int INITSUCCESS = 2010;//初始化成功
	public static final int STATE = 2011;
}

/*
 * Holds int constants for platform message types, with values starting at 3001.
 */
package com.zalmevik.ms.interfaces.event;

public class PlatformConfigs {
	public static final int CHANNEL_LISTINFO = 3001;// 获取频道列表信息
	public static final int CHANNEL_LIST = 3002;// 获取频道列表
	public static final int CHANNEL_EPG = 3003;// 获取频道EPG
	public static final int CHANNEL_PROGRAM_INFO = 3004;// 获取当前频道信息
	public static final int CHANNEL_CUR_PROGRAM = 3005;// 获取当前频道全部节目
	public static final int CHANNEL_VOLUME = 3006; // 设置频道音量
	public static final int CHANNELVERCHANGE = 3007; // 版本号改变
	public static final int SOURCEINSERT = 3008;//插入源
	/**
	 * UIConfigs also declares a VKBINVOKE, set to 2006, so the class name has to qualify which
	 * constant is meant.
	 */
	public static final int VKBINVOKE = 3009;//调起VKB
	public static final int VOLUMECHANGE = 3010;//电视音量
	public static final int TVSLEEP = 3011;//电视休眠
	public static final int BROWERLAUNCH = 30012;//拉起浏览器
}

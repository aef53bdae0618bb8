/*
 * Gathers shared integer and string constants: device types, send types, callback keys, voice
 * engine and error codes, message codes and a port number. Several groups reuse the same small
 * numbers, so a code has meaning only within its own group.
 */
package com.zalmevik.ms.Utils;

/**
 * @Description 全局配置文件
 * 
 */
public class MsConfig {
	/**
	 * Inner non-static classes may declare these static final ints because they are compile-time
	 * constants; they are read as MsConfig.DeviceType.DEVICE_TV without any instance.
	 */
	public class DeviceType {
		public static final int DEVICE_TV = 0;
		public static final int DEVICE_BOX = 1;
	}

	public class HeartInput {
		public static final int START = 0;
		public static final int STOP = 1;
	}

	/**
	 * SENDTYPE values run 0 to 6 with no gaps, 0 marking an error; they overlap the nested and
	 * engine codes, e.g. SENDTYPE_KEYVALUE, DEVICE_BOX, HeartInput.STOP and VOICE_ENGINE_MIX are
	 * all 1.
	 */
	public static final int SENDTYPE_ERROR = 0;
	public static final int SENDTYPE_KEYVALUE = 1;
	public static final int SENDTYPE_INPUTMETHOD = 2;
	public static final int SENDTYPE_VOICE = 3;
	public static final int SENDTYPE_EPG = 4;
	public static final int SENDTYPE_HEA = 5;
	public static final int SENDTYPE_PICTURE = 6;

	public static final String CALLBACKKEY_INPUT = "CALLBACKKEY_INPUT";

	public static final String CALLBACKKEY_VOICE = "CALLBACKKEY_VOICE";
	public static final String CALLBACKKEY_TVABILITY = "CALLBACKKEY_TVABILITY";
	public static final String SDK_VERSION = "3.01.001";// 版本控制
	/**
	 * Engine codes 1, 2 and 4 are distinct single bits, so OR-ing any set of them gives a unique
	 * value, e.g. 2 | 4 = 6.
	 */
	public static final int VOICE_ENGINE_MIX = 1;
	public static final int VOICE_ENGINE_IFLYTEK = 2;
	public static final int VOICE_ENGINE_HISENSE = 4;

	public static final int VOICE_ERROR_NETWORK = 1101;// 网络异常
	public static final int VOICE_ERROR_NODATA = 1102;// 无数据



	// 控制消息
	public static final int FULL_ADDRESS_PATH = 21;
	/**
	 * The message codes from 8 to 95 in the rest of this class are all distinct, so one switch can
	 * dispatch on them; their numbering has gaps, such as 30 and 36 to 39.
	 */
	public static final int LOCAL_DEVICE_LIST_REFRESH = 22;
	public static final int LOCAL_MEDIA_LIST_REFRESH = 23;
	public static final int SERVICE_INITIAL_SUCCESS = 24;
	public static final int SERVICE_INITIAL_FAILURE = 25;
	public static final int SERVER_CONNECTING_STATUS = 26;
	public static final int LAN_CONNECTING_STATUS = 27;
	public static final int INTERNET_CONNECTING_STATUS = 28;
	public static final int RUNNING_EXCEPTION = 29;
	public static final int SERVICE_RESTART_SUCCESS = 31;
	public static final int SERVICE_RESTART_FAILURE = 32;
	public static final int SERVICE_DISCONNECT = 33;
	public static final int SERVICE_CONNECT_SUCCESS = 34;
	public static final int SERVICE_CONNECT_FAILURE = 35;
	public static final int DEVICE_CONNECT_EXCEPTION = 62;
	public static final int START_AIWI = 8;
	public static final int RESOURCE_FRIENDLY_UPDATE = 20;// 友屏更新
	public static final int START_VOICE_TIMEOUT = 94;// 语音超时
	public static final int REGIST_VOICE_TIMEOUT = 95;// 语音录音超时
	// 下行命令
	public static final int CONNECT_HPP_SUCCESS = 61;
	public static final int CONNECT_HPP_FAIL = 60;
	public static final int HPP_RET_OK = 70;
	public static final int HPP_RET_FAIL = 71;

	public static final int MSG_DEVICE_FIND_FINISHED = 40;

	public static final int MSG_HPP_FIND_FINISHED = 42;

	public static final int MSG_UN_INIT_FINISHED = 45;
	public static final int MSG_GETABILITY_FINISHED = 46;
	public static final int MSG_INPUTMETHOD_CONTENT_BACK = 50;
	public static final int MSG_VOICE_START_BACK = 51;
	public static final int MSG_VOICE_CLOSE_BACK = 52;
	public static final int MSG_VOICE_RECOGNITION_BACK = 53;
	public static final int MSG_EPG_COUNT_BACK = 54;
	public static final int MSG_EPG_VERSION_BACK = 55;
	public static final int MSG_EPG_LIST_BACK = 56;
	public static final int MSG_EPG_CURRENT_BACK = 57;
	public static final int MSG_TVABILITY_BACK = 58;
	public static final int MSG_TVSTATE_BACK = 59;

	/**
	 * An int here, while GeneralUtil declares a String constant with the same name; the two values
	 * are unrelated.
	 */
	public static final int GET_TV_ABILITY = 81;
	public static final int TVABILITY_GET = 85;

	public static final int GET_EPG_VERSION_TIMEOUT = 90;
	public static final int GET_EPG_LIST_TIMEOUT = 91;
	public static final int GET_EPG_COUNT_TIMEOUT = 92;
	public static final int GET_CURRENT_CHANNEL_TIMEOUT = 93;

	// 端口
	public static final int VOCIE_PROT = 20000;
}

/*
 * Defines the string command keys for input method, voice, channel list, EPG, screen and TV state
 * requests. Most values equal their constant's name, but some differ, so code matching received
 * text must match the value, not the name.
 */
package com.zalmevik.ms.Utils;

public class GeneralUtil {

	public static final String SEND_EDIT_CONTENT = "SEND_EDIT_CONTENT";

	public static final String START_INPUT_METHOD = "START_INPUT_METHOD";
	public static final String COMMIT_INPUT_METHOD = "COMMIT_INPUT_METHOD";
	public static final String CLOSE_INPUT_METHOD = "CLOSE_INPUT_METHOD";

	public static final String SEND_CHANGE_TVNAME = "SEND_CHANGE_TVNAME";

	public static final String START_VOICE_CONTROL = "START_VOICE_CONTROL";
	public static final String CLOSE_VOICE_CONTROL = "CLOSE_VOICE_CONTROL";

	/**
	 * CLOSE_VOICETOME and LSW_CLOSE hold the same text, so comparing the value alone cannot tell
	 * them apart.
	 */
	public static final String START_VOICETOME = "START";
	public static final String CLOSE_VOICETOME = "CLOSE";
	public static final String LSW_CLOSE = "CLOSE";

	public static final String TICK_INPUT_METHOD = "TICK_INPUT_METHOD";

	public static final String PLAY_CHANNEL = "PLAY_CHANNEL";
	public static final String GET_CHANNEL_LIST = "GET_CHANNEL_LIST";
	public static final String GET_CHANNEL_TOTAL = "GET_CHANNEL_TOTAL";
	public static final String GET_CURRENT_CHANNEL = "GET_CURRENT_CHANNEL";

	public static final String GET_CHANNEL_VERSION = "GET_CHANNEL_VERSION";

	public static final String GET_TV_CONTENT = "GET_TV_CONTENT";

	/**
	 * These values carry a SET_TV_ prefix that the constant names lack.
	 */
	public static final String SCREEN_ON = "SET_TV_SCREEN_ON";
	public static final String SCREEN_OFF = "SET_TV_SCREEN_OFF";
	
	public static final String SEND_DEVICE_CONNECT="SEND_DEVICE_CONNECT";
	public static final String SEND_DEVICE_DISCONNECT="SEND_DEVICE_DISCONNECT";

	public static final String GET_TV_STATE = "GET_TV_STATE";
	public static final String GET_TV_ABILITY = "GET_TV_ABILITY";
	public static final String GET_TV_DEVICEID = "GET_TV_DEVICEID";
	public static final String GET_TV_SUPPORT = "GET_TV_SUPPORT";

	/**
	 * These, VOICE_CONTROL, UPDATE_CHANNEL_VERSION, INPUTMETHOD_CONTROL and TVABILITY_CONTROL are
	 * not final, so they are not compile-time constants and can be reassigned at run time.
	 */
	public static String EPG_CONTROL = "EPG_CONTROL";
	public static String GET_EPG_INFO = "GET_EPG_INFO";

	public static String VOICE_CONTROL = "VOICE_CONTROL";

	/**
	 * The values end in RECOGNITION while the names end in RECOGNIZE.
	 */
	public static final String START_VOICE_RECOGNIZE = "START_VOICE_RECOGNITION";// 语意识别录音
	public static final String END_VOICE_RECOGNIZE= "END_VOICE_RECOGNITION";// 结束语义识别录音

	public static String UPDATE_CHANNEL_VERSION = "UPDATE_CHANNEL_VERSION";// 更新频道版本

	public static String INPUTMETHOD_CONTROL = "INPUTMETHOD_CONTROL";// 键盘输入法控制
	public static String TVABILITY_CONTROL = "TVABILITY_CONTROL";// TV能力获取
}

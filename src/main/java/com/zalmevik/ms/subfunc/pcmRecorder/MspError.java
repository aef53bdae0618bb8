/*
 * Holds integer error codes as named constants, grouped by area, with no methods or state. Zero
 * means success, two negative values mark general failures, and each other group starts at a round
 * base value such as 10100 or 10300 and counts up by one. The groups are not declared in numeric
 * order, so look a code up by value rather than by position. Because every field is a static final
 * int with a constant value, the compiler copies the numbers into calling classes, and changing
 * one here needs those callers recompiled.
 */
package com.zalmevik.ms.subfunc.pcmRecorder;

/**
 * Has only the default constructor and no instance members; all use goes through the static
 * fields.
 */
public class MspError {

	
	/**
	 * The only zero value in the class; everything else here is either negative or 10100 and
	 * above.
	 */
	public final static int MSP_SUCCESS = 0;
	
	/**
	 * -1 and -2 are the only negative codes, outside every numbered range below.
	 */
	public final static int MSP_ERROR_FAIL = -1;
	
	public final static int MSP_ERROR_EXCEPTION = -2;
		
	/**
	 * The general range runs without gaps from 10100 to 10130.
	 */
	public final static int MSP_ERROR_GENERAL = 10100;
	public final static int MSP_ERROR_OUT_OF_MEMORY = 10101;
	public final static int MSP_ERROR_FILE_NOT_FOUND  = 10102;

	public final static int MSP_ERROR_NOT_SUPPORT = 10103;

	public final static int MSP_ERROR_NOT_IMPLEMENT	= 10104;
	public final static int MSP_ERROR_ACCESS = 10105;

	public final static int MSP_ERROR_INVALID_PARA = 10106;
	public final static int MSP_ERROR_INVALID_PARA_VALUE = 10107;

	public final static int MSP_ERROR_INVALID_HANDLE = 10108;
	public final static int MSP_ERROR_INVALID_DATA = 10109;
	
	public final static int MSP_ERROR_NO_LICENSE = 10110;
	public final static int MSP_ERROR_NOT_INIT = 10111;
	public final static int MSP_ERROR_NULL_HANDLE = 10112;
	public final static int MSP_ERROR_OVERFLOW = 10113;
	public final static int MSP_ERROR_TIME_OUT = 10114;
	public final static int MSP_ERROR_OPEN_FILE = 10115;
	public final static int MSP_ERROR_NOT_FOUND	 = 10116;
	public final static int MSP_ERROR_NO_ENOUGH_BUFFER = 10117;
	public final static int MSP_ERROR_NO_DATA = 10118;
	public final static int MSP_ERROR_NO_MORE_DATA = 10119;
	public final static int MSP_ERROR_SKIPPED = 10120;
	
	public final static int MSP_ERROR_ALREADY_EXIST	= 10121;
	public final static int MSP_ERROR_LOAD_MODULE = 10122;
	public final static int MSP_ERROR_BUSY = 10123;
	public final static int MSP_ERROR_INVALID_CONFIG = 10124;
	public final static int MSP_ERROR_VERSION_CHECK = 10125;
	public final static int MSP_ERROR_CANCELED= 10126;
	public final static int MSP_ERROR_INVALID_MEDIA_TYPE = 10127;
	public final static int MSP_ERROR_CONFIG_INITIALIZE = 10128;
	public final static int MSP_ERROR_CREATE_HANDLE = 10129;

	/**
	 * Highest value of the general range; the next group declared is not the next in numeric
	 * order.
	 */
	public final static int MSP_ERROR_CODING_LIB_NOT_LOAD = 10130; 
	

	/**
	 * msp module error code
	 */
	public final static int MSP_ERROR_HTTP_BASE = 12000;

	/**
	 * This login group runs 11000 to 11006, then jumps to 11099 and 11100; its first entry carries
	 * SUCCESS in its name yet is nonzero, so a check against MSP_SUCCESS will not match it.
	 */
	public final static int MSP_ERROR_LOGIN_SUCCESS	= 11000;
	public final static int MSP_ERROR_LOGIN_NO_LICENSE = 11001;
	public final static int MSP_ERROR_LOGIN_SESSIONID_INVALID = 11002;
	public final static int MSP_ERROR_LOGIN_SESSIONID_ERROR = 11003;
	public final static int MSP_ERROR_LOGIN_UNLOGIN	= 11004;
	public final static int MSP_ERROR_LOGIN_INVALID_USER = 11005;
	public final static int MSP_ERROR_LOGIN_INVALID_PWD = 11006;

	public final static int MSP_ERROR_LOGIN_SYSTEM_ERROR = 11099;

	/**
	 * 11100 is also the value of MSP_ERROR_HCR_GENERAL, so a switch cannot list both constants as
	 * case labels, and a reverse lookup from code to name cannot tell them apart.
	 */
	public final static int MSP_ERROR_LOGIN_END	= 11100;
	
	/**
	 * Stands alone at 13000, above the 12000 base declared earlier.
	 */
	public final static int MSP_ERROR_ISV_NO_USER = 13000;
	
	/**
	 * mscdb error code
	 */
	public final static int MSP_ERROR_DB_GENERAL = 10400;
	/**
	 * Database codes follow their base 10400 one by one up to 10407.
	 */
	public final static int MSP_ERROR_DB_EXCEPTION = 10401;
	public final static int MSP_ERROR_DB_NO_RESULT = 10402;
	public final static int MSP_ERROR_DB_INVALID_USER = 10403;
	public final static int MSP_ERROR_DB_INVALID_PWD = 10404;
	public final static int MSP_ERROR_DB_CONNECT = 10405;
	public final static int MSP_ERROR_DB_INVALID_SQL = 10406;
	public final static int MSP_ERROR_DB_INVALID_APPID = 10407;
	
	
	/**
	 * net connection error code
	 */
	public final static int MSP_ERROR_NET_GENERAL = 10200;
	/**
	 * Network codes count from 10201 to 10214, then the group closes with an end marker.
	 */
	public final static int MSP_ERROR_NET_OPENSOCK = 10201;
	public final static int MSP_ERROR_NET_CONNECTSOCK = 10202;
	public final static int MSP_ERROR_NET_ACCEPTSOCK = 10203;
	public final static int MSP_ERROR_NET_SENDSOCK = 10204;
	public final static int MSP_ERROR_NET_RECVSOCK = 10205;
	public final static int MSP_ERROR_NET_INVALIDSOCK = 10206;
	public final static int MSP_ERROR_NET_BADADDRESS = 10207;
	public final static int MSP_ERROR_NET_BINDSEQUENCE = 10208;
	public final static int MSP_ERROR_NET_NOTOPENSOCK = 10209;
	public final static int MSP_ERROR_NET_NOTBIND = 10210;
	public final static int MSP_ERROR_NET_NOTLISTEN = 10211;
	public final static int MSP_ERROR_NET_CONNECTCLOSE = 10212;
	public final static int MSP_ERROR_NET_NOTDGRAMSOCK = 10213;
	public final static int MSP_ERROR_NET_DNS = 10214;
	/**
	 * 10300 is also MSP_ERROR_MSG_GENERAL, so the same switch and reverse-lookup limits apply as
	 * for the login end marker.
	 */
	public final static int MSP_ERROR_NET_END = 10300;
	

	/**
	 * message error code
	 */
	public final static int MSP_ERROR_MSG_GENERAL = 10300;
	/**
	 * Message codes run unbroken from 10301 to 10324.
	 */
	public final static int MSP_ERROR_MSG_PARSE_ERROR = 10301;
	public final static int MSP_ERROR_MSG_BUILD_ERROR = 10302;
	public final static int MSP_ERROR_MSG_PARAM_ERROR = 10303;
	public final static int MSP_ERROR_MSG_CONTENT_EMPTY = 10304;
	public final static int MSP_ERROR_MSG_INVALID_CONTENT_TYPE = 10305;
	public final static int MSP_ERROR_MSG_INVALID_CONTENT_LENGTH = 10306;
	public final static int MSP_ERROR_MSG_INVALID_CONTENT_ENCODE = 10307;
	public final static int MSP_ERROR_MSG_INVALID_KEY = 10308;
	public final static int MSP_ERROR_MSG_KEY_EMPTY = 10309;
	public final static int MSP_ERROR_MSG_SESSION_ID_EMPTY = 10310;
	public final static int MSP_ERROR_MSG_LOGIN_ID_EMPTY = 10311;
	public final static int MSP_ERROR_MSG_SYNC_ID_EMPTY = 10312;
	public final static int MSP_ERROR_MSG_APP_ID_EMPTY = 10313;
	public final static int MSP_ERROR_MSG_EXTERN_ID_EMPTY = 10314;
	public final static int MSP_ERROR_MSG_INVALID_CMD = 10315;
	public final static int MSP_ERROR_MSG_INVALID_SUBJECT = 10316;
	public final static int MSP_ERROR_MSG_INVALID_VERSION = 10317;
	public final static int MSP_ERROR_MSG_NO_CMD = 10318;
	public final static int MSP_ERROR_MSG_NO_SUBJECT = 10319;
	public final static int MSP_ERROR_MSG_NO_VERSION = 10320;
	public final static int MSP_ERROR_MSG_MSSP_EMPTY = 10321;
	public final static int MSP_ERROR_MSG_NEW_RESPONSE = 10322;
	public final static int MSP_ERROR_MSG_NEW_CONTENT = 10323;
	public final static int MSP_ERROR_MSG_INVALID_SESSION_ID = 10324;
	
	/**
	 * TUV error code
	 */
	public final static int MSP_ERROR_TUV_GENERAL = 10900; 
	/**
	 * This group runs 10901 to 10905 after its 10900 base.
	 */
	public final static int MSP_ERROR_TUV_GETHIDPARAM = 10901;
	public final static int MSP_ERROR_TUV_TOKEN = 10902;
	public final static int MSP_ERROR_TUV_CFGFILE = 10903;
	public final static int MSP_ERROR_TUV_RECV_CONTENT = 10904;
	public final static int MSP_ERROR_TUV_VERFAIL = 10905;
	
	
	/**
	 * resource manager error code
	 */
	public final static int MSP_ERROR_RES_GENERAL = 10500;
	/**
	 * Resource codes run unbroken from 10501 to 10511.
	 */
	public final static int MSP_ERROR_RES_LOAD = 10501;
	public final static int MSP_ERROR_RES_FREE = 10502;
	public final static int MSP_ERROR_RES_MISSING = 10503;
	public final static int MSP_ERROR_RES_INVALID_NAME = 10504;
	public final static int MSP_ERROR_RES_INVALID_ID = 10505;
	public final static int MSP_ERROR_RES_INVALID_IMG = 10506;
	public final static int MSP_ERROR_RES_WRITE = 10507;
	public final static int MSP_ERROR_RES_LEAK = 10508;
	public final static int MSP_ERROR_RES_HEAD = 10509;
	public final static int MSP_ERROR_RES_DATA = 10510;
	public final static int MSP_ERROR_RES_SKIP = 10511;

	
	/**
	 * TTS error code
	 */
	public final static int MSP_ERROR_TTS_GENERAL = 10600;
	/**
	 * Only two entries follow the 10600 base.
	 */
	public final static int MSP_ERROR_TTS_TEXTEND = 10601;
	public final static int MSP_ERROR_TTS_TEXT_EMPTY = 10602;

	
	//rec error code
	public final static int MSP_ERROR_REC_GENERAL = 10700;
	/**
	 * Codes 10701 to 10709 follow the 10700 base.
	 */
	public final static int MSP_ERROR_REC_INACTIVE = 10701;
	public final static int MSP_ERROR_REC_GRAMMAR_ERROR = 10702;
	public final static int MSP_ERROR_REC_NO_ACTIVE_GRAMMARS = 10703;
	public final static int MSP_ERROR_REC_DUPLICATE_GRAMMAR = 10704;
	public final static int MSP_ERROR_REC_INVALID_MEDIA_TYPE = 10705;
	public final static int MSP_ERROR_REC_INVALID_LANGUAGE = 10706;
	public final static int MSP_ERROR_REC_URI_NOT_FOUND	 = 10707;
	public final static int MSP_ERROR_REC_URI_TIMEOUT = 10708;
	public final static int MSP_ERROR_REC_URI_FETCH_ERROR = 10709;
	
	//Endpointing Error Code
	public final static int MSP_ERROR_EP_GENERAL = 10800;
	/**
	 * Three entries follow the 10800 base.
	 */
	public final static int MSP_ERROR_EP_NO_SESSION_NAME = 10801;
	public final static int MSP_ERROR_EP_INACTIVE = 10802;
	public final static int MSP_ERROR_EP_INITIALIZED = 10803;
	
	

	/***
	 * HCR Error code
	 */
	public final static int MSP_ERROR_HCR_GENERAL = 11100;
	/**
	 * The last group runs 11101 to 11108 after its base 11100, the value the login end marker also
	 * uses.
	 */
	public final static int MSP_ERROR_HCR_RESOURCE_NOT_EXIST = 11101;
	public final static int MSP_ERROR_HCR_CREATE = 11102;
	public final static int MSP_ERROR_HCR_DESTROY = 11103;
	public final static int MSP_ERROR_HCR_START	= 11104;
	public final static int MSP_ERROR_HCR_APPEND_STROKES = 11105;
	public final static int MSP_ERROR_HCR_GET_RESULT = 11106;
	public final static int MSP_ERROR_HCR_SET_PREDICT_DATA = 11107;
	public final static int MSP_ERROR_HCR_GET_PREDICT_RESULT = 11108;	
}

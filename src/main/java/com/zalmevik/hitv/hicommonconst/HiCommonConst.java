/*
 * Holds fixed values for a downloading client: a database file name, directory paths, retry counts
 * and intervals, timeouts and pool sizes. Nested classes group storage location codes, numeric
 * download result codes and map key strings. Nothing here keeps state or runs logic, and every
 * value is a static final field.
 */
package com.zalmevik.hitv.hicommonconst;

public class HiCommonConst {
	
	
	public static final String APPSTOREDBNAME = "hitvappstore.db";
	public static final String UPGRADEPATH = "/HitvAppStore/upgrade";
	public static final String PICDOWNPATH = "/HitvAppStore/images";
	public static final String HICLASSDOWNPATH = "/HitvAppStore/HiClass";
	public static final String APPDOWNPATH = "/HitvAppStore/download";
	public static final String VIDEODOWNPATH = "/HitvAppStore/tsdownload";
	public static final String VIDEOCHATDOWNPATH  = "/HitvAppStore/VideoChat";
	/**
	 * The HitvAppStore paths above begin with a slash, while the data path below ends with one, so
	 * a name appended to the data path needs no extra separator.
	 */
	public static final String ANDROIDSDCARDPATH = "/mnt";
	public static final String ANDROIDDATAPATH = "/data/data/";
	public static final String CIPHER_TEXT_SUFFIX = ".cipher";
	public static final String MD5_PREFIX = "MD5:";
	
	//下载进度间隔时间
	public static final int DOWNLOADPROGRESSINTERVAL = 600;
	
	//下载重试策略
	public static final int FILEDELETETASKNUM = 5;
	/**
	 * Network failures allow more retries (10) than other failures (3), and each count pairs with
	 * the interval of the same error kind below.
	 */
	public static final int DOWNLOADNETWORKERRORRETRYTIMES = 10;
	public static final int DOWNLOADOTHERERRORRETRYTIMES = 3;
	/**
	 * 10 * 1000 = 10000, longer than the 8 * 1000 = 8000 used between retries of other errors.
	 */
	public static final int DOWNLOADNETWORKERRORRETRYINTERVAL = 10 * 1000;
	public static final int DOWNLOADOTHERERRORRETRYINTERVAL = 8 * 1000;
	public static final int TINYDOWNLOADTASKNUM = 5;
	public static final int DOWNLOADHTTPSTRYTIMES = 15;
	
	/**
	 * -1 marks that no storage could be chosen, and 0 and 1 pick internal data or external card
	 * storage. The constants can be read through the class name with no enclosing instance.
	 */
	public class DownloadLocation {
		public static final int ERROR = -1;
		public static final int DATA_INTERNAL = 0;
		public static final int SDCARD_EXTERNAL = 1;
	}
	
	
	//连接超时和读取数据超时
	public static final int DOWNLOADCONNECTTIMEOUT = 6 * 1000;
	public static final int DOWNLOADREADDATATIMEOUT = 8 * 1000;
	
	public static final int THREADPOOLSIZE = 5;
	
	public static final int LOGINSTATUSWAITINTERVAL = 15;
	
	/**
	 * Codes split by sign: the negatives report progress events (task limit reached, download
	 * finished), 0 means success, and 1 through 41 each name one cause of failure. No two codes
	 * share a value, so a switch can give each one its own case.
	 */
	public class DownloadResult {
	
	//下载过程中返回码预留
	public static final int REACHTASKLIMIT = -1;
	
	//下载完成对应的返回码
	public static final int DOWNLOADFINISHED = -2;
	
	public static final int EXECSUCC = 0;
	
	public static final int SDCARDERROR = 1;
	
	public static final int NOLEFTSPACE = 2;
	
	public static final int LOCALFILEERROR = 3;
	
	public static final int NETWORKSTATEERROR = 4;
	
	public static final int NETWORKCONNECTERROR = 5;
	
	public static final int RESOURCEFREE = 6;
	
	public static final int DATABASEERROR = 7;
	
	public static final int PACKNAMEAPPVERSIONCONFLICT = 8;
	
	public static final int OTHERERROR = 9;
	
	public static final int NULLAPPNAME = 10;
	
	public static final int NULLPACKNAME = 11;
	
	public static final int NULLAPPVERSION = 12;
	
	public static final int ERRORAPPSIZE = 13;
	
	public static final int NULLDOWNLOADURL = 14;
	
	public static final int APPDOWNLOADPATHERROR = 15;
	
	public static final int NODOWNLOADLEFTSPACE = 16;
	
	public static final int ERRORDOWNLOADURL = 17;
	
	public static final int FILEWRITEERROR = 18;
	
	public static final int FLASHNOTENOUGHANDNOSDCARD = 19;
	
	public static final int FLASHANDSDCARDNOTENOUGH = 20;
	
	public static final int EXISTAPPDOWNLOADPATHERROR = 21;
	
	public static final int MD5_VERIFICATION_FAILED = 22;

	public static final int DOWNLOAD_ERROR_DIFF_PACKAGENAME = 23;

	public static final int DOWNLOAD_ERROR_DIFF_SIGNATURE = 24;

	public static final int DOWNLOAD_ERROR_MERGE_PATCH = 25;

	public static final int DOWNLOAD_ERROR_PATCH_GOALL = 26;

	
	public static final int NULL_TASK = 27;
	
	public static final int NO_NETWORK_CONNECT = 28;
	
	public static final int NO_INPUT_STREAM = 29;
	
	public static final int FILE_WRITE_ERROR = 30;
	
	public static final int INPUT_STREAM_READ_ERROR = 31;
	
	/**
	 * From here to the end of the class, each code names one kind of network exception that a
	 * download can meet.
	 */
	public static final int EXCEPTION_SSL_PROTOCOL = 32;
	
	public static final int EXCEPTION_END_STREAM = 33;	
	
	public static final int EXCEPTION_RESOLVE_HOST = 34;
	
	public static final int EXCEPTION_READ_ERROR = 35;
	
	public static final int EXCEPTION_CON_RESET = 36;
	
	public static final int EXCEPTION_CON_ABORT = 37;
	
	public static final int EXCEPTION_FAILED_CON = 38;
	
	public static final int EXCEPTION_NO_ROUTE = 39;
	
	public static final int EXCEPTION_NET_UNREACHABLE = 40;
	
	public static final int EXCEPTION_CON_REFUSED = 41;
	
	}
	
	/**
	 * Each key string equals its constant's name, except the HTTPS retry count key, which drops
	 * the DOWNLOAD_KEY_ prefix.
	 */
	public static final String DOWNLOAD_KEY_VIDEO = "DOWNLOAD_KEY_VIDEO";
	public static final String DOWNLOAD_KEY_ERROR = "DOWNLOAD_KEY_ERROR";
	public static final String DOWNLOAD_KEY_LIST_MULTI = "DOWNLOAD_KEY_LIST_MULTI";
	public static final String DOWNLOAD_KEY_ISHTTPS = "DOWNLOAD_KEY_ISHTTPS";
	public static final String DOWNLOAD_KEY_HTTPS_RETRYCOUNT = "HTTPS_RETRYCOUNT";
	
	//返回码
	public static final int SUCCESSCONNECT = 200;

	public static final int FILEOVERSIZE = 416;

	public static final int SUCCESSCONTINUE = 206;

	public static final int REQUESTFILENOTEXIST = 404;

	public static final int SERVICETEMPORAILYNOUSE = 503;

	public static final int SERVICEINTERNALERROR = 500;
	
	public static final int AUTHENTICATIONFAIL = 401;

	
	/**
	 * Key names, presumably for entries that describe one file in a list: its id, URL, size and
	 * suffix.
	 */
	public class FileListKey{
		
		public static final String OBJ_LIST = "OBJ_LIST";
		public static final String FILEID = "FILEID";
		public static final String URL = "URL";
		public static final String SIZE = "SIZE";
		public static final String SUFFIXNAME = "SUFFIXNAME";
		
	}

}

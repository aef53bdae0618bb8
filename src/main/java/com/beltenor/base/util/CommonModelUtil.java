/*
 * Static helpers for a networked media app: null-safe equality and string utilities, duration
 * formatting, network and hotspot checks, a local IPv4 lookup, regex tests for IP and domain text,
 * content-provider lookups that connect a service's index, ID, transponder index and frequency,
 * device-name resolution, character escaping and paging row math. Most methods stand alone. The
 * shared state is the escape map filled in the static initializer, two regex patterns compiled on
 * first use, and a debug flag read once at class load. The provider lookups chain: a service row
 * gives a _tpIndex, which getFrequency resolves in tpitem. Most of them return "000000" when
 * nothing is found.
 */
package com.beltenor.base.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import com.beltenor.base.ProviderRemoteService;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jivesoftware.smack.util.StringUtils;

public final class CommonModelUtil {

    /**
     * The private constructor keeps this holder of static members from being instantiated.
     */
    private CommonModelUtil() {
    }

    /**
     * The flag is copied once, when the class initializes, so a later change to IgrsTag.isDebug
     * has no effect on printlnExceptionWithNeed.
     */
    private static boolean DEBUG = IgrsTag.isDebug;

    /**
     * Maps single-character strings to their backslash-escaped forms. escapeSql looks up every
     * character here, and any character not in the map is copied through unchanged.
     */
    private static Map<String, String> referencesMap = new HashMap<String, String>();
    static{
    	referencesMap.put("'", "\\'");
		referencesMap.put("\"", "\\\"");
		referencesMap.put("\\", "\\\\");
		referencesMap.put("\n", "\\\n");
		referencesMap.put("\0", "\\\0");
		referencesMap.put("\b", "\\\b");
		referencesMap.put("\r", "\\\r");
		referencesMap.put("\t", "\\\t");
		referencesMap.put("\f", "\\\f");
    }
    /**
     * Compares two objects and returns a boolean that indicates whether the
     * objects are equal.
     * 
     * @param a
     * @param b
     * @return
     */
    public static final boolean areEqual(Object a, Object b) {
        // The identity test covers the both-null and same-instance cases before equals is ever
        // called.
        if (a == b) {
            return true;
        }
        // At this point exactly one argument is null, so the result is false and equals is never
        // called on null.
        if (a == null || b == null) {
            return false;
        }
        return a.equals(b);
    }

    /**
     * Compares two <code>Boolean</code> objects and returns a boolean that
     * indicates whether the values are equal.
     * 
     * @param a
     * @param b
     * @return
     */
    public static final boolean areBooleansEqual(Boolean a, Boolean b) {
        // Tests identity with Boolean.TRUE, so null, FALSE and any other instance all fall into
        // one not-TRUE group; for example, (null, Boolean.FALSE) gives true.
        return (a == Boolean.TRUE && b == Boolean.TRUE) || (a != Boolean.TRUE && b != Boolean.TRUE);
    }

    /**
     * Compares two objects and returns a boolean that indicates whether the
     * objects are different.
     * 
     * @param a
     * @param b
     * @return
     */
    public static final boolean areDifferent(Object a, Object b) {
        return !areEqual(a, b);
    }

    /**
     * Compares two <code>Boolean</code> objects and returns a boolean that
     * indicates whether the values are different.
     * 
     * @param a
     * @param b
     * @return
     */
    public static final boolean areBooleansDifferent(Boolean a, Boolean b) {
        return !areBooleansEqual(a, b);
    }

    /**
     * Checks whether or not an array contains any non-null element.
     * 
     * @param array
     * @return
     */
    public static final boolean hasNonNullElement(Object[] array) {
        if (array == null) {
            return false;
        }
        // Returns at the first non-null element. An empty array gives false.
        for (Object o : array) {
            if (o != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Concatenates the strings in the array into one string using a white space
     * character as the space between the concatenated elements.
     * 
     * @param args
     * @return
     */
    public static final String concat(String[] args) {
        return concat(args, " ");
    }

    /**
     * Concatenates the strings in the array into one string using a given
     * string separator between the concatenated elements.
     * 
     * @param args
     * @param sep
     * @return
     */
    public static final String concat(String[] args, String sep) {
        // A null array gives an empty string, never null.
        if (null != args) {
            StringBuilder builder = new StringBuilder();
            for (String arg : args) {
                // Null elements are skipped entirely, so no separator is added for them.
                if (null != arg) {
                    builder.append(arg).append(sep);
                }
            }
            int len = builder.length();
            if (len > 0) {
                // Trims exactly one character, the length of the default single-space separator.
                // For example, {"a", null, "b"} with " " builds "a b " and becomes "a b".
                builder.setLength(len - 1);
            }
            return builder.toString();
        }
        return "";
    }

    /**
     * Checks whether or not a certain string is null or has zero length.
     * 
     * @param str
     * @return
     */
    public static final boolean hasLength(String str) {
        // Returns true only when str is non-null and non-empty.
        return (str != null && str.length() > 0);
    }
    
    /**
     * 判断是否有特定长度
     * @param str
     * @param fixLength
     * @return
     */
    public static final boolean hasFixLength(String str ,int fixLength) {
        // fixLength works as a minimum, not an exact length: "abcd" with 3 gives true.
        return (str != null && str.length() >= fixLength);
    }
    

    /**
     * If an empty string is passed in then it will return a null value. If a
     * non-empty string is passed in then the same string will be returned,
     * unchanged.
     *
     * @param str
     * @return
     */
    public static final String nullifyIfEmpty(String str) {
        // Both "" and null come back as null.
        return (hasLength(str) ? str : null);
    }

    /**
     * If the object is null then null is returned, otherwise its toString()
     * method will be invoked and the result will be set to a variable which
     * will be used in the nullifyIfEmpty method call.
     *
     * @param o
     * @return
     */
    public static final String nullifyingToString(Object o) {
        // An object whose toString() returns "" also yields null.
        return (o != null ? nullifyIfEmpty(o.toString()) : null);
    }

    public static String getFullDeviceName(String user, String name) {
        // For example, user "tv" and name "host" give "tv@host/tv". The user string is repeated
        // after the slash.
        return user + "@" + name + "/" + user;
    }

    public static String getBareJIDName(String user, String name) {
        // Same as getFullDeviceName but without the "/user" suffix.
        return user + "@" + name;
    }

    public static final List<String> getAccessFilterBySuffix(String suffix) {
        List<String> result = new ArrayList<String>();
        if (CommonModelUtil.hasLength(suffix)) {
            // Splits on commas without trimming, so "mp3, mp4" yields "mp3" and " mp4".
            // String.split drops trailing empty strings, so "a,b," gives two items. A null or
            // empty suffix gives an empty list, never null.
            String[] allAccept = suffix.split(",");
            for (String string : allAccept) {
                result.add(string);
            }
        }
        return result;
    }

    public static boolean hasStringChanged(final String a, final String b) {
        if (a == null && b == null) {
            return false;
        }
        // Past this check both values are non-null, so calling a.equals is safe.
        if ((a == null && b != null) || (a != null && b == null)) {
            return true;
        }
        return !a.equals(b);
    }

    public static String getTimeFromLong(long currentPlayTime) {
        // currentPlayTime is in milliseconds. For example, 3723000 gives ss = 3723 % 60 = 3, mm =
        // 62 % 60 = 2 and hh = 1, printing "1 h, 2 min, 3 sec". Hours wrap at 24, zero hours and
        // minutes are left out, and seconds always appear, so 0 prints "0 sec".
        long ms = currentPlayTime % 1000;
        long ss = (currentPlayTime / 1000)
                % 60;
        long mm = (currentPlayTime / (1000 * 60))
                % 60;
        long hh = (currentPlayTime / (1000 * 3600))
                % 24;
        StringBuilder sb = new StringBuilder();
        if (hh > 0) {
            sb.append(hh + " " + "h" + ", ");
        }
        if (mm > 0) {
            sb.append(mm + " " + "min" + ", ");
        }
        sb.append(ss + " " + "sec");
        return sb.toString();
    }

    /**
     * Utility method to return an iterator as a list.
     * 
     * @param it
     * @return
     */
    @SuppressWarnings("unchecked")
    public static List iteratorAsList(Iterator it) {
        // Drains the iterator; it is exhausted once this returns.
        List list = new ArrayList(10);
        while (it.hasNext()) {
            list.add(it.next());
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    public static Iterator reverseListIterator(ListIterator iter) {
        return new ReverseListIterator(iter);
    }

    /**
     * wifi是否打开了，如果打开连上了返回true 没有打开返回false
     * 
     * @param mContext
     * @return
     */
    public static boolean isWifiEnableAndConnected(Context mContext) {
        // Three checks in order. First, a connected Wi-Fi network. Second, an active network of
        // Wi-Fi, Bluetooth, Ethernet or WiMAX type. Third, this device's own hotspot enabling or
        // enabled. A device acting as a hotspot therefore counts as connected even with no Wi-Fi
        // link.
        ConnectivityManager connManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (mWifi != null && mWifi.isConnected()) {
            return true;
        }
        NetworkInfo info = connManager.getActiveNetworkInfo();
        if (info != null) {
        	if(info.getType() == ConnectivityManager.TYPE_WIFI
        			|| info.getType() == ConnectivityManager.TYPE_BLUETOOTH
        			|| info.getType() == ConnectivityManager.TYPE_ETHERNET
        			|| info.getType() == ConnectivityManager.TYPE_WIMAX) {
                // When the active network is one of these types, its isConnected() decides the
                // result, and the hotspot check below is never reached.
                return info.isConnected();
            }
        }
        if (isApEnabled(mContext)) {
            return true;
        }

        return false;
    }

    /**
     * ap是否打开了
     * 
     * @param mContext
     * @return
     */
    public static boolean isApEnabled(Context mContext) {
        // The enabling state counts as enabled, not only the fully enabled state.
        int mApState = getWifiApState(mContext);
        if (WIFI_AP_STATE_ENABLING == mApState || WIFI_AP_STATE_ENABLED == mApState) {
            return true;
        }
        return false;
    }

    /**
     * These constants are compared with the integer returned by the reflective getWifiApState
     * call.
     */
    public static final int WIFI_AP_STATE_ENABLING = 2;

    public static final int WIFI_AP_STATE_ENABLED = 3;

    public static final int WIFI_AP_STATE_FAILED = 4;

    private static int getWifiApState(Context mContext) {
        WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        try {
            // Called by name through reflection. Any failure, including a missing method, an
            // access error or a null manager, becomes WIFI_AP_STATE_FAILED, which isApEnabled
            // treats as not enabled.
            Method method = wifi.getClass().getMethod("getWifiApState");
            return (Integer) method.invoke(wifi);
        } catch (Exception e) {
            return CommonModelUtil.WIFI_AP_STATE_FAILED;
        }
    }

    /**
     * 调试用的输出异常方法
     * 
     * @param e
     * @param TAG
     */
    public static void printlnExceptionWithNeed(Exception e, String TAG) {
        // When DEBUG is false, nothing is logged or printed at all.
        if (DEBUG) {
            if (TAG != null) {
                Log.e(TAG, e.getMessage(), e);
            } else {
                e.printStackTrace();
            }
        }
    }

    /**
     * 判断SdCard是否可用 可读写为可用
     * 
     * @return
     */
    public static boolean SDCardCanUse() {
        String state = Environment.getExternalStorageState();

        // Only MEDIA_MOUNTED counts as usable. MEDIA_MOUNTED_READ_ONLY and every other state
        // return false.
        if (state != null && state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * 对链接进行编码
     * 
     * @param str
     * @return
     * @throws UnsupportedEncodingException
     */
    public static String encodePath(String str) throws UnsupportedEncodingException {
        // Encodes each path segment on its own with URLEncoder, so the slashes stay literal, while
        // spaces become "+". Input without any slash returns null, and a null str throws
        // NullPointerException.
        if (str.contains("/")) {
            // split keeps a leading empty segment but drops trailing ones. So "/a" rebuilds as
            // "/a", and "a//b" keeps its empty middle segment.
            String[] spliteds = str.split("/");
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < spliteds.length; i++) {
                sb.append(URLEncoder.encode(spliteds[i], "UTF-8"));
                sb.append("/");
            }
            String encoded = sb.toString();
            // Example: "a b/c" builds "a+b/c/" and is trimmed to "a+b/c". "a/b/" builds "a/b/" and
            // keeps its trailing slash because the input ended with one.
            if (!str.endsWith("/")) {
                encoded = encoded.substring(0, encoded.length() - 1);
            }
            return encoded;
        }
        return null;
    }

    /**
     * Each pattern is compiled on first use and then reused by later calls.
     */
    private static Pattern patternIp = null;
    private static Pattern patternDomain = null;

    public static boolean isContainIpAddress(String userInput) {
        if (userInput == null) {
            return false;
        }
        if (patternIp == null) {
            String regex = "([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}";
            patternIp = Pattern.compile(regex);
        }

        Matcher matchIp = patternIp.matcher(userInput);
        return matchIp.find();
    }

    public static boolean isContainDomainAddress(String userInput) {
        if (userInput == null) {
            return false;
        }
        // Each label starts with a letter or digit and is at most 63 characters, with at least one
        // dot and an optional trailing dot. matches() requires the whole input to fit, so
        // "example.org" gives true but "see example.org" gives false.
        String regex = "[a-zA-Z0-9][-a-zA-Z0-9]{0,62}(\\.[a-zA-Z0-9][-a-zA-Z0-9]{0,62})+\\.?";
        if (patternDomain == null) {
            patternDomain = Pattern.compile(regex);
        }
        Matcher matchDomain = patternDomain.matcher(userInput);
        return matchDomain.matches();
    }

    public static InetAddress getInetAddress(Context context) {
        // Without a hotspot, returns the first non-loopback IPv4 address of any interface, in
        // enumeration order. With a hotspot on, only interfaces whose name contains "wlan" are
        // checked. Returns null when nothing qualifies or a SocketException occurs.
        if (!isApEnabled(context)) {
            try {
                Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                while (en.hasMoreElements()) {
                    NetworkInterface intf = en.nextElement();

                    for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                            return inetAddress;
                        }
                    }
                }
            } catch (SocketException e) {
                return null;
            }
        } else {
            try {
                for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                    NetworkInterface intf = en.nextElement();
                    if (intf.getName().contains("wlan")) {
                        for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                            InetAddress inetAddress = enumIpAddr.nextElement();
                            if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                                return inetAddress;
                            }
                        }
                    }
                }
            } catch (SocketException ex) {
                return null;
            }
        }
        return null;

    }

    /**
     * 根据Index查询服务的id
     * 
     * @return
     */
    public static String getServiceId(ContentResolver resolver, String tpIndex) {
        // "-1" is returned when the cursor is null or no row matches. Only the first matching row
        // is read.
        String serviceID = "-1";
        // tpIndex is passed as a bound selection argument rather than pasted into the where
        // clause.
        String whereClause = new String("_index = ? ");
        String[] selctionArgs = {
            tpIndex
        };
        Uri uri = Uri.parse("content://com.jiuzhou.tvprovider/serviceitem");
        Cursor cur = resolver.query(uri, null, whereClause, selctionArgs, null);
        if (cur != null) {
            if (cur.moveToFirst()) {
                serviceID = cur.getString(cur.getColumnIndexOrThrow("_serviceID"));
            }
            cur.close();
        }

        return serviceID;
    }

    /**
     * 通过service的id获取频率
     * 
     * @param resolver
     * @param serviceId
     */
    public static String getFrequencyByServiceId(ContentResolver resolver, String serviceId) {

        // Two steps: the serviceitem row for _serviceID supplies _tpIndex, which getFrequency
        // resolves to _frequency in tpitem. "000000" means the lookup failed at either step.
        String whereClause = new String("_serviceID = ? ");
        String[] selctionArgs = {
            serviceId
        };
        Uri uri = Uri.parse("content://com.jiuzhou.tvprovider/serviceitem");
        Cursor cur = resolver.query(uri, null, whereClause, selctionArgs, null);
        if (cur != null) {
            // The cursor is closed on every path before returning, including before the nested
            // getFrequency query.
            if (!cur.moveToFirst()) {
                cur.close();
                return "000000";
            }
            String pkIndex = cur.getString(cur.getColumnIndexOrThrow("_tpIndex"));
            cur.close();
            return getFrequency(resolver, pkIndex);
        }
        return "000000";
    }

    /**
     * 根据TPINDEX查询频率
     * 
     * @param resolver
     * @param pkIndex
     * @return
     */
    public static String getFrequency(ContentResolver resolver, String pkIndex) {
        // getColumnIndexOrThrow throws IllegalArgumentException if the provider's rows have no
        // _frequency column.
        String whereClause = new String("_index = ? ");
        String[] selctionArgs = {
            pkIndex
        };
        Uri uri = Uri.parse("content://com.jiuzhou.tvprovider/tpitem");
        Cursor cur = resolver.query(uri, null, whereClause, selctionArgs, null);
        if (cur != null) {
            if (!cur.moveToFirst()) {
                cur.close();
                return "000000";
            }
            String frequency = cur.getString(cur.getColumnIndexOrThrow("_frequency"));
            cur.close();
            return frequency;
        }
        return "000000";
    }

    public static String getServiceIndexByServiceID(ContentResolver resolver, String serviceId) {
        String[] projection = {
                "_index", "_serviceID"
        };
        String[] sArgs = {
            serviceId
        };
        Cursor startCur = resolver.query(Uri.parse("content://com.jiuzhou.tvprovider/serviceitem"),
                projection, "_serviceID = ? ", sArgs, null);
        // Returns an empty string when no row matches, unlike the "-1" and "000000" used by the
        // sibling lookups.
        String mStartSn = "";
        if (startCur != null) {
            if (startCur.moveToFirst()) {
                mStartSn = startCur.getString(startCur
                        .getColumnIndexOrThrow("_index"));
            }
            startCur.close();
        }
        return mStartSn;
    }

    /**
     * 根据serviceid获取TP的index
     * 
     * @param id
     * @return "000000":表示没有获取得到
     */
    public static String getFrequencyByServiceID(ContentResolver resolver, String id) {

        // Returns the raw _tpIndex of the first matching serviceitem row. It stops before the
        // tpitem lookup that getFrequencyByServiceId adds.
        String whereClause = new String("_serviceID = ? ");
        String[] selctionArgs = {
            id
        };
        Uri uri = Uri.parse("content://com.jiuzhou.tvprovider/serviceitem");
        Cursor cur = resolver.query(uri, null, whereClause, selctionArgs, null);
        if (cur != null) {
            if (!cur.moveToFirst()) {
                cur.close();
                return "000000";
            }
            String pkIndex = cur.getString(cur.getColumnIndexOrThrow("_tpIndex"));
            cur.close();
            return pkIndex;
        }
        return "000000";
    }

    /**
     * 根据index获取频道名称
     * 
     * @param mResolver
     * @return
     */
    public static String getServicName(ContentResolver mResolver, String kServiceId) {
        // kServiceId is matched against the _index column. Returns null when the cursor is null or
        // empty.
        String[] projection = {
            "_serviceName"
        };
        String[] sArgs = {
            kServiceId
        };
        Cursor cur = mResolver.query(Uri.parse("content://com.jiuzhou.tvprovider/serviceitem"),
                projection, "_index = ?", sArgs, null);
        if (cur != null) {
            if (cur.moveToFirst()) {
                String serviceName = cur.getString(cur
                        .getColumnIndexOrThrow("_serviceName"));
                cur.close();
                return serviceName;
            }
            cur.close();
            cur = null;
        }
        return null;
    }

    public static String buildProclaimName() {
        String proclaimName;
        // On API level 5 or higher the name is "AP_" plus Build.MODEL, an underscore and 2 random
        // characters from StringUtils.randomString. Otherwise it is "AP_" plus 3 random
        // characters.
        int sdk = android.os.Build.VERSION.SDK_INT;
        if (sdk >= 5) {
            proclaimName = "AP_" + Build.MODEL + "_" + StringUtils.randomString(2);
        } else {
            proclaimName = "AP_" + StringUtils.randomString(3);
        }
        return proclaimName;

    }

    public static String readFileData(String fileName, String strKey) {
        // A missing or unreadable file only prints a stack trace and leaves the properties empty,
        // so getProperty returns null. It also returns null when the key is absent.
        Properties properties = new Properties();
        try {
            FileInputStream fis = new FileInputStream(fileName);
            properties.load(fis);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return properties.getProperty(strKey);
    }

    public static String getBuildName() {
        // Build.MODEL is the default. Factory "c2" reads a system setting through the
        // application's resolver, while "A5" reads "dlna_dmr_name". Any null or empty result falls
        // back to Build.MODEL.
        String zoneDeviceName = Build.MODEL;
        if (ParserServerConfig.DeviceFactory.c2.name().equalsIgnoreCase(IgrsTag.especialFacotry)) {
            try {
                zoneDeviceName = Settings.System.getString(ProviderRemoteService.getAroundApplicatinContext().getContentResolver(),
                        "ro.ubootenv.varible.prefix.devicename");
            } catch (Exception exception) {
            }finally{
                // finally also runs when the first read threw, so this retry with a null resolver
                // covers both a thrown exception and a null value. All exceptions here are
                // swallowed.
                if (zoneDeviceName == null) {
                    try {
                        zoneDeviceName = Settings.System.getString(null, "ro.ubootenv.varible.prefix.devicename");
                    } catch (Exception ex) {
                    }
                }
            }
            
        } else if(ParserServerConfig.DeviceFactory.A5.name().equalsIgnoreCase(IgrsTag.especialFacotry)){
            try {
            	zoneDeviceName = Settings.System.getString(ProviderRemoteService.getAroundApplicatinContext().getContentResolver(), "dlna_dmr_name");
            } catch (Exception ex) {
            }
        } 
        if (zoneDeviceName == null || zoneDeviceName.length() == 0) {
            zoneDeviceName = Build.MODEL;
        }
        return zoneDeviceName;
    }
    
    /**
	 * 转换特殊字符
	 * @param str
	 * @return
	 */
	public static String escapeSql(String str){
		if(str == null){
			return "";
		}
        // Each character is looked up in referencesMap as a one-character substring; for example,
        // it's becomes it\'s. A null input returns "".
        int length = str.length();
        StringBuffer out = new StringBuffer(length);
        for(int i=0; i<length;i++){
        	String value = str.substring(i,i+1);
        	if(referencesMap.get(value) != null){
        		out.append(referencesMap.get(value));
        	}else{
        		out.append(value);
        	} 
        }
        return out.toString();
    }

	   /**
     * 查询平台上数据的开始行
     * 
     * @param page
     * @param offset
     * @return
     */
    public static int getBeginRow(int page, int offset) {
        // A negative page is clamped to 0. Pages 0 and 1 both start at row 0, and page 3 with
        // offset 10 starts at row 20.
        if (page < 0) {
            page = 0;
        }

        if (page > 1) {
            return (page - 1) * offset;
        }
        return 0;
    }

    /**
     * 每页展示行数
     * 
     * @param page
     * @param offset
     * @return
     */
    public static int getNextRow(int page, int offset) {
        if (page < 0) {
            page = 0;
        }

        // For pages above 1 this returns page * offset; page 3 with offset 10 gives 30, the end of
        // the range that getBeginRow starts at 20.
        if (page > 1) {
            return page * offset;
        }

        // For page 0 or 1 the page variable is reused to hold the result, which is offset itself,
        // or 10 when offset is outside 1–30. For example, offset 50 gives 10.
        page = offset;
        if (offset <= 0 || offset > 30) {
        	page = 10;
        }
        return page;
    }
    
}

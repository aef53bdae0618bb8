/*
 * Static helpers that format epoch timestamps as date strings in fixed patterns, plus one helper
 * that shifts a GMT date-time string to a GMT+8 date. The String overloads take milliseconds,
 * while the primitive long overloads take seconds and multiply by 1000 before formatting or
 * delegating. Apart from converZone, formatting uses the device's default time zone.
 */
package com.zalmevik.hicloud.edca.mobile.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class JhxDateUtils {

	public static String long2Date(String time) {
		String date;
		// Long.parseLong throws NumberFormatException on null or non-numeric input, and that
		// exception reaches the caller.
		Date d1 = new Date(Long.parseLong(time));
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		date = sdf.format(d1);
		return date;
	}

	public static String long2Date(long time) {
		String date;
		// Converts seconds to milliseconds; for example, 1800000 becomes 1800000000.
		long l = time * 1000;
		Date d1 = new Date(l);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		date = sdf.format(d1);
		return date;
	}

	
	/**
	 * 毫秒转化为年月日
	 */
	public static String long2Date_YMD(String time) {
		String date;
		Date d1 = new Date(Long.parseLong(time));
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
		date = sdf.format(d1);
		return date;
	}

	/**
	 * 秒转化为年月日
	 */
	public static String long2Date_YMD(long time) {
		return long2Date_YMD("" + time * 1000);
	}
	
	public static String long2Date_YMDHM(long time) {
		return long2Date_YMDHM(""+time * 1000);
	}
	public static String long2Date_YMDHM(String time) {
		String date;
		Date d1 = new Date(Long.parseLong(time));
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日   HH:mm", Locale.CHINA);
		date = sdf.format(d1);
		return date;
	}
	

	/**
	 * A boxed Long is passed through as milliseconds, unlike the primitive long overload, which
	 * treats its value as seconds.
	 */
	public static String long2Date(Long time) {
		return long2Date(String.valueOf(time));
	}

	/**
	 * An int is also treated as milliseconds.
	 */
	public static String long2Date(int time) {
		return long2Date(String.valueOf(time));
	}

	public static void main(String args[]) {
		long a = 1800000;
		System.out.println(long2Date(a));
	}
	
	/**
	 * Parses the input as GMT and returns only the date as seen in GMT+8, so a GMT time of 16:00
	 * or later yields the following day. Input that does not match the pattern is returned
	 * unchanged.
	 */
	public static String converZone(String optString) {
		 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
         sdf.setTimeZone(TimeZone.getTimeZone("GMT"));  
         Date time = null;
			try {
				time = sdf.parse(optString);
			} catch (ParseException e) {
				e.printStackTrace();
				return optString;
			}
        
         SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");  
         sdf1.setTimeZone(TimeZone.getTimeZone("GMT+8")); 
         return sdf1.format(time);
	}

}

/*
 * Checks whether an app package is installed and turns an amount in fen (hundredths of a yuan)
 * into display text. The String overloads parse with NumberUtils.toInt, which yields 0 for null or
 * unparsable input, and then use the int versions. formatMoney appends 元 to the result of
 * formatMoneyNoChineseWord.
 */
package com.zalmevik.hicloud.edca.mobile.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import org.apache.commons.lang3.math.NumberUtils;

public class PayUtils {

	/**
	 * 判断应用是否安装
	 * 
	 * @param packageName
	 */
	public static boolean checkPackageInfo(Context mContext, String packageName) {
		boolean havePackage = true;
		// Null or empty names count as not installed, and PackageManager is not queried.
		if (packageName == null || "".equals(packageName)) {
			havePackage = false;
		} else {
			try {
				PackageManager pm = mContext.getPackageManager();
				ApplicationInfo info = pm.getApplicationInfo(packageName,
						PackageManager.GET_UNINSTALLED_PACKAGES);
				if (null != info) {
					Log.d("TAG", "App info: " + info.flags);
					// 非系统应用或已更新的系统应用
					final boolean isUserApp = (info.flags
							& ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0
							|| (info.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
					Log.d("TAG", "System App: " + isUserApp);

					havePackage = true;
				} else {
					havePackage = false;
				}

			} catch (PackageManager.NameNotFoundException e) {
				// An unknown package raises NameNotFoundException, which maps to false.
				havePackage = false;
			}
		}
		return havePackage;
	}

	/**
	 * 格式化金额
	 * 
	 * @param sprice
	 */
	public static String formatMoney(String sprice) {
		int iprice = NumberUtils.toInt(sprice);
		return formatMoney(iprice);
	}

	/**
	 * 格式化金额
	 * 
	 * @param iprice
	 */
	public static String formatMoney(int iprice) {
		return formatMoneyNoChineseWord(iprice) + "元";
	}

	/**
	 * 格式化金额不带中文
	 * 
	 * @param iprice
	 */
	public static String formatMoneyNoChineseWord(int iprice) {
		// Trailing zeros are dropped: 1200 gives "12" and 1250 gives "12.5". 1205 gives "12.05"
		// because jiao 0 is still written before fen 5.
		String strMoney = "";
		// 取元
		strMoney += (iprice / 100);
		// 取角分
		int jiaofen = iprice % 100;
		if (jiaofen > 0) {
			// 取角
			int jiao = jiaofen / 10;
			strMoney += ".";
			strMoney += jiao;
			// 取分
			int fen = jiaofen % 10;
			if (fen > 0) {
				strMoney += fen;
			}
		}

		return strMoney;
	}

	/**
	 * 格式化金额不带中文
	 * 
	 * @param sprice
	 */
	public static String formatMoneyNoChineseWord(String sprice) {
		int iprice = NumberUtils.toInt(sprice);
		return formatMoneyNoChineseWord(iprice);
	}

}

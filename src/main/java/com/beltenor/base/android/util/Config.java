/*
 * Looks up a string by key in the appconfig resource bundle; a missing key throws
 * MissingResourceException.
 */
package com.beltenor.base.android.util;

import java.util.ResourceBundle;

public class Config {
	public static String getKey(String key){
		ResourceBundle bundle = ResourceBundle.getBundle("appconfig");
		return bundle.getString(key);
	}
}

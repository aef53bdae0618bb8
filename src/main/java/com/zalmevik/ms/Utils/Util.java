/*
 * Provides small string helpers that pull a value out of text by locating markers with indexOf.
 */
package com.zalmevik.ms.Utils;

public class Util {

	/**
	 * Returns the single character two places past the end of the key, e.g. "voice:1" with "voice"
	 * gives "1"; a null string or missing key gives "0".
	 */
	public static String getAbilityStr(String abilityStr, String abilityText) {
		if (abilityStr == null)
			return "0";
		int i = abilityStr.indexOf(abilityText);
		if (i == -1)
			return "0";
		i += abilityText.length();
		return abilityStr.substring(i + 1, i + 2);
	}

	public static String[] doSpilt(String spiltStr) {
		// Splits at the first '$' only, so "a$b$c" gives ["a", "b$c"].
		int i = spiltStr.indexOf('$');
		if (i == -1)// $符不存在
			return new String[] { spiltStr };
		if (i > spiltStr.length())
			return new String[] {};
		return new String[] { spiltStr.substring(0, i),
				spiltStr.substring(i + 1) };
	}

	public static String getValue(String jsonStr, String key) {
		int startvalueIndex = jsonStr.indexOf(key);
		startvalueIndex = jsonStr.indexOf('"', startvalueIndex);
		int endvalueIndex = jsonStr.indexOf('"', startvalueIndex + 1);
		String value = jsonStr.substring(startvalueIndex + 1, endvalueIndex);
		return value;
	}
}

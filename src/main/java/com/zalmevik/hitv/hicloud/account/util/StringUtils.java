/*
 * Tests whether a string is non-empty and ASCII alphanumeric.
 */
package com.zalmevik.hitv.hicloud.account.util;

public class StringUtils {

	/**
	 * True when s is non-empty and holds only ASCII letters and digits.
	 */
	public static boolean isAlphaNumber(String s) {
		if (s == null || s.length() == 0) {
			return false;
		}
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Explicit ranges reject non-ASCII letters such as "é", which
			// Character.isLetterOrDigit would accept; "ab_c" fails too.
			if (!((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9'))) {
				return false;
			}
		}
		return true;
	}
}

/*
 * One call supplies the key; the other receives the result of the lookup as a string.
 */
package com.beltenor.base.util;

/**
 * One maker's way to read this device's licence key (its MAC or serial) and to hand on the result
 * of the licence lookup.
 */
public interface LicenseByFactory {

	String getMethodLicenseMethod();

	void endActionOver(String result);
}

/*
 * Holds only a CallBack; both of its methods receive a type string.
 */
package com.zalmevik.ms.interfaces.base;

public interface StrInterface {
	public interface CallBack{
		public void fakeState(String type);
		public void strState(String type);
		
	}
}

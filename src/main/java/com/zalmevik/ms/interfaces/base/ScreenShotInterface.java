/*
 * Declares a screenshot taken with a path and Context and a TV screenshot request, with results
 * arriving through the CallBack as bytes, an error string or failure.
 */
package com.zalmevik.ms.interfaces.base;

import android.content.Context;

public interface ScreenShotInterface {
	public interface CallBack{
		public void screenShotSuccess(byte[] result);
	    public void tvScreenShotinfo(String error,byte[] result);
		public void screenShotFailed();
		
	}
	/**
	 * start screenShot
	 * */	
	public boolean startScreenShot(String path,Context context);
	
	/**
	 * get the TV screenShot
	 * */
	public boolean startGetTVScreenShot();

	
	public void setScreenShotCallBack(CallBack callBack);
}

/*
 * A mutable type and info pair; type defaults to -10000, and the constructors replace a null or
 * empty info with an empty string.
 */
package com.zalmevik.ms.interfaces.event;

import android.text.TextUtils;

public class InfoPlatform {
	public int type = -10000;
	public String info = "";
	public InfoPlatform(){
		type = -10000;
		info = "";
	}
	
	public InfoPlatform(int t){
		type = t;
		info = "";
	}
	
	public InfoPlatform(int t, String i){
		type = t;
		if (!TextUtils.isEmpty(i)){
			info = i;
		}
		else{
			info = "";
		}
	}
}

/*
 * A mutable type, info and open triple; type defaults to -10000 and open to true, and the
 * constructors turn a null or empty info into an empty string.
 */
package com.zalmevik.ms.interfaces.event;

import android.text.TextUtils;

public class InfoUi {
	public int type = -10000;
	public String info = "";
	public boolean open = true;
	public InfoUi(){
		type = -10000;
		info = "";
	}
	
	public InfoUi(int t){
		type = t;
		info = "";
	}
	
	public InfoUi(int t, String i){
		type = t;
		if (!TextUtils.isEmpty(i)){
			info = i;
		}
		else{
			info = "";
		}
	}
	/**
	 * Leaves info at its empty-string initializer.
	 */
	public InfoUi(int t,boolean o){
		type = t;
		open = o;
	}
	public InfoUi(int t,boolean o, String i){
		type = t;
		open = o;
		if (!TextUtils.isEmpty(i)){
			info = i;
		}
		else{
			info = "";
		}
	}
}

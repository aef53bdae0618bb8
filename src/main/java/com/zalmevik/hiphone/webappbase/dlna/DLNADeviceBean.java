/*
 * Plain data holder for one discovered device: identity and address strings, plus three flags, all
 * false by default, that mark which protocols it supports. toString prints every field on one line
 * for logging.
 */
package com.zalmevik.hiphone.webappbase.dlna;

import android.support.annotation.NonNull;

public class DLNADeviceBean {
	public String deviceid;
	public String uuid;
	public String ip;
	public String name;
	public String mac;

	public boolean LELINK = false;
	public boolean DLNA = false;
	public boolean IM = false;

	@NonNull
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer("DLNADeviceBean{");
		sb.append("deviceid:" + deviceid).
				append(" uuid:" + uuid).
				append(" ip:" + ip).
				append(" name:" + name).
				append(" mac:" + mac).
				append(" LELINK:" + LELINK).
				append(" DLNA:" + DLNA).
				append(" IM:" + IM).
				append("} \n");
		return sb.toString();
	}

}

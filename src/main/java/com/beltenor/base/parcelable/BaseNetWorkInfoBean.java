/*
 * Common base for command beans that are both IgrsBaseBean packets and Android Parcelables,
 * holding a network route and a body string that subclasses may write to a parcel.
 */
package com.beltenor.base.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.beltenor.base.beans.IgrsBaseBean;

/**
 * 
 * 一个命令节点的基本数据结点
 * 
 * 
 */
public abstract class BaseNetWorkInfoBean extends IgrsBaseBean implements
		Parcelable {

	private static final long serialVersionUID = 8098782323548284332L;

	protected NetworkType networkType;
	protected String body;

	public void setBody(String body) {
		this.body = body;
	}

	public void setNetworkType(NetworkType networkType) {
		this.networkType = networkType;
	}

	public String getBody() {
		return body;
	}

	public NetworkType getNetworkType() {
		return networkType;
	}

	/**
	 * 网络传播方式
	 */
	public enum NetworkType {
		/**
		 * 直接在内网完成 ，无需经过IQS
		 */
		LANNETWORK(1),
		/**
		 * 经过外网，IQS，云端完成，
		 */
		INTERNET(2),
		/**
		 * 在用户内网。引用当前用户家庭内部ID引用。
		 */
		INSIDE_LOCAL_RESOURCES(3);
		private int typeValue;

		public int getTypeValue() {
			return typeValue;
		}

		private NetworkType(int typeValue) {
			this.typeValue = typeValue;
		}

		/**
		 * Maps a parcelled type value back to its constant, for example 2 gives INTERNET; any
		 * value other than 1, 2 or 3 falls back to LANNETWORK.
		 */
		public static NetworkType getNetWorkType(int typeValue) {
			switch (typeValue) {
			case 1:
				return LANNETWORK;
			case 2:
				return INTERNET;
			case 3:
				return INSIDE_LOCAL_RESOURCES;
			default:
				return LANNETWORK;
			}
		}
	}


	/**
	 * Subclasses must read fields in exactly the order their writeToParcel wrote them, since a
	 * Parcel holds no field names.
	 */
	public abstract  void readFromParcel(Parcel parcel);
}

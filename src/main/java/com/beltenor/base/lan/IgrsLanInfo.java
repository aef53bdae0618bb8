/*
 * Describes one LAN peer by its host, service name, nickname and device type. An instance is built
 * from an LLPresence or read back from a Parcel, so it can cross process boundaries. Equality and
 * hashing use only the service name, so two entries that differ only in host or nickname count as
 * the same peer in lists and sets.
 */
package com.beltenor.base.lan;

import android.os.Parcel;
import android.os.Parcelable;

import com.beltenor.base.android.util.IgrsType;
import com.beltenor.base.android.util.IgrsTypeHelper;

import org.jivesoftware.smack.LLPresence;

public class IgrsLanInfo implements Parcelable {
	
	private String host;
	
	private String serviceName;
	
	private String nickName;
	
	private IgrsType.DeviceType deviceType;

	public IgrsLanInfo() {
	}

	/**
	 * The device type is mapped from the presence's type value by IgrsTypeHelper.
	 */
	public IgrsLanInfo(LLPresence presence) {

		this.host = presence.getHost();
		this.serviceName = presence.getServiceName();
		this.nickName = presence.getNick();
		this.deviceType = IgrsTypeHelper.getDeviceType(presence.getType());

	}

	public void setHost(String host) {

		this.host = host;

	}

	public String getHost() {

		return host;

	}

	public void setServiceName(String serviceName) {

		this.serviceName = serviceName;

	}

	public String getServiceName() {

		return serviceName;

	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setDeviceType(IgrsType.DeviceType deviceType) {
		this.deviceType = deviceType;
	}

	public IgrsType.DeviceType getDeviceType() {
		return deviceType;
	}

	/**
	 * Must stay consistent with equals, so it uses only serviceName. For example, a null
	 * serviceName hashes to 31 (31 * 1 + 0).
	 */
	@Override
	public int hashCode() {

		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.serviceName == null) ? 0 : this.serviceName.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object object) {

		if (this == object)

			return true;

		if (object == null)

			return false;

		if (getClass() != object.getClass())

			return false;

		IgrsLanInfo other = (IgrsLanInfo) object;

		// A null serviceName is equal only to another null serviceName.
		if (this.serviceName == null) {

			if (other.serviceName != null)

				return false;

		} else if (!this.serviceName.equals(other.serviceName))

			return false;
		
		return true;
	}

	// 序列化信息
	@Override
	public int describeContents() {

		return 0;
	}

	// 序列化封装
	@Override
	public void writeToParcel(Parcel out, int flags) {

		// The order of the writes must match the reads in createFromParcel: host, serviceName,
		// nickName, then the device type as an int.
		out.writeString(host);
		out.writeString(serviceName);
		out.writeString(nickName);
		// deviceType must be non-null here, because getTypeValue is called on it.
		out.writeInt(deviceType.getTypeValue());
	}

	// 反序列化创建
	public static final Parcelable.Creator<IgrsLanInfo> CREATOR = new Parcelable.Creator<IgrsLanInfo>() {

		@Override
		public IgrsLanInfo[] newArray(int size) {

			return new IgrsLanInfo[size];
		}

		@Override
		public IgrsLanInfo createFromParcel(Parcel in) {

			String host = in.readString();
			String serviceName = in.readString();
			String nickName = in.readString();
			int deviceType = in.readInt();

			IgrsLanInfo cloudLLPresence = new IgrsLanInfo();
			cloudLLPresence.setHost(host);
			cloudLLPresence.setServiceName(serviceName);
			cloudLLPresence.setNickName(nickName);
			// Turns the int written by getTypeValue back into the enum.
			cloudLLPresence.setDeviceType(IgrsType.DeviceType.getTypeByValue(deviceType));

			return cloudLLPresence;
		}
	};

}

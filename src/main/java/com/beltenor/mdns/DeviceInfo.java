/*
 * Carries one found device's fields as public strings, the port included, and writes them into a
 * Parcel.
 */
package com.beltenor.mdns;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A device the mDNS search found: its service name, address, port, type and description. It
 * crosses the Binder to client apps.
 */
public class DeviceInfo implements Parcelable {

	public String serviceName;
	public String ip;
	public String port;
	public String type;
	public String info;

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The five strings are written in one fixed order that createFromParcel reads back in the same
	 * order. Adding or moving a field means changing both, or the values shift into the wrong
	 * fields. writeString keeps null, so unset fields arrive as null.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(serviceName);
		out.writeString(ip);
		out.writeString(port);
		out.writeString(type);
		out.writeString(info);
	}

	public static final Parcelable.Creator<DeviceInfo> CREATOR = new Parcelable.Creator<DeviceInfo>() {
		@Override
		public DeviceInfo createFromParcel(Parcel in) {
			DeviceInfo device = new DeviceInfo();
			device.serviceName = in.readString();
			device.ip = in.readString();
			device.port = in.readString();
			device.type = in.readString();
			device.info = in.readString();
			return device;
		}

		@Override
		public DeviceInfo[] newArray(int size) {
			return new DeviceInfo[size];
		}
	};
}

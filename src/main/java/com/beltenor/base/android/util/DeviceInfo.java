/*
 * Holds one device's identity, owner, location, type, vendor, model and online state, and lets it
 * cross process boundaries as an Android Parcelable. The string setters turn wire text into enums,
 * and writeToParcel and CREATOR must keep exactly the same field order, with strings and int codes
 * in the same positions. Null strings are written as empty strings, so a round trip through a
 * Parcel turns null into "".
 */
package com.beltenor.base.android.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.beltenor.base.android.util.IgrsType.DeviceStatus;
import com.beltenor.base.android.util.IgrsType.DeviceType;

public final class DeviceInfo extends BaseEntity implements Parcelable {
	public String deviceid;
	public String owner;
	public String name;
	public String location;
	public DeviceType type;
	public String vendorCode;
	public String model;
	public DeviceStatus status;
	/**
	 * A fresh device starts offline, and every other field stays null until it is set.
	 */
	public DeviceInfo() {
		super();
		this.status = DeviceStatus.offline;
	}

	public DeviceInfo(String deviceid, String owner, String name,
			String location, DeviceType type, String vendorCode, String model,
			DeviceStatus status) {
		super();
		this.deviceid = deviceid;
		this.owner = owner;
		this.name = name;
		this.location = location;
		this.type = type;
		this.vendorCode = vendorCode;
		this.model = model;
		this.status = status;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}

	public String getDeviceid() {
		return deviceid;
	}

	/**
	 * The owner is stored after passing through IgrsUtil.decode_To_C3tiID, so getOwner returns the
	 * converted form rather than the argument.
	 */
	public void setOwner(String owner) {
		this.owner = IgrsUtil.decode_To_C3tiID(owner);
	}

	public String getOwner() {
		return owner;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getLocation() {
		return location;
	}

	/**
	 * Takes the type as text, and any name IgrsTypeHelper does not match becomes
	 * DeviceType.unknown.
	 */
	public void setType(String type) {
		this.type = IgrsTypeHelper.getDeviceType(type);
	}

	public DeviceType getType() {
		return type;
	}

	public void setVendorCode(String vendorCode) {
		this.vendorCode = vendorCode;
	}

	public String getVendorCode() {
		return vendorCode;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getModel() {
		return model;
	}

	/**
	 * Only the exact text "online" yields online; anything else, including "Online", yields
	 * offline. A null argument throws NullPointerException.
	 */
	public void setStatus(String status) {
		this.status = status.equals(DeviceStatus.online.toString()) ? DeviceStatus.online
				: DeviceStatus.offline;
	}

	public void setStatus(DeviceStatus status) {
		this.status = status;
	}

	public DeviceStatus getStatus() {
		return status;
	}

	@Override
	public String toString() {
		// String.valueOf prints a null model as "null", but status must be non-null here.
		return new StringBuilder(String.valueOf(model)).append(" [").append(status.toString())
				.append("]").toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * type and status are written as int codes and must be non-null. The strings go in the order
	 * deviceid, owner, name, location, vendorCode and model around them.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(deviceid == null ? "" : deviceid);
		dest.writeString(owner == null ? "" : owner);
		dest.writeString(name == null ? "" : name);
		dest.writeString(location == null ? "" : location);
		dest.writeInt(type.getTypeValue());
		dest.writeString(vendorCode == null ? "" : vendorCode);
		dest.writeString(model == null ? "" : model);
		dest.writeInt(status.getTypeValue());
	}

	public static final Parcelable.Creator<DeviceInfo> CREATOR = new Parcelable.Creator<DeviceInfo>() {

		@Override
		public DeviceInfo createFromParcel(Parcel source) {
			DeviceInfo deviceInfo = new DeviceInfo();
			deviceInfo.deviceid = source.readString();
			deviceInfo.owner = source.readString();
			deviceInfo.name = source.readString();
			deviceInfo.location = source.readString();
			// Codes the enums do not know fall back to unknown type and offline status; for
			// example, 42 gives DeviceType.unknown.
			deviceInfo.type = DeviceType.getTypeByValue(source.readInt());
			deviceInfo.vendorCode = source.readString();
			deviceInfo.model = source.readString();
			deviceInfo.status = DeviceStatus.getLineStatusByValue(source
					.readInt());

			return deviceInfo;
		}

		@Override
		public DeviceInfo[] newArray(int size) {
			return new DeviceInfo[size];
		}

	};
}

/*
 * Mutable record of one shared file, built by the no-argument or five-field constructor and filled
 * by setters, then marshalled across the Binder. writeToParcel and CREATOR must list the fields in
 * the same order. The type travels as its enum constant name, and title and address are set only
 * through setters.
 */
package com.beltenor.base.android.util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One shared file as listed to peers: name, path, address, size, whether it is a directory, its
 * file type, and a title and address for media rows. It crosses the Binder to client apps.
 */
public class ResourceInfo implements Parcelable {

	private String name;
	private String path;
	private String url;
	private long size;
	private boolean directory;
	private IgrsType.FileType type;
	private String title;
	private String address;

	public ResourceInfo() {
	}

	/**
	 * Type, title and address stay null here and are set afterwards.
	 */
	public ResourceInfo(String name, String path, String url, long size, boolean directory) {
		this.name = name;
		this.path = path;
		this.url = url;
		this.size = size;
		this.directory = directory;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	/** The bytes this row stands for. */
	public long getContentSize() {
		return size;
	}

	public boolean isDirectory() {
		return directory;
	}

	public void setDirectory(String directory) {
		// Takes text: "true" in any letter case gives true; anything else, including null, gives
		// false.
		this.directory = Boolean.parseBoolean(directory);
	}

	public IgrsType.FileType getType() {
		return type;
	}

	public void setType(IgrsType.FileType type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(name);
		out.writeString(path);
		out.writeString(url);
		out.writeLong(size);
		// The boolean goes as an int, 1 or 0, and is read back as not-zero.
		out.writeInt(directory ? 1 : 0);
		// The enum goes by name so null can travel; on reading, valueOf throws for a name FileType
		// lacks.
		out.writeString(type == null ? null : type.name());
		out.writeString(title);
		out.writeString(address);
	}

	public static final Parcelable.Creator<ResourceInfo> CREATOR = new Parcelable.Creator<ResourceInfo>() {
		@Override
		public ResourceInfo createFromParcel(Parcel in) {
			// Java evaluates the arguments left to right, so the reads consume name, path, url,
			// size and directory in the order writeToParcel wrote them.
			ResourceInfo info = new ResourceInfo(in.readString(), in.readString(), in.readString(), in.readLong(), in.readInt() != 0);
			String type = in.readString();
			// A null name maps back to a null type.
			info.type = type == null ? null : IgrsType.FileType.valueOf(type);
			info.title = in.readString();
			info.address = in.readString();
			return info;
		}

		@Override
		public ResourceInfo[] newArray(int size) {
			return new ResourceInfo[size];
		}
	};
}

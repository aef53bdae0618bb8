/*
 * Public-field message record marshalled over the Binder. writeToParcel and CREATOR keep one field
 * order, and on both sides elements and namespace are set after construction.
 */
package com.beltenor.base.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A message as it crosses the Binder: addresses, body, type code, and the element and namespace of
 * its extension.
 */
public class IgrsBaseMessage implements Parcelable {

	public String from;
	public String to;
	public String body;
	public int type;
	public String elements;
	public String namespace;

	public IgrsBaseMessage() {
	}

	public IgrsBaseMessage(String from, String to, String body, int type) {
		this.from = from;
		this.to = to;
		this.body = body;
		this.type = type;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(from);
		out.writeString(to);
		out.writeString(body);
		out.writeInt(type);
		out.writeString(elements);
		out.writeString(namespace);
	}

	public static final Parcelable.Creator<IgrsBaseMessage> CREATOR = new Parcelable.Creator<IgrsBaseMessage>() {
		@Override
		public IgrsBaseMessage createFromParcel(Parcel in) {
			// Arguments are evaluated left to right, matching the write order from, to, body,
			// type.
			IgrsBaseMessage message = new IgrsBaseMessage(in.readString(), in.readString(), in.readString(), in.readInt());
			message.elements = in.readString();
			message.namespace = in.readString();
			return message;
		}

		@Override
		public IgrsBaseMessage[] newArray(int size) {
			return new IgrsBaseMessage[size];
		}
	};
}

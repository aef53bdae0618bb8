/*
 * Public-field query record that IQImpl converts to and from an IQ. The six-argument constructor
 * covers routing and body, while packetID and token are assigned separately. The parcel order must
 * stay the same in writeToParcel and CREATOR.
 */
package com.beltenor.base.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An IGRS query as it crosses the Binder: addresses, type (0 get, 1 set, 2 result, 3 error), the
 * child element and namespace, its inner XML payload, packet id and routing token.
 */
public class IgrsBaseQuery implements Parcelable {

	public String from;
	public String to;
	public int type;
	public String element;
	public String namespace;
	public String payload;
	public String packetID;
	/**
	 * Carried across the Binder only; IQImpl neither reads nor sets it.
	 */
	public String token;

	public IgrsBaseQuery() {
	}

	public IgrsBaseQuery(String from, String to, int type, String element, String namespace, String payload) {
		this.from = from;
		this.to = to;
		this.type = type;
		this.element = element;
		this.namespace = namespace;
		this.payload = payload;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(from);
		out.writeString(to);
		out.writeInt(type);
		out.writeString(element);
		out.writeString(namespace);
		out.writeString(payload);
		out.writeString(packetID);
		out.writeString(token);
	}

	public static final Parcelable.Creator<IgrsBaseQuery> CREATOR = new Parcelable.Creator<IgrsBaseQuery>() {
		@Override
		public IgrsBaseQuery createFromParcel(Parcel in) {
			// Reads in write order because Java evaluates arguments left to right; packetID and
			// token follow the six constructor fields.
			IgrsBaseQuery query = new IgrsBaseQuery(in.readString(), in.readString(), in.readInt(), in.readString(), in.readString(), in.readString());
			query.packetID = in.readString();
			query.token = in.readString();
			return query;
		}

		@Override
		public IgrsBaseQuery[] newArray(int size) {
			return new IgrsBaseQuery[size];
		}
	};
}

/*
 * Recommendation request that travels two ways: as a parcel from client apps, and as XML inside a
 * recommend query. The parcel carries the inherited to, networkType and body before the four own
 * fields, and readFromParcel must read in that same order. The XML carries only the four own
 * fields, with the address under the element gid.
 */
package com.beltenor.base.parcelable;

import android.os.Parcel;

import org.jivesoftware.smack.util.StringUtils;
import org.xmlpull.v1.XmlPullParser;

/**
 * A client's request to recommend a file to a LAN peer: the peer, the file's address, title, play
 * offset and suffix type, and whether the address is remote or a file under the local share.
 */
public class LanReferenceCommonInfoBean extends BaseNetWorkInfoBean {

	private static final long serialVersionUID = 1L;

	private String address;
	private String title;
	private String offset;
	private String fileSuffixType;

	public String getAddress() {
		return address;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getOffset() {
		return offset;
	}

	public void setOffset(String offset) {
		this.offset = offset;
	}

	public String getFileSuffixType() {
		return fileSuffixType;
	}

	/**
	 * Creates through the no-argument constructor and fills it with readFromParcel, so that method
	 * alone defines the read order.
	 */
	public static final Creator<LanReferenceCommonInfoBean> CREATOR = new Creator<LanReferenceCommonInfoBean>() {
		public LanReferenceCommonInfoBean createFromParcel(Parcel source) {
			LanReferenceCommonInfoBean bean = new LanReferenceCommonInfoBean();
			bean.readFromParcel(source);
			return bean;
		}

		public LanReferenceCommonInfoBean[] newArray(int size) {
			return new LanReferenceCommonInfoBean[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(to);
		// A null network type is written as 0; readers map the number back through
		// NetworkType.getNetWorkType.
		dest.writeInt(networkType == null ? 0 : networkType.getTypeValue());
		dest.writeString(body);
		dest.writeString(address);
		dest.writeString(title);
		dest.writeString(offset);
		dest.writeString(fileSuffixType);
	}

	@Override
	public void readFromParcel(Parcel parcel) {
		// Same order as writeToParcel: to, network type, body, address, title, offset, file type.
		to = parcel.readString();
		networkType = NetworkType.getNetWorkType(parcel.readInt());
		body = parcel.readString();
		address = parcel.readString();
		title = parcel.readString();
		offset = parcel.readString();
		fileSuffixType = parcel.readString();
	}

	@Override
	public String getChildElement() {
		return "query";
	}

	@Override
	public String getNamespace() {
		return "http://www.igrs.org/lan/recommend";
	}

	@Override
	public String payloadToXML() {
		StringBuilder buf = new StringBuilder();
		// Address and title may hold &, < or quotes and are escaped, e.g. a&b becomes a&amp;b;
		// offset and file type go out unescaped.
		addSingleItem(buf, "gid", address == null ? "" : StringUtils.escapeForXML(address));
		addSingleItem(buf, "title", title == null ? "" : StringUtils.escapeForXML(title));
		addSingleItem(buf, "offset", offset == null ? "" : offset);
		addSingleItem(buf, "fileType", fileSuffixType == null ? "" : fileSuffixType);
		return buf.toString();
	}

	@Override
	public void fromXML(XmlPullParser parser) throws Exception {
		while (true) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.END_DOCUMENT
					|| (eventType == XmlPullParser.END_TAG && getChildElement().equals(parser.getName()))) {
				return;
			}
			if (eventType == XmlPullParser.START_TAG) {
				String name = parser.getName();
				if ("gid".equals(name)) {
					// The parser returns unescaped text, so an address escaped by payloadToXML
					// comes back as it was.
					address = parser.nextText();
				} else if ("title".equals(name)) {
					title = parser.nextText();
				} else if ("offset".equals(name)) {
					offset = parser.nextText();
				} else if ("fileType".equals(name)) {
					fileSuffixType = parser.nextText();
				}
			}
		}
	}
}

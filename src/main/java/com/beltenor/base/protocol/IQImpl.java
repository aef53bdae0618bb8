/*
 * Generic IQ whose child element, namespace and raw payload are set by a constructor or by
 * fromXMPPIQ and rendered by getChildElementXML. toXMPPIQ turns it back into an IgrsBaseQuery for
 * clients.
 */
package com.beltenor.base.protocol;

import com.beltenor.base.parcelable.IgrsBaseQuery;

import org.jivesoftware.smack.packet.IQ;

/**
 * A generic IGRS IQ: one child element with its namespace around an inner XML payload. It converts
 * to and from the IgrsBaseQuery that clients send and receive (type codes 0 get, 1 set, 2 result,
 * 3 error).
 */
public class IQImpl extends IQ {

	private String childElementName;
	private String childNamespace;
	private String payload;

	public IQImpl() {
	}

	/**
	 * Element and namespace stay null unless fromXMPPIQ sets them.
	 */
	public IQImpl(String payload) {
		this.payload = payload;
	}

	public IQImpl(String childElementName, String childNamespace, String payload) {
		this.childElementName = childElementName;
		this.childNamespace = childNamespace;
		this.payload = payload;
	}

	public String getChildElementName() {
		return childElementName;
	}

	public String getChildNamespace() {
		return childNamespace;
	}

	@Override
	public String getChildElementXML() {
		StringBuilder buf = new StringBuilder();
		// The payload is inserted as it is, so it must already be well-formed, escaped XML.
		buf.append("<").append(childElementName).append(" xmlns=\"").append(childNamespace).append("\">");
		if (payload != null) {
			buf.append(payload);
		}
		buf.append("</").append(childElementName).append(">");
		return buf.toString();
	}

	public void fromXMPPIQ(IgrsBaseQuery query) {
		childElementName = query.element;
		childNamespace = query.namespace;
		payload = query.payload;
		setFrom(query.from);
		setTo(query.to);
		// Without a packet id in the query, the IQ keeps the id it already has.
		if (query.packetID != null) {
			setPacketID(query.packetID);
		}
		switch (query.type) {
		case 1:
			setType(IQ.Type.SET);
			break;
		case 2:
			setType(IQ.Type.RESULT);
			break;
		case 3:
			setType(IQ.Type.ERROR);
			break;
		// Type 0 and any unknown code, e.g. 7, become GET.
		default:
			setType(IQ.Type.GET);
		}
	}

	public IgrsBaseQuery toXMPPIQ() {
		// GET and any other type map to 0; e.g. a RESULT becomes 2, which fromXMPPIQ maps back to
		// RESULT.
		int type = 0;
		if (getType() == IQ.Type.SET) {
			type = 1;
		} else if (getType() == IQ.Type.RESULT) {
			type = 2;
		} else if (getType() == IQ.Type.ERROR) {
			type = 3;
		}
		IgrsBaseQuery query = new IgrsBaseQuery(getFrom(), getTo(), type, childElementName, childNamespace, payload);
		// The token is not carried over, so the returned query's token is null.
		query.packetID = getPacketID();
		return query;
	}
}

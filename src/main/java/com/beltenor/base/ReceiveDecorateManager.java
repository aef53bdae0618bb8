/*
 * Converts stack packets into the parcelable types handed to clients. An IQ becomes an
 * IgrsBaseQuery with a numeric type code, and a packet extension becomes an IgrsBaseMessage of
 * fixed type 4 whose body is the extension's XML.
 */
package com.beltenor.base;

import com.beltenor.base.pakects.TopBaseIQ;
import com.beltenor.base.pakects.TopCommonPacketExtension;
import com.beltenor.base.parcelable.IgrsBaseMessage;
import com.beltenor.base.parcelable.IgrsBaseQuery;

import org.jivesoftware.smack.packet.IQ;

/**
 * igrsBase对外提供的参数解析器
 * 
 */
public class ReceiveDecorateManager {
	public static IgrsBaseQuery parserAdpterBaseEntity(TopBaseIQ baseIQ, String text) {

		// set -> 1, get -> 0, error -> 3, result -> 2, other -> 0
		int type;
		// For example, a RESULT IQ maps to 2 and an ERROR IQ maps to 3. Any type not listed falls
		// back to 0, the same code as GET.
		if (baseIQ.getType() == IQ.Type.SET) {
			type = 1;
		} else if (baseIQ.getType() == IQ.Type.GET) {
			type = 0;
		} else if (baseIQ.getType() == IQ.Type.ERROR) {
			type = 3;
		} else if (baseIQ.getType() == IQ.Type.RESULT) {
			type = 2;
		} else {
			type = 0;
		}

		return new IgrsBaseQuery(text, baseIQ.getTo(), type, baseIQ.getElementName(), baseIQ.getNamespace(), baseIQ.payloadToXML());
	}

	public static IgrsBaseMessage parserAdatperMessageEntity(TopCommonPacketExtension baseEx, int channel) {
		IgrsBaseMessage message = new IgrsBaseMessage();

		message.type = 4;

		message.body = baseEx.toXML();
		return message;
	}
}

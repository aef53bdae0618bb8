/*
 * An implementation receives the parsed query with the incoming Message and returns nothing, so
 * any answer has to go through that Message.
 */
package com.beltenor.base.protocol;

import android.os.Message;

import com.beltenor.base.parcelable.IgrsBaseQuery;

/**
 * Handles a client query locally instead of sending it through the server; preMessage is the
 * client's request, carrying its reply messengers.
 */
public interface PacketIQInterceptor {

	void interceptPacket(IgrsBaseQuery query, Message preMessage);
}

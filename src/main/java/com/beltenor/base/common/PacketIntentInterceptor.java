/*
 * One handler per kind of client request, called with the request's Intent.
 */
package com.beltenor.base.common;

import android.content.Intent;

/**
 * Handles one kind of request that a client app sends to the service as an Intent.
 */
public interface PacketIntentInterceptor {

	void interceptPacket(Intent intent);
}

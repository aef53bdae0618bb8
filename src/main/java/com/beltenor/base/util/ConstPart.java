/*
 * Builds its URIs from one authority; a ContentProvider must be declared under that same authority
 * for them to resolve.
 */
package com.beltenor.base.util;

import android.net.Uri;

/**
 * Content addresses of the service's stored items.
 */
public class ConstPart {

	public static final String AUTHORITY = "com.beltenor.base.provider";

	/** The chat messages sent and received. */
	public static final class MessageItems {
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/messages");
	}
}

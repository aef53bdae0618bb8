/*
 * Static helpers with no shared state beyond the compiled error pattern, and no call order. They
 * turn account ids into XMPP nodes and jids on the configured server host, and split full jids
 * back into user and resource. They also hash text to MD5 hex, cut names out of paths, map server
 * error text to result codes, and find the device's IPv4 address.
 */
package com.beltenor.base.android.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jivesoftware.smack.util.StringUtils;

/**
 * Helpers of the IGRS SDK: account ids and jids, MD5 tokens, file names, local address, and result
 * codes for server errors.
 */
public class IgrsUtil {

	/**
	 * Matches a three-digit number in parentheses, the form a code takes inside a server error
	 * text; e.g. "(401)" captures 401.
	 */
	private static final Pattern ERROR_CODE = Pattern.compile("\\((\\d{3})\\)");

	/** Lower-case hex MD5 of the UTF-8 text. */
	public static String EncoderByMD5(String text) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			byte[] digest = md5.digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				// Masking with 0xff makes the byte unsigned so %02x gives two digits: byte -1
				// becomes 255, written ff, and a 16-byte digest gives 32 characters.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			// Any failure, including a null text, yields null rather than an exception, so callers
			// must check for null.
			return null;
		}
	}

	/** An account id as the XMPP node it logs in with (XEP-0106 escaping). */
	public static String encode_To_IgrsID(String c3tiId) {
		return c3tiId == null ? null : StringUtils.escapeNode(c3tiId);
	}

	/** The account id back from its XMPP node. */
	public static String decode_To_C3tiID(String igrsId) {
		return igrsId == null ? null : StringUtils.unescapeNode(igrsId);
	}

	public static String getBareJidByUserID(String userID) {
		// Joins the id and the host read from Config under igrs.server.host as they are; e.g.
		// "tv1" with host h gives "tv1@h".
		return userID + "@" + Config.getKey("igrs.server.host");
	}

	public static String getFullID(String userID, String resource) {
		// e.g. user "tv1" and resource "igrsbase" give "tv1@h/igrsbase".
		return getBareJidByUserID(userID) + "/" + resource;
	}

	public static String getUserIdByFullID(String fullID) {
		return StringUtils.parseName(fullID);
	}

	public static String getResourceByFullID(String fullID) {
		return StringUtils.parseResource(fullID);
	}

	public static String getCurrentTime() {
		// A new formatter each call, because SimpleDateFormat is not thread-safe; the text is
		// local time with milliseconds.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
	}

	/** The part after the last dot, as written; null when there is none. */
	public static String getExtensionByName(String fileName) {
		if (fileName == null) {
			return null;
		}
		int dot = fileName.lastIndexOf('.');
		// e.g. "a.tar.gz" gives "gz" and "name." gives an empty string.
		return dot < 0 ? null : fileName.substring(dot + 1);
	}

	public static String getFileNameByPath(String path) {
		if (path == null) {
			return null;
		}
		// With no slash lastIndexOf gives -1, so the whole path comes back; a path ending in a
		// slash gives an empty string.
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/**
	 * The result code for a server error text: 2006 when not authorised (401), 2007 on a conflict
	 * (409), else 2001.
	 */
	public static int getRetFromErrorMessage(String errorMessage) {
		if (errorMessage != null) {
			Matcher m = ERROR_CODE.matcher(errorMessage);
			// Only the first parenthesised code counts; other codes such as "(500)", and texts
			// with none, fall through to 2001.
			if (m.find()) {
				if ("401".equals(m.group(1))) {
					return 2006;
				}
				if ("409".equals(m.group(1))) {
					return 2007;
				}
			}
		}
		return 2001;
	}

	/** The first IPv4 address of an interface that is up and not the loopback. */
	public static InetAddress getInetAddress() {
		try {
			for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				// Interfaces that are down and the loopback are skipped; the first IPv4 address on
				// any remaining interface wins, in the order the platform lists them, and IPv6
				// addresses are passed over.
				if (!nif.isUp() || nif.isLoopback()) {
					continue;
				}
				for (InetAddress address : Collections.list(nif.getInetAddresses())) {
					if (address instanceof Inet4Address) {
						return address;
					}
				}
			}
		} catch (Exception e) {
			// A failure while listing interfaces is logged and ends the search with null.
			e.printStackTrace();
		}
		return null;
	}

	public static String getHostAddress() {
		InetAddress address = getInetAddress();
		// Null when getInetAddress found nothing.
		return address == null ? null : address.getHostAddress();
	}
}

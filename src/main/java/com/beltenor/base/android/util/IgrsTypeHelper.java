/*
 * Converts text, file names, files and Smack IQ types into the enums of IgrsType. The string
 * lookups walk if-else chains and return an unknown constant when nothing matches. The IQ
 * conversions map the three shared kinds both ways and return null for anything else.
 * getFileTypeByFile relies on getFileTypeByName, which relies on IgrsUtil.getExtensionByName to
 * get the extension.
 */
package com.beltenor.base.android.util;

import java.io.File;

import org.jivesoftware.smack.packet.IQ;

import com.beltenor.base.android.util.IgrsType.DeviceType;
import com.beltenor.base.android.util.IgrsType.FileType;
import com.beltenor.base.android.util.IgrsType.RealTimeMsgType;

public class IgrsTypeHelper {
	/**
	 * Matching is case-sensitive except for UNION and airCondition, and Mobilephone is accepted in
	 * two spellings. For example, "TV" or "Pad" yields unknown, and null also yields unknown.
	 */
	public static DeviceType getDeviceType(String type) {
		if (type == null)
			return DeviceType.unknown;
		if (type.equals("pc")) {
			return DeviceType.pc;
		} else if (type.equalsIgnoreCase("UNION")) {
			return DeviceType.UNION;
		} else if (type.equalsIgnoreCase("airCondition")) {
			return DeviceType.airCondition;
		} else if (type.equals("notebook")) {
			return DeviceType.notebook;
		} else if (type.equals("pda")) {
			return DeviceType.pda;
		} else if (type.equals("dc")) {
			return DeviceType.dc;
		} else if (type.equals("dv")) {
			return DeviceType.dv;
		} else if (type.equals("mp3")) {
			return DeviceType.mp3;
		} else if (type.equals("mp4")) {
			return DeviceType.mp4;
		} else if (type.equals("Mobilephone")) {
			return DeviceType.Mobilephone;
		} else if (type.equals("mobilephone")) {
			return DeviceType.Mobilephone;
		} else if (type.equals("stb")) {
			return DeviceType.stb;
		} else if (type.equals("tv")) {
			return DeviceType.tv;
		} else if (type.equals("vcr")) {
			return DeviceType.vcr;
		} else if (type.equals("dvd")) {
			return DeviceType.dvd;
		} else if (type.equals("nas")) {
			return DeviceType.nas;
		} else if (type.equals("ehome")) {
			return DeviceType.ehome;
		} else if (type.equals("magictouch")) {
			return DeviceType.magictouch;
		} else if (type.equals("PAD")) {
			return DeviceType.PAD;
		} else {
			return DeviceType.unknown;
		}
	}

	/**
	 * The first five names (doc, music, pic, video and folder) must match case exactly, while the
	 * rest match ignoring case. So "PPTV" gives pptv but "Music" gives unknown, and null or
	 * unmatched names give unknown.
	 */
	public static FileType getFileType(String type) {
		if (type == null)
			return FileType.unknown;
		if (type.equals("doc")) {
			return FileType.doc;
		} else if (type.equals("music")) {
			return FileType.music;
		} else if (type.equals("pic")) {
			return FileType.pic;
		} else if (type.equals("video")) {
			return FileType.video;
		} else if (type.equals("folder")) {
			return FileType.folder;
		} else if (type.equalsIgnoreCase("qiyiReference")) {
			return FileType.qiyiReference;
		} else if (type.equalsIgnoreCase("leShi")) {
			return FileType.leShi;
		} else if (type.equalsIgnoreCase("huanNet")) {
			return FileType.huanNet;
		} else if (type.equalsIgnoreCase("classics")) {
			return FileType.classics;
		} else if (type.equalsIgnoreCase("downResource")) {
			return FileType.downResource;
		} else if (type.equalsIgnoreCase("webBrower")) {
			return FileType.webBrower;
		} else if (type.equalsIgnoreCase("longText")) {
			return FileType.longText;
		} else if (type.equalsIgnoreCase("postData")) {
			return FileType.postData;
		} else if (type.equalsIgnoreCase("androidApp")) {
			return FileType.androidApp;
		} else if (type.equalsIgnoreCase("iosApp")) {
			return FileType.iosApp;
		} else if (type.equalsIgnoreCase("epg")) {
			return FileType.epg;
		} else if (type.equalsIgnoreCase("remoteDesktop")) {
			return FileType.remoteDesktop;
		} else if (type.equalsIgnoreCase("stream")) {
			return FileType.stream;
		} else if (type.equalsIgnoreCase("pptv")) {
			return FileType.pptv;
		} else {
			return FileType.unknown;
		}
	}

	/**
	 * Classifies only pictures, music and video by extension. A null extension or any other
	 * extension, such as "pdf", gives unknown. Comparisons are case-sensitive against the returned
	 * extension, except that m4a is also accepted in any case.
	 */
	public static FileType getFileTypeByName(String fileName) {
		String fileExt = IgrsUtil.getExtensionByName(fileName);
		if (fileExt == null)
			return FileType.unknown;
		else if (fileExt.equals("jpg") || fileExt.equals("gif")
				|| fileExt.equals("png") || fileExt.equals("jpeg")
				|| fileExt.equals("jpe") || fileExt.equals("jfif")
				|| fileExt.equals("bmp") || fileExt.equals("tif")
				|| fileExt.equals("tiff")) {
			return FileType.pic;
		} else if (fileExt.equals("m4a") || fileExt.equals("mp3")
				|| fileExt.equals("mid") || fileExt.equals("xmf")
				|| fileExt.equals("ogg") || fileExt.equals("wav")
				|| fileExt.equals("wma") || fileExt.equalsIgnoreCase("m4a")) {
			return FileType.music;
		} else if (fileExt.equals("3gp") || fileExt.equals("mp4")
				|| fileExt.equals("rm") || fileExt.equals("rmvb")
				|| fileExt.equals("avi") || fileExt.equals("mov")
				|| fileExt.equals("asf") || fileExt.equals("navi")
				|| fileExt.equals("ra") || fileExt.equals("ram")
				|| fileExt.equals("mkv") || fileExt.equals("flv")
				|| fileExt.equals("mpeg")) {
			return FileType.video;
		} else {
			return FileType.unknown;
		}
	}

	/**
	 * f must be non-null. A missing path gives unknown without looking at the name, and an
	 * existing directory gives folder whatever its name. An existing file is classified by its
	 * name, so "a.mp3" gives music.
	 */
	public static FileType getFileTypeByFile(File f) {
		if (f.exists()) {
			if (f.isDirectory()) {
				return FileType.folder;
			} else {
				String fileName = f.getName();
				return getFileTypeByName(fileName);
			}
		} else
			return FileType.unknown;
	}

	/**
	 * Only SET, GET and RESULT have counterparts; any other IQ type, such as ERROR, returns null,
	 * so callers must handle null. A null argument throws NullPointerException.
	 */
	public static RealTimeMsgType getRealTimeMsgType(IQ.Type type) {
		if (type.equals(IQ.Type.SET)) {
			return RealTimeMsgType.set;
		} else if (type.equals(IQ.Type.GET)) {
			return RealTimeMsgType.get;
		} else if (type.equals(IQ.Type.RESULT)) {
			return RealTimeMsgType.result;
		} else {
			return null;
		}
	}

	/**
	 * Reverses getRealTimeMsgType for the three message kinds, and a null argument throws
	 * NullPointerException.
	 */
	public static IQ.Type getIQType(RealTimeMsgType type) {
		if (type.equals(RealTimeMsgType.set)) {
			return IQ.Type.SET;
		} else if (type.equals(RealTimeMsgType.get)) {
			return IQ.Type.GET;
		} else if (type.equals(RealTimeMsgType.result)) {
			return IQ.Type.RESULT;
		} else {
			return null;
		}
	}
}

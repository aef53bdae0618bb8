/*
 * Groups the enums that describe devices, files, transfer state and messages. DeviceType, FileType
 * and DeviceStatus carry integer codes used for parceling. Each has a reverse lookup by code that
 * falls back to a default for codes it does not know. The remaining enums have no codes and are
 * identified only by their constant names.
 */
package com.beltenor.base.android.util;

public final class IgrsType {
	/**
	 * Codes run from 0 to 18 in declaration order, and unknown is 15, not the last code.
	 */
	public static enum DeviceType {
		pc(0), notebook(1), pda(2), dc(3), dv(4), mp3(5), mp4(6), Mobilephone(7), stb(
				8), tv(9), vcr(10), dvd(11), nas(12), ehome(13), magictouch(14), unknown(
				15), PAD(16), UNION(17), airCondition(18);

		DeviceType(int typeValue) {
			this.typeValue = typeValue;
		}

		private int typeValue;

		public int getTypeValue() {
			return typeValue;
		}

		/**
		 * Maps a code back to its constant. Any code outside 0..18, such as -1 or 19, yields
		 * unknown, the same result as code 15.
		 */
		public static DeviceType getTypeByValue(int value) {
			DeviceType devicetype = DeviceType.unknown;

			switch (value) {
			case 0:
				devicetype = DeviceType.pc;
				break;
			case 1:
				devicetype = DeviceType.notebook;
				break;
			case 2:
				devicetype = DeviceType.pda;
				break;
			case 3:
				devicetype = DeviceType.dc;
				break;
			case 4:
				devicetype = DeviceType.dv;
				break;
			case 5:
				devicetype = DeviceType.mp3;
				break;
			case 6:
				devicetype = DeviceType.mp4;
				break;
			case 7:
				devicetype = DeviceType.Mobilephone;
				break;
			case 8:
				devicetype = DeviceType.stb;
				break;
			case 9:
				devicetype = DeviceType.tv;
				break;
			case 10:
				devicetype = DeviceType.vcr;
				break;
			case 11:
				devicetype = DeviceType.dvd;
				break;
			case 12:
				devicetype = DeviceType.nas;
				break;
			case 13:
				devicetype = DeviceType.ehome;
				break;
			case 14:
				devicetype = DeviceType.magictouch;
				break;
			case 15:
				devicetype = DeviceType.unknown;
				break;
			case 16:
				devicetype = DeviceType.PAD;
				break;
			case 17:
				devicetype = DeviceType.UNION;
				break;
			case 18:// 空调
				devicetype = DeviceType.airCondition;
				break;
			}

			return devicetype;
		}
	}

	public static enum FileType {
		/**
		 * Codes are not in declaration order: classics is 20 although it is declared sixth, pptv
		 * is 21, and unknown is 10.
		 */
		pic(0), music(1), video(2), doc(3), folder(4), classics(20), qiyiReference(
				5), leShi(6), huanNet(7),localBesideResource(8),bestV(9),unknown(10),
				downResource(11),webBrower(12),longText(13),postData(14),androidApp(15),iosApp(16),
				epg(17),stream(18),remoteDesktop(19),pptv(21);
		FileType(int typeValue) {
			this.typeValue = typeValue;
		}

		private int typeValue;

		public int getTypeValue() {
			return typeValue;
		}

		/**
		 * Switches on the code rather than the ordinal because codes differ from declaration
		 * positions. Codes outside 0..21 yield unknown. The last case needs no break because
		 * nothing follows it.
		 */
		public static FileType getFileTypeByValue(int value) {
			FileType fileType = FileType.unknown;

			switch (value) {
			case 0:
				fileType = FileType.pic;
				break;
			case 1:
				fileType = FileType.music;
				break;
			case 2:
				fileType = FileType.video;
				break;
			case 3:
				fileType = FileType.doc;
				break;
			case 4:
				fileType = FileType.folder;
				break;
			case 5:
				fileType = FileType.qiyiReference;
				break;
			case 6:
				fileType = FileType.leShi;
				break;
			case 7:
				fileType = FileType.huanNet;
				break;
			case 8:
				fileType = FileType.localBesideResource;
				break;
			case 9:
				fileType = FileType.bestV;
				break;
			case 10:
				fileType = FileType.unknown;
				break;
			case 11:
				fileType = FileType.downResource;
				break;
			case 12:
				fileType = FileType.webBrower;
				break;
			case 13:
				fileType = FileType.longText;
				break;
			case 14:
				fileType = FileType.postData;
				break;
			case 15:
				fileType = FileType.androidApp;
				break;
			case 16:
				fileType = FileType.iosApp;
				break;
			case 17:
				fileType = FileType.epg;
				break;
			case 18:
				fileType = FileType.stream;
				break;
			case 19:
				fileType = FileType.remoteDesktop;
				break;
			case 20:
				fileType = FileType.classics;
				break;
			case 21:
				fileType = FileType.pptv;
			}
			return fileType;
		}

	}

	public static enum FileStatus {
		initial, in_progress, complete, error, cancelled, refused
	}

	public static enum DeviceStatus {
		/**
		 * online is code 0 and offline is code 1.
		 */
		online(0), offline(1);

		private int typeValue;

		DeviceStatus(int typeValue) {
			this.typeValue = typeValue;
		}

		public int getTypeValue() {
			return typeValue;
		}

		/**
		 * Any code other than 0 or 1 yields offline, so an unrecognised code never reports a
		 * device as online.
		 */
		public static DeviceStatus getLineStatusByValue(int value) {
			DeviceStatus status = DeviceStatus.offline;

			switch (value) {
			case 0:
				status = DeviceStatus.online;
				break;

			case 1:
				status = DeviceStatus.offline;
				break;
			}

			return status;
		}
	}

	public static enum RealTimeMsgType {
		get, set, result
	}

	public static enum MessageType {
		realtime, normal
	}

	public static enum UserType {
		normal, unknown
	}
}

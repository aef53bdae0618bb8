/*
 * Carries a file transfer request as a "query" payload in the transfer_file namespace: the file
 * path, the remote user's JID and a player type. payloadToXML writes them as the file, user and
 * playerType elements, and fromXML reads those same elements back.
 */
package com.beltenor.base.jingle.beans;

import com.beltenor.base.android.util.IgrsType;
import com.beltenor.base.beans.IgrsBaseBean;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class JingleFileTransferBean extends IgrsBaseBean {
	private static final long serialVersionUID = 8546794820385675658L;
	
	private String transferFilePath;
	/**
	 * Defaults to pic when no playerType element is parsed.
	 */
	private IgrsType.FileType fileType = IgrsType.FileType.pic;

	public IgrsType.FileType getFileType() {
		return fileType;
	}

	public void setFileType(IgrsType.FileType fileType) {
		this.fileType = fileType;
	}

	public String getTransferFilePath() {
		return transferFilePath;
	}

	public void setTransferFilePath(String transferFilePath) {
		this.transferFilePath = transferFilePath;
	}

	public String getRemoteUserJid() {
		return remoteUserJid;
	}

	public void setRemoteUserJid(String remoteUserJid) {
		this.remoteUserJid = remoteUserJid;
	}

	private String remoteUserJid;

	@Override
	public String getChildElement() {
		return "query";

	}

	@Override
	public String getNamespace() {

		return "http://www.igrs.org/jingle/transfer_file";
	}

	@Override
	public String payloadToXML() {
		StringBuilder sb = new StringBuilder(100);
		addSingleItem(sb, "file", transferFilePath);
		addSingleItem(sb, "user", remoteUserJid);
		// Uses the enum constant name so that IgrsType.FileType.valueOf can parse it back.
		addSingleItem(sb, "playerType", fileType.name());
		return sb.toString();
	}

	@Override
	public void fromXML(XmlPullParser parser) throws Exception {
		boolean done = false;
		String name;
		while (!done) {
			try {
				int eventType;
				eventType = parser.next();
				name = parser.getName();
				if (eventType == XmlPullParser.START_TAG) {
					if (name.equals("file")) {
						transferFilePath = parser.nextText();
					} else if (name.equals("user")) {
						remoteUserJid = parser.nextText();

					} else if (name.equals("playerType")) {
						// A playerType text that names no FileType constant throws
						// IllegalArgumentException out of fromXML.
						fileType = IgrsType.FileType.valueOf(parser.nextText());
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					if (name.equals("query")) {
						done = true;
					}
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				break;
			} catch (IOException e) {
				e.printStackTrace();
				break;
			}
		}

	}
}

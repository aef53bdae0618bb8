/*
 * Extension in the playto namespace that asks the receiver to play a media resource described by
 * title, image url, ids, size, type, start offset, password and a play-now flag. Setters fill the
 * fields; payloadToXML writes them as child elements, substitutes defaults for missing values and
 * wraps the free-text fields in CDATA.
 */
package com.beltenor.base.pakects.extensions;

import com.beltenor.base.android.util.IgrsType;
import com.beltenor.base.pakects.TopCommonPacketExtension;

import org.jivesoftware.smack.util.StringUtils;

public class ResourceMultiMediaPacketExtension extends TopCommonPacketExtension {

	private String imgurl;
	private String title;
	private String type;
	private String cid;
	private String gid;
	/**
	 * Sent under the element name timestamp, not offset.
	 */
	private String offset;
	private String filesize;
	private String pwd;
	private String playNow;
	
	public ResourceMultiMediaPacketExtension() {
		super("query", "http://www.igrs.org/av/playto");
	}
	
	
	public ResourceMultiMediaPacketExtension(String elementName, String nameSpace) {
		super(elementName, nameSpace);
	}


	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
	
	public String getTitle() {
		return title;
	}
	
	public String getPlayNow() {
		return playNow;
	}

	public void setPlayNow(String playNow) {
		this.playNow = playNow;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}

	public String getFValuesType() {
		return type;
	}
	/**
	 * Parses type as a decimal int to look up the FileType; a null or non-numeric type makes
	 * Integer.parseInt throw NumberFormatException.
	 */
	public IgrsType.FileType getFileType(){
	   return IgrsType.FileType.getFileTypeByValue(Integer.parseInt(type));
	}

	public void setType(String fvaluesType) {
		this.type = fvaluesType;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getFilesize() {
		return filesize;
	}

	public void setFilesize(String filesize) {
		this.filesize = filesize;
	}

	public String getOffset() {
		return offset;
	}

	public void setOffset(String offset) {
		this.offset = offset;
	}


	@Override
	public String payloadToXML() {
		StringBuilder bf = new StringBuilder(100);
		// Defaults: a null or empty title or imgurl becomes igrs; a null cid becomes igrs, but an
		// empty cid becomes 0; an empty filesize or offset becomes 0. E.g. cid "" gives
		// <cid><![CDATA[0]]></cid>.
		addSingleItem(bf, "title", cdata(title == null || "".equalsIgnoreCase(this.title)?"igrs":title));
		addSingleItem(bf, "imgurl", cdata(imgurl == null || "".equalsIgnoreCase(this.imgurl)?"igrs":imgurl));
		addSingleItem(bf, "cid", cdata(cid == null?"igrs":("".equalsIgnoreCase(cid)?"0":cid)));
		// gid gets no default, so a null gid reaches cdata and is written as the text null.
		addSingleItem(bf, "gid", cdata(gid));
		addSingleItem(bf, "filesize", filesize == null || filesize.equalsIgnoreCase("")?"0":StringUtils.escapeForXML(filesize));
		addSingleItem(bf, "type", StringUtils.escapeForXML(type));
		addSingleItem(bf, "playNow", playNow == null?"":StringUtils.escapeForXML(playNow));
		addSingleItem(bf, "timestamp", offset == null || offset.equalsIgnoreCase("")?"0":StringUtils.escapeForXML(offset));
		addSingleItem(bf, "pwd", pwd == null || pwd.equalsIgnoreCase("")?"":StringUtils.escapeForXML(pwd));
		return bf.toString();
	}

	/**
	 * Closes and reopens the section at each ]]>, so content that contains that sequence survives
	 * parsing unchanged.
	 */
	private static String cdata(String value) {
		return "<![CDATA[" + String.valueOf(value).replace("]]>", "]]]]><![CDATA[>") + "]]>";
	}
	


}

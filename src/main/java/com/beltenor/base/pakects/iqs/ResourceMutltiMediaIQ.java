/*
 * Builds a playto query describing a media item to be played: title, image url, two ids, size,
 * type, a play-now flag, a timestamp offset and pwd. payloadToXML fills several missing values
 * with fixed defaults before sending them. The type is kept as text but read back as a number by
 * getFileType and getPlayerType, so it must hold a decimal integer.
 */
package com.beltenor.base.pakects.iqs;

import com.beltenor.base.android.util.IgrsType;
import com.beltenor.base.pakects.TopBaseIQ;

/**
 * 上报多媒体资源
 */
public class ResourceMutltiMediaIQ extends TopBaseIQ {

	private String title;

	private String imgurl;

	private String cid;
	
	private String gid;

	private String filesize;

	private String fileType;
	// 是否立即播放
	private String playNow;
	/**   
	 * 以 "timestamp" 发送的定位点
	 */
	private String offset;
	
	private String pwd;
	

	public ResourceMutltiMediaIQ() {
		super("query", "http://www.igrs.org/av/playto");
	}
	/**
	 * Sends the same payload under a caller-chosen element name and namespace.
	 */
	public ResourceMutltiMediaIQ(String command,String namespace) {
	   super(command,namespace);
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
	public IgrsType.FileType getFileType() {
		// "2" is looked up as 2; null or non-numeric text makes Integer.parseInt throw
		// NumberFormatException.
		return IgrsType.FileType
				.getFileTypeByValue(Integer.parseInt(fileType));
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public int getPlayerType() {
		// Gives the raw number behind fileType, with the same parsing rule as getFileType.
		return Integer.parseInt(fileType);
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
		StringBuilder buf = new StringBuilder(100);
		// A null or empty title is sent as "igrs". The CDATA wrapper keeps characters such as & in
		// titles and urls from being read as markup.
		addSingleItem(buf, "title",
				"<![CDATA[" + (title == null || "".equalsIgnoreCase(title) ? "igrs" : title) + "]]>");
		addSingleItem(buf, "imgurl", "<![CDATA["
				+ (imgurl == null ||imgurl.equalsIgnoreCase("")  ? "igrs" : imgurl)
				+ "]]>");
		// cid tells null from empty: null becomes "igrs", "" becomes "0", and any other value is
		// sent unchanged.
		addSingleItem(buf, "cid", cid == null ? "igrs" : "".equalsIgnoreCase(cid) ? "0" : cid);
		addSingleItem(buf, "gid", "<![CDATA["+ gid + "]]>");
		// A null or empty size is sent as "0".
		addSingleItem(buf, "filesize", filesize == null ||filesize.equalsIgnoreCase("")? "0" : filesize);
		addSingleItem(buf, "type", fileType);
		addSingleItem(buf, "playNow", playNow);
		// The offset goes out under the tag timestamp, defaulting to "0".
		addSingleItem(buf, "timestamp", offset == null ||offset.equalsIgnoreCase("")?"0":offset);
	    addSingleItem(buf, "pwd", pwd == null ? "" : pwd);
		return buf.toString();
	}
	public String getPwd() {
		return pwd;
	}
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}  
}

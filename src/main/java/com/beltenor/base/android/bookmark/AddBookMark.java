/*
 * Builds an IQ of type SET that asks for one bookmark to be added, under the add namespace with a
 * query child element. The constructor fixes the element, namespace, type and every field except
 * the content provider. The content provider is filled only through setContentProvider, so call it
 * before payloadToXML for the CP item to carry a value. payloadToXML nests the fields inside a
 * data element, which sits inside a bookmark element.
 */
package com.beltenor.base.android.bookmark;

import com.beltenor.base.pakects.TopBaseIQ;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
 * 添加书签协议
 */
public class AddBookMark extends TopBaseIQ {
	/**
	 * 标题 
	 */
    private String title = null;
    /**
     * 文件在内容分区系统中的ID 
     */
    private String cid=null;
    /**
     *  public：公有文件，private：私有文件
     */
    private String gid=null;
    /**
     * 图片或者音乐文件大小以字节为单位 
     */
    private String filesize=null;
    /**
     * 书签类型，image、video、audio、ebook和doc
     */
    private String type=null;
    /**
     * 添加时间戳 
     */
    private String timestamp = null;
    /**
     * 图片url
     */
    private String imageUrl;
    
    /**
     * 内容提供者 
     */
    private String contentProvider;
    public String getContentProvider() {
		return contentProvider;
	}

	public void setContentProvider(String contentProvider) {
		this.contentProvider = contentProvider;
	}
    /**
     * 构造
     * @param title  标题
     * @param cid  文件在内容分区系统中的ID
     * @param gid  public：公有文件，private：私有文件
     * @param size 图片或者音乐文件大小以字节为单位 
     * @param type 书签类型，image、video、audio、ebook和doc
     * @param imageUrl 图片url
     * @param timestamp 添加时间戳
     */
	public AddBookMark(String title, String cid, String gid, String size,
			String type, String imageUrl, int timestamp) {
		super("query", "http://www.igrs.org/spec2.0/basic#bookmark#add");
		this.setType(IQ.Type.SET);
		this.title = title;
		this.cid = cid;
		this.gid = gid;
		this.filesize = size;
		this.type = type;
		// Stored as decimal text because every payload item is written as a string; for example
		// 1500 becomes "1500".
		this.timestamp = String.valueOf(timestamp);
		this.imageUrl = imageUrl;

	}
	@Override
	public String payloadToXML() {
		StringBuilder bf = new StringBuilder(100);
		super.addIgrsItemStart(bf, "bookmark");
		super.addIgrsItemStart(bf, "data");
		// Only title, cid, gid and imageUrl are escaped for XML. filesize, type, timestamp and CP
		// are written as given, so they must not contain markup characters.
		super.addSingleItem(bf, "title", StringUtils.escapeForXML(title));
		super.addSingleItem(bf, "cid", StringUtils.escapeForXML(cid));
		super.addSingleItem(bf, "gid", StringUtils.escapeForXML(gid));
		super.addSingleItem(bf, "filesize", filesize);
		super.addSingleItem(bf, "type", type);
		super.addSingleItem(bf, "imgurl", StringUtils.escapeForXML(imageUrl));
		super.addSingleItem(bf, "timestamp", timestamp);
		super.addSingleItem(bf, "CP", contentProvider);
		// Closing tags are written in reverse order of the opening ones: data closes before
		// bookmark.
		super.addIgrsItemEnd(bf, "data");
		super.addIgrsItemEnd(bf, "bookmark");
		return bf.toString();
	}


}

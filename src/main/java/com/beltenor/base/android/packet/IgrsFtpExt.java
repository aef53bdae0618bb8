package com.beltenor.base.android.packet;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;

/**
 * 
 * 描述：ftp解析
 */
public final class IgrsFtpExt implements PacketExtension {

	private String elementName;
	private String namespace;
	/** 文件名 */
	private String fileName;
	private String url;

	/** 默认构造函数 */
	public IgrsFtpExt() {
	}

	/**
	 * 构造函数
	 * 
	 * @param namespace
	 * @param fileName
	 * @param url
	 */
	public IgrsFtpExt(String namespace, String fileName, String url) {
		// Only this constructor sets elementName. After the no-arg constructor it stays null until
		// setElementName is called.
		this.elementName = "query";
		this.namespace = namespace;
		this.fileName = fileName;
		this.url = url;
	}

	@Override
	public String getElementName() {
		return this.elementName;
	}

	public void setElementName(String elementName) {
		this.elementName = elementName;
	}

	/**
	 * 获取命名空间
	 */
	@Override
	public String getNamespace() {
		return namespace;
	}

	/**
	 * 设置命名空间
	 * 
	 * @param namespace
	 */
	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}

	/**
	 * 设置文件名
	 * 
	 * @param fileName
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * 获取文件名
	 * 
	 * @return
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * 设置url
	 * 
	 * @param url
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * 获取url
	 * 
	 * @return
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * The content is appended with XML escaping. A null content appears as the text "null".
	 */
	private void addNewElement(StringBuffer buff, String element, String content) {
		buff.append("<" + element + ">");
		buff.append(StringUtils.escapeForXML(content));
		buff.append("</" + element + ">");
	}

	@Override
	public String toXML() {
		StringBuffer buff = new StringBuffer(100);
		// With namespace "ns", file "a.txt" and url "u" this builds <query
		// xmlns="ns"><name>a.txt</name><url>u</url></query>.
		buff.append("<" + this.elementName + " " + "xmlns=");
		buff.append('"');
		buff.append(this.namespace);
		buff.append('"');
		buff.append(">");
		this.addNewElement(buff, "name", this.fileName);
		this.addNewElement(buff, "url", this.url);
		buff.append("</" + this.elementName + ">");
		return buff.toString().trim();
	}

}

/*
 * Holds the paging and filter settings of a browse request and writes them as child elements of a
 * "query" element in the namespace set by the no-argument constructor. Callers fill the fields
 * through setters, then payloadToXML serialises them in a fixed order. getFileType turns the
 * numeric type string into a file-type enum value.
 */
package com.beltenor.base.lan.packet;

import com.beltenor.base.android.util.IgrsType;
import com.beltenor.base.pakects.TopCommonPacketExtension;

public class ResourceRequestExt extends TopCommonPacketExtension {

	private int currentPage;

	private String sqlSelect;
	private int startIndex;
	private int pageSize;

	private String type;

	public ResourceRequestExt() {
		super("query", "http://www.igrs.org/av/browse");
	}

	protected ResourceRequestExt(String elementName, String namespace) {
		super(elementName, namespace);
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setSqlSelect(String sqlSelect) {
		this.sqlSelect = sqlSelect;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public String getSqlSelect() {
		return sqlSelect;
	}

	public int getStartIndex() {
		return startIndex;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	private String password;

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	private String filter;

	public String getFilter() {
		return filter;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}

	public String getType() {
		return type;
	}

	/**
	 * A null type is treated as "0" before parsing, so an unset type maps to the enum's value for
	 * 0; a non-numeric type makes Integer.parseInt throw NumberFormatException.
	 */
	public IgrsType.FileType getFileType() {
		return IgrsType.FileType.getFileTypeByValue(Integer.parseInt(type == null ? "0" : type));
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String payloadToXML() {
		StringBuilder sb = new StringBuilder(100);
		// Elements are always written in the order startIndex, pageSize, type, filter, sqlSelect,
		// pwd, and the two numbers are written even when left at their default 0.
		addSingleItem(sb, "startIndex", String.valueOf(startIndex));
		addSingleItem(sb, "pageSize", String.valueOf(pageSize));
		addSingleItem(sb, "type", type);
		addSingleItem(sb, "filter", filter);
		// sqlSelect and password become empty strings when null, while type and filter are passed
		// to addSingleItem as they are.
		addSingleItem(sb, "sqlSelect", sqlSelect == null ? "" : sqlSelect);
		addSingleItem(sb, "pwd", password == null ? "" : password);
		return sb.toString();
	}
}

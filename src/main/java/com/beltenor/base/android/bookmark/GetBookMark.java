/*
 * Serves both as the list request and as the response that carries bookmark records.
 * BookMarkProvider fills a response by calling setBookmark once per parsed record. payloadToXML
 * writes the records only when the IQ type is RESULT; any other type yields an empty payload
 * string. For example, a plain request has an empty payload.
 */
package com.beltenor.base.android.bookmark;

import com.beltenor.base.pakects.TopBaseIQ;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
 * 获取所有的书签信息
 * 
 */
public class GetBookMark extends TopBaseIQ {

	/**
	 * 书签列表
	 */
	private List<BookMarkInfo> bookmarkList = null;

	/**
	 * 构造
	 */
	public GetBookMark() {
		super("query", "http://www.igrs.org/spec2.0/basic#bookmark#get");
		bookmarkList = new ArrayList<BookMarkInfo>();
	}

	/**
	 * 添加一个书签信息，没有ID的书签不加入
	 * 
	 * @param book 书签信息
	 */
	public void setBookmark(BookMarkInfo book) {
		// A record with a null id is skipped, while an empty-string id is still accepted.
		if (book.getId() != null)
			bookmarkList.add(book);
	}

	/**
	 * 获取书签列表
	 * 
	 * @return 书签列表
	 */
	public List<BookMarkInfo> getBookmarkList() {
		// Returns the internal list itself, so changes made by the caller are seen by this IQ.
		return bookmarkList;
	}

	@Override
	public String payloadToXML() {
		StringBuilder bf = new StringBuilder(100);

		// The other types leave the buffer empty, so the method returns "".
		if (this.getType().equals(IQ.Type.RESULT)) {

			// Uses the same element layout as BookMarkInfo.payloadToXML, so changes to one should
			// be mirrored in the other. title, gid and imgurl are escaped, and the other values
			// are written raw.
			for (BookMarkInfo info : bookmarkList) {
				super.addIgrsItemStart(bf, "bookmark");
				super.addSingleItem(bf, "id", info.getId());
				super.addIgrsItemStart(bf, "data");
				super.addSingleItem(bf, "title",
						StringUtils.escapeForXML(info.title));
				super.addSingleItem(bf, "cid", info.cid);
				super.addSingleItem(bf, "gid",
						StringUtils.escapeForXML(info.gid));
				super.addSingleItem(bf, "filesize", info.filesize);
				super.addSingleItem(bf, "type", info.bookMarkType);
				super.addSingleItem(bf, "imgurl", StringUtils.escapeForXML(info.imgurl));
				super.addSingleItem(bf, "timestamp",
						String.valueOf(info.timestamp));
				super.addSingleItem(bf, "CP", info.getContentProvider());
				super.addIgrsItemEnd(bf, "data");
				super.addSingleItem(bf, "createat", info.createat);
				super.addIgrsItemEnd(bf, "bookmark");
			}

		}

		return bf.toString();
	}

}

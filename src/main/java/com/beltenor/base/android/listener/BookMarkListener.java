/*
 * One callback, given the whole list of BookMarkInfo entries at once.
 */
package com.beltenor.base.android.listener;

import com.beltenor.base.android.bookmark.BookMarkInfo;
import java.util.List;

/**
 * Given the bookmarks the server holds.
 */
public interface BookMarkListener {

	void getBookMark_Result(List<BookMarkInfo> bookMarks);
}

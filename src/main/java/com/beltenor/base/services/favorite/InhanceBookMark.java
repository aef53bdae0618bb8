/*
 * The two addBookMark overloads differ only in providerId. Add, delete and getBookMark report
 * through listeners, while getBookMarkList returns a list directly from a size and a times count.
 */
package com.beltenor.base.services.favorite;

import com.beltenor.base.android.bookmark.BookMarkInfo;
import com.beltenor.base.android.listener.BookMarkListener;
import com.beltenor.base.android.listener.IgrsResultListener;

import java.util.List;

/**
 * The bookmarks kept on the server for this account: add, delete, and list them.
 */
public interface InhanceBookMark {

	void addBookMark(String title, String url, String imgUrl, String folder, String tag, String desc, int bookmarkType, String providerId, IgrsResultListener listener);

	void addBookMark(String title, String url, String imgUrl, String folder, String tag, String desc, int bookMarkType, IgrsResultListener listener);

	void deleteBookMark(String bookMarkId, IgrsResultListener resultListener);

	/**
	 * Delivers the bookmarks to the listener instead of returning them.
	 */
	void getBookMark(BookMarkListener bookMarkListener);

	List<BookMarkInfo> getBookMarkList(int size, int times);
}

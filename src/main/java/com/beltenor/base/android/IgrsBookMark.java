/*
 * Results come back through listeners rather than return values: changes through
 * IgrsResultListener, the list through BookMarkListener.
 */
package com.beltenor.base.android;

import com.beltenor.base.android.listener.BookMarkListener;
import com.beltenor.base.android.listener.IgrsResultListener;

/**
 * The SDK's bookmarks kept on the server: add, delete and list.
 */
public interface IgrsBookMark {

	void addBookMark(String title, String cid, String gid, String filesize, String type, String imgurl, int timestamp, IgrsResultListener resultListener);

	void deleteBookMark(String id, IgrsResultListener resultListener);

	void getBookMark(BookMarkListener bookMarkListener);
}

/*
 * Performs bookmark operations by building bookmark IQ packets and sending them over the XMPP
 * connection held by AsynchFeedback. Add and delete hand the outcome to an IgrsResultListener
 * through sendIQWaitForcallBack. The list can be fetched either asynchronously, with the result
 * handed to a BookMarkListener, or by a blocking call that returns it. In both fetch paths a null
 * response becomes an empty list.
 */
package com.beltenor.base.services.favorite;

import com.beltenor.base.android.bookmark.AddBookMark;
import com.beltenor.base.android.bookmark.BookMarkInfo;
import com.beltenor.base.android.bookmark.DelBookMark;
import com.beltenor.base.android.bookmark.GetBookMark;
import com.beltenor.base.android.listener.BookMarkListener;
import com.beltenor.base.android.listener.IgrsResultListener;
import com.beltenor.base.services.AsynchFeedback;

import java.util.Collections;
import java.util.List;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.packet.IQ;

/**
 * <b>功能描述:</b> 书签接口默认实现
 */
public class DefaultBookMarImpl
        extends AsynchFeedback
        implements InhanceBookMark {

    /**
     * The connection is stored by AsynchFeedback and used by every send helper this class calls.
     */
    public DefaultBookMarImpl(Connection conn) {
        super(conn);
    }

    /**
     * 添加书签的方法
     *
     * @param title        书签的标题
     * @param url          用于书签访问使用的url
     * @param imgUrl       书签图像的url
     * @param folder       该书签已经创建的folder
     * @param tag          该书签自定义的tag
     * @param desc         该书签描述信息
     * @param bookmarkType 书签类型
     * @param providerId   媒体资源标识
     * @param listener     监听器
     */
    public void addBookMark(String title, String url, String imgUrl, String folder, String tag,
                            String desc, int bookmarkType, String providerId,
                            IgrsResultListener listener) {
        AddBookMark addBookMark = new AddBookMark(title, url, imgUrl, folder, tag, desc,
                bookmarkType);
        // Tags the bookmark with the media resource identifier, so the server request names where
        // the resource comes from.
        addBookMark.setContentProvider(providerId);
        sendIQWaitForcallBack(addBookMark, listener);
    }

    /**
     * 加入收藏夹
     */
    @Deprecated
    public void addBookMark(String title, String url, String imgUrl, String folder, String tag,
                            String desc, int bookMarkType, IgrsResultListener listener) {
        AddBookMark addBookMark = new AddBookMark(title, url, imgUrl, folder, tag, desc,
                bookMarkType);
        // This older overload has no provider argument and always sends an empty provider.
        addBookMark.setContentProvider("");
        sendIQWaitForcallBack(addBookMark, listener);
    }

    /**
     * 删除书签的方法
     */
    public void deleteBookMark(String bookMarkId, IgrsResultListener resultListener) {
        DelBookMark delBookMark = new DelBookMark(bookMarkId);
        sendIQWaitForcallBack(delBookMark, resultListener);
    }

    /**
     * 获取设备的书签列表
     */
    public void getBookMark(final BookMarkListener bookMarkListener) {
        GetBookMark getBookMark = new GetBookMark();
        // The outcome arrives in done; content is the response IQ, or null.
        sendIQWaitForcallForResult(getBookMark, new AsynchFeedback.ExecuteContent() {
            public void done(IQ content) {
                List<BookMarkInfo> bookMarkList = null;
                // A null response is turned into an immutable empty list, so this path never
                // passes null to the listener.
                if (content == null) {
                    bookMarkList = Collections.emptyList();
                } else {
                    // Casting assumes the response to a GetBookMark request is itself a
                    // GetBookMark carrying the parsed list.
                    bookMarkList = ((GetBookMark) content).getBookmarkList();
                }
                bookMarkListener.getBookMark_Result(bookMarkList);
            }
        });
    }

    /**
     * 同步获取书签列表
     */
    public List<BookMarkInfo> getBookMarkList(int size, int times) {
        // Blocks until sendIQWaitForcallForFutre returns the response IQ, or null.
        GetBookMark getBookMark = new GetBookMark();
        IQ content = sendIQWaitForcallForFutre(getBookMark);
        if (content == null) {
            // Collections.emptyList is immutable, so callers must not add to the list returned for
            // a null response.
            return Collections.emptyList();
        }
        List<BookMarkInfo> bookMarkList = ((GetBookMark) content).getBookmarkList();
        return bookMarkList;
    }
}

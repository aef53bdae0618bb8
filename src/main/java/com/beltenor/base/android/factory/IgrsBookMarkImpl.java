/*
 * Runs bookmark add, delete and fetch requests as IQs over the core's user connection, each on a
 * new thread so the caller never blocks on the network. Results come back through callbacks on
 * that worker thread, not on the caller's thread. If IgrsCoreImpl.getIgrs() is null at call time,
 * add and delete report 2003 at once on the calling thread.
 */
package com.beltenor.base.android.factory;

import com.beltenor.base.android.IgrsBookMark;
import com.beltenor.base.android.bookmark.AddBookMark;
import com.beltenor.base.android.bookmark.DelBookMark;
import com.beltenor.base.android.bookmark.GetBookMark;
import com.beltenor.base.android.listener.BookMarkListener;
import com.beltenor.base.android.listener.IgrsResultListener;

import org.jivesoftware.smack.packet.IQ;

public class IgrsBookMarkImpl implements IgrsBookMark
{

    @Override
    public void addBookMark(final String title, final String cid,
            final String gid, final String filesize, final String type,
            final String imgurl, final int timestamp,
            final IgrsResultListener resultListener) {
        // The core is checked when the call is made; the worker fetches it again later, so it must
        // still be non-null when the thread runs.
        if (IgrsCoreImpl.getIgrs() != null)
        {
            Runnable runnable = new Runnable()
            {

                @Override
                public void run() {
                    AddBookMark ftpSend = new AddBookMark(title, cid, gid,
                            filesize, type, imgurl, timestamp);
                    // Blocks the worker until the IQ reply or failure, then reports the core's
                    // code; a null resultListener would throw inside the worker thread.
                    int ret = IgrsCoreImpl.getIgrs().sendIQ_Sync_FromUser(
                            ftpSend);
                    resultListener.result(ret);
                }
            };
            // One new thread per request, with no pooling or limit on how many run at once.
            new Thread(runnable).start();
        }
        else
        {
            resultListener.result(2003);
        }
    }

    @Override
    public void deleteBookMark(final String id,
            final IgrsResultListener resultListener) {
        if (IgrsCoreImpl.getIgrs() != null)
        {
            Runnable runnable = new Runnable()
            {

                @Override
                public void run() {
                    DelBookMark ftpSend = new DelBookMark(id);
                    int ret = IgrsCoreImpl.getIgrs().sendIQ_Sync_FromUser(
                            ftpSend);
                    resultListener.result(ret);
                }
            };
            new Thread(runnable).start();
        }
        else
        {
            resultListener.result(2003);
        }

    }

    @Override
    public void getBookMark(final BookMarkListener bookMarkListener) {
        // Unlike add and delete, nothing is reported when the core is missing, so the listener is
        // never called.
        if (IgrsCoreImpl.getIgrs() != null)
        {
            Runnable runnable = new Runnable()
            {

                @Override
                public void run() {
                    GetBookMark ftpSend = new GetBookMark();
                    IQ iq = IgrsCoreImpl.getIgrs().send_SyncIQ_FromUser(
                            ftpSend);
                    // Fallback used when the RESULT reply did not parse into GetBookMark, so the
                    // listener then receives the list of an empty request object.
                    GetBookMark bookMark = new GetBookMark();
                    // The listener is called only for RESULT replies; any other reply type
                    // produces no callback at all.
                    if (iq.getType().equals(IQ.Type.RESULT)) {
                        if (iq instanceof GetBookMark) {
                            bookMark = (GetBookMark) iq;
                        }
                        bookMarkListener.getBookMark_Result(bookMark
                                .getBookmarkList());
                    }
                }
            };
            new Thread(runnable).start();
        }
    }

}

/*
 * Defines the view–presenter contract for a web-content screen: View takes status, download task,
 * log body and URL updates, and Presenter declares receiver registration, data fetching, context
 * setup and ad-area binding.
 */
package com.zalmevik.hiphone.webappbase.content;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevik.hiphone.webappbase.bean.AppTypeEnum;
import com.zalmevik.hitv.download.bean.DownloadTask;

import org.json.JSONObject;

public interface ContentContract {
    interface View {
        void notifyWebView(String status);
        void setDownloadTask(DownloadTask task);
        void logReportByWebView(JSONObject body);
        void setWebUrl(String url);
    }

    interface Presenter {
        void registerReceiver(Activity activity);
        void unRegisterReceiver(Activity activity);
        void getNetData();
        /**
         * isPress is a boxed Boolean, so unlike the primitive hasMorePage it can be passed null.
         */
        void setContextData(Context _context,AppTypeEnum appType,String flag,Boolean isPress,boolean hasMorePage);
        void initAdData(RelativeLayout mRlNotifySetting, TextView mTvNotifyItemTitle, ImageView mIvNotifyItemArrow, Handler pHandler);
    }
}

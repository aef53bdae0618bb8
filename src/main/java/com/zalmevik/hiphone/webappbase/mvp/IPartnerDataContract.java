/*
 * Defines the presenter and view pair for partner data screens. The presenter captures and saves
 * images, turns detail pages or JSON into lists of Videos, and processes play URLs.
 */
package com.zalmevik.hiphone.webappbase.mvp;

import android.content.Intent;

import com.zalmevik.hiphone.webappbase.bean.DetailsPage;
import com.zalmevik.hiphone.webappbase.bean.Videos;
import com.zalmevik.hiphone.webappbase.content.ContentContract;

import java.util.List;

public interface IPartnerDataContract {

    interface Presenter {

        void startScreenCapture(String shareUrl);

        /**
         * 保存长按选中的图片到本地
         *
         * @param imageUrl 图片链接
         */
        void saveLongClickImageToLocal(String imageUrl);

        void onImageCaptured(int requestCode, Intent data);

        List<Videos> handlePlayData(DetailsPage detailsPage);

        List<Videos> handleMiguData(DetailsPage detailsPage);

        List<Videos> handleLiveData(String json);

        void processMiguVideoPlayUrl(String url);
    }

    /**
     * The interface is empty, so any ContentContract.View implementation meets it.
     */
    interface View extends ContentContract.View {

    }
}

/*
 * Builds the download-permission query address from the education home URL and runs GET requests
 * through OkHttpEngine. Exception callbacks are turned into message strings, and a caller that
 * does not care about the result may pass a null callback.
 */
package com.zalmevik.hiphone.webappbase.htttp;

import android.net.Uri;

import com.zalmevik.hiphone.webappbase.BaseAppManage;
import com.zalmevik.hiphone.webappbase.R;

import java.io.IOException;

/**
 * 业务接口的地址与简单 GET 请求
 */
public class HttpDataUtil {

    /**
     * 下载权限查询地址（调用方追加 media_ids）：教育首页所在服务器的 download/query
     */
    public static String getQueryUrl() {
        Uri home = Uri.parse(BaseAppManage.application.getString(R.string.default_url_edu));
        return new Uri.Builder().scheme(home.getScheme()).encodedAuthority(home.getEncodedAuthority())
                .appendEncodedPath("download/query")
                .appendQueryParameter("accessToken", BaseAppManage.getInstance().getToken())
                .build().toString();
    }

    /**
     * @param callback 可为 null（只上报，不关心结果）
     */
    public static void doGet(String url, final HttpStringCallback callback) {
        OkHttpEngine.getInstance().getData(url, new ResultCallback() {
            @Override
            public void onError(Exception e) {
                if (callback != null) {
                    // e.getMessage() can be null, for example for an exception built without a
                    // message.
                    callback.onError(e.getMessage());
                }
            }

            @Override
            public void onResponse(String response) throws IOException {
                if (callback != null) {
                    callback.onResponse(response);
                }
            }
        });
    }
}

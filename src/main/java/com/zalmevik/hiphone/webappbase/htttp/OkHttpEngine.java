/*
 * Runs asynchronous GET requests on one shared OkHttpClient and delivers outcomes through a
 * Handler on the main looper. getInstance creates the single engine lazily, and getData forwards
 * to getDataWithHeader. That method builds the request, enqueues it, and routes failures, non-2xx
 * replies and body text to the callback. Only errors found while building the request reach the
 * callback directly on the calling thread.
 */
package com.zalmevik.hiphone.webappbase.htttp;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Iterator;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 异步 GET 请求；结果在主线程回调（调用方会在回调里弹 Toast、改界面）
 */
public class OkHttpEngine {
    /**
     * volatile lets the unlocked first check in getInstance see a fully built instance.
     */
    private static volatile OkHttpEngine sInstance;
    private final OkHttpClient mClient = new OkHttpClient();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static OkHttpEngine getInstance() {
        if (sInstance == null) {
            synchronized (OkHttpEngine.class) {
                if (sInstance == null) {
                    sInstance = new OkHttpEngine();
                }
            }
        }
        return sInstance;
    }

    /**
     * A null header means no extra headers are added.
     */
    public void getData(String url, ResultCallback callback) {
        getDataWithHeader(url, null, callback);
    }

    /**
     * @param header json 对象，每个键值作为一个请求头
     */
    public void getDataWithHeader(String url, String header, final ResultCallback callback) {
        Request.Builder builder;
        try {
            builder = new Request.Builder().url(url);
            if (!TextUtils.isEmpty(header)) {
                // For {"X-A":"1","X-B":2} two headers are added, X-A: 1 and X-B: 2, because
                // optString turns non-string values into text.
                JSONObject json = new JSONObject(header);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    builder.addHeader(key, json.optString(key));
                }
            }
        } catch (Exception e) {
            // A malformed URL or malformed header JSON ends here, synchronously, before any
            // request is sent.
            callback.onError(e);
            return;
        }
        mClient.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    // A non-2xx reply such as 404 becomes an IOException with the message HTTP
                    // 404.
                    deliverError(callback, new IOException("HTTP " + response.code()));
                    return;
                }
                final String body;
                try {
                    // The body is read here, on OkHttp's worker thread, because string() blocks on
                    // network IO. A missing body counts as empty text.
                    body = response.body() != null ? response.body().string() : "";
                } catch (IOException e) {
                    deliverError(callback, e);
                    return;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            callback.onResponse(body);
                        } catch (IOException e) {
                            callback.onError(e);
                        }
                    }
                });
            }
        });
    }

    private void deliverError(final ResultCallback callback, final Exception e) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(e);
            }
        });
    }
}

/*
 * Sends an HTTP request on a shared worker pool and reports the response text or an error string
 * to a handler. HttpRequest2 supplies the URL, method, body and HttpHeader, and the task reads all
 * of them on the worker thread. Before each request the process-wide default TLS socket factory is
 * replaced. Cancelling shuts down the whole medium pool that every request shares.
 */
package com.galnemex.controller.net;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class HttpConnection {
    private final String TAG = "MGSVHttpConnectionUtil";

    /**
     * Created lazily by getInstance and then shared by every caller.
     */
    private static HttpConnection instance;

    /**
     * Used as both the connect timeout and the read timeout, so a slow server can take about 16
     * seconds before onFailure.
     */
    private final int TIMEOUT_MS = 8000;

    public static HttpConnection getInstance() {
        if (instance == null) {
            instance = new HttpConnection();
        }
        return instance;
    }

    // Installs a TLS socket factory that uses the system's default certificate validation
    private static void setupDefaultSsl() {
        try {
            final SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key and trust managers make the context use the platform defaults.
            sslContext.init(null, null, new SecureRandom());
            // This changes the default for every HttpsURLConnection opened later in the process,
            // not just this one.
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
        } catch (Exception e) {
            // On failure it only prints the error, and the previous default factory stays in
            // place.
            e.printStackTrace();
        }
    }

    /**
     * Returns at once, and the handler is called later from a medium-pool thread, not from the
     * caller's thread.
     */
    public void sendRequest(final HttpRequest2 request, final HttpResponseHandler handler) {

        Runnable httpTask = new Runnable() {

            @Override
            public void run() {
                HttpURLConnection httpURLConnection = null;
                InputStream is = null;
                BufferedReader bufferedReader = null;

                StringBuilder result = new StringBuilder();

                // These run before the try block, so a null header throws out of the task and the
                // handler is never called.
                Map<String, String> params = request.getHeader().getHeaderParams();
                String url = request.buildUrl();
                setupDefaultSsl();

                try {
                    URL mURL = new URL(url);
                    MGLog.i(TAG, "request url=" + url);
                    httpURLConnection = (HttpURLConnection) mURL.openConnection();
                    httpURLConnection.setRequestMethod(request.getMethod());// 设置请求类型
                    // Set before the custom headers, so a Content-Type entry in the header params
                    // replaces this value.
                    httpURLConnection.setRequestProperty("Content-Type", request.getHeader().getContentType());

                    // <!-- 超时处理------------------------------
                    httpURLConnection.setConnectTimeout(TIMEOUT_MS);
                    httpURLConnection.setReadTimeout(TIMEOUT_MS);

                    //--设置请求Header信息
                    if (params != null && params.size() > 0) {
                        Set<String> keys = params.keySet();
                        for (String key : keys) {
                            httpURLConnection.setRequestProperty(key, params.get(key));
                        }
                    }

                    // Only POST writes a body. For GET, the request is sent when getResponseCode
                    // is first called.
                    if (request.getMethod().equalsIgnoreCase("POST")) {
                        // <!--POST提交部分的处理 -----------------------------------
                        httpURLConnection.setDoOutput(true);// http正文内，因此需要设为true, 默认情况下是false;
                        httpURLConnection.setDoInput(true);// 设置是否从httpUrlConnection读入，默认情况下是true;
                        httpURLConnection.setUseCaches(false); // Post请求不能使用缓存
                        // 设置是否进行重定向到另外位置的连接
                        httpURLConnection.setInstanceFollowRedirects(true);

                        DataOutputStream out = new DataOutputStream(httpURLConnection.getOutputStream());
                        // Encoded with the platform default charset. A null body throws here and
                        // ends in onFailure.
                        byte[] bytes = request.getBody().getBytes();
                        out.write(bytes);
                        out.flush();
                        out.close();
                    }

                    // Only 200 counts as success, so a 201 or 204 response goes to onFailure.
                    if (httpURLConnection.getResponseCode() == 200) {
                        // 获取响应的输入流对象
                        is = httpURLConnection.getInputStream();
                        bufferedReader = new BufferedReader(new InputStreamReader(is));
                        // 读取信息
                        String temp = "";
                        // readLine drops line breaks, so a multi-line body reaches onSuccess
                        // joined into one line.
                        while ((temp = bufferedReader.readLine()) != null) {
                            result.append(temp);
                        }
                        MGLog.i(TAG, "result =" + result.toString());
                        handler.onSuccess(result.toString());
                    } else {
                        handler.onFailure("response code=" + httpURLConnection.getResponseCode());
                    }
                } catch (Exception e) {
                    // This also catches exceptions thrown by handler.onSuccess, so one handler can
                    // get onSuccess and then onFailure.
                    handler.onFailure("err=" + e.toString());
                } finally {
                    try {
                        // Closing the reader also closes the input stream under it.
                        if (bufferedReader != null) {
                            bufferedReader.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                }
            }
        };
        ThreadPoolManager.getMediumPool().execute(httpTask);

    }

    public void cancelRequests() {
        // This interrupts running tasks and drops queued ones in the shared medium pool, including
        // tasks that other code submitted. The next execute builds a new executor.
        ThreadPoolManager.getMediumPool().shutdownPool();
    }
}

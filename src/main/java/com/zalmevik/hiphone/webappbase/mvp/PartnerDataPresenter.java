/*
 * Turns partner detail pages and single live URLs into Videos lists for the view, and serves
 * web-page requests that report back by calling jsApi4Native.<name>(...) through the view's
 * notifyWebView. A Migu live play URL is fetched asynchronously and passed back URL-encoded. A
 * screen capture runs in steps: startScreenCapture prepares an ImageReader and asks for projection
 * permission, onImageCaptured mirrors the screen into that reader and schedules startCapture and
 * then the save, and savePictureToAlbum writes the shared mBitmap to external storage. A
 * long-press image save downloads into the same mBitmap and reuses savePictureToAlbum, so the two
 * paths share that field and mHandler's main-thread queue.
 */
package com.zalmevik.hiphone.webappbase.mvp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.zalmevik.hiphone.webappbase.R;
import com.zalmevik.hiphone.webappbase.bean.DetailsPage;
import com.zalmevik.hiphone.webappbase.bean.PartnerPlayParam;
import com.zalmevik.hiphone.webappbase.bean.Play_ways;
import com.zalmevik.hiphone.webappbase.bean.VideoTypeEnum;
import com.zalmevik.hiphone.webappbase.bean.Videos;
import com.zalmevik.hiphone.webappbase.util.NotificationUtil;
import com.zalmevik.hiphone.webappbase.util.ScreenUtil;
import com.zalmevik.hiphone.webappbase.util.ToastUtil;
import com.ju.lib.utils.log.LogUtil;
import com.mcnsourcelib.contenturl.PlayUrlProvider;
import com.galnemex.controller.net.MGSVGetPlayUrlHandler;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PartnerDataPresenter extends BasePresenter<IPartnerDataContract.View>
        implements IPartnerDataContract.Presenter {
    private static final String TAG = "PartnerDataPresenter";

    /**
     * Cleared in detachView, so code that runs after detach must not rely on it.
     */
    private Activity mActivity;

    //截图相关参数
    private MediaProjectionManager mMediaProjectionManager;
    private WindowManager mWindowManager;
    private VirtualDisplay mVirtualDisplay;
    private Bitmap mBitmap;
    private ImageReader mImageReader;
    /**
     * Density in dpi taken from the default display in startScreenCapture and passed to the
     * virtual display in onImageCaptured.
     */
    private int mScreenDensity;//分辨率
    /**
     * Kept from startScreenCapture across the permission round trip, because every later callback
     * of the capture (0 for failure, 1 for success) is sent to this JS function.
     */
    private String mFunctionName;  //前端截屏JS方法名字
    /**
     * Set in startCapture and read by savePictureToAlbum for type 2, so startCapture must run
     * first for each capture.
     */
    private String mCaptureScreenImageName;

    private Handler mHandler;

    public PartnerDataPresenter(IPartnerDataContract.View view, final Activity mActivity) {
        super(view);
        this.mActivity = mActivity;
        // Bound to the main looper so the delayed capture steps, toasts and broadcasts run on the
        // UI thread whichever thread called the presenter.
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 咪咕视频数据处理
     */
    @Override
    public List<Videos> handleMiguData(DetailsPage details) {
        // Returns null, not an empty list, when the page has no videos; otherwise every video is
        // kept, and only those with Android play URLs get their play_ways rebuilt.
        List<Videos> videoList = new ArrayList<>();
        if (details.getVideos() != null) {
            Videos videos;
            for (int i = 0; i < details.getVideos().size(); i++) {
                videos = details.getVideos().get(i);
                PartnerPlayParam[] play_url = videos.getAndroid_play_url();
                if (play_url != null && play_url.length > 0) {
                    // One Play_ways per PartnerPlayParam. For example, three play URLs and an
                    // existing play_ways of [A] give three copies of A, each carrying the URL,
                    // quality and Migu ids of its own entry.
                    Play_ways[] play_ways = new Play_ways[play_url.length];
                    for (int j = 0; j < play_url.length; j++) {
                        Play_ways play_way = new Play_ways();
                        try {
                            Gson gson = new Gson();
                            if (videos.getPlay_ways() != null && videos.getPlay_ways().length > 0) {
                                // The Gson round trip makes a new object each time, so the entries
                                // do not share one template instance. Only element 0 of the old
                                // play_ways serves as the template; if there is none, or the copy
                                // fails, a blank Play_ways is used.
                                play_way = gson.fromJson(
                                        gson.toJson(videos.getPlay_ways()[0]), Play_ways.class);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        play_way.setVideo_play_url(play_url[j].getPlay_url());
                        play_way.setVideo_quality(play_url[j].getHd());
                        play_way.setMigu_media_id(play_url[j].getMedia_id());
                        play_way.setMigu_mediaCodeRate(play_url[j].getMediaCodeRate());
                        play_way.setMigu_program_id(play_url[j].getProgram_id());
                        play_way.setMigu_mediaUsageCode(play_url[j].getMediaUsageCode());
                        play_ways[j] = play_way;
                    }
                    videos.setPlay_ways(play_ways);
                }
                videoList.add(videos);
            }
        } else {
            return null;
        }
        return videoList;

    }

    // 解析咪咕播放地址
    @Override
    public void processMiguVideoPlayUrl(String jsonArgumentList) {
        LogUtil.d(TAG, " getPlayUrl jsonString:" + jsonArgumentList);
        // These defaults hold when the JSON does not parse. In that case accessId and channelId
        // stay empty too, because the fallback values are only applied after a successful parse.
        int mediaType = 0;
        String accessId = "";
        String channelId = "";
        String programId = "";
        String mediaCodeRate = "";
        String functionName = "";
        try {
            JSONObject jsonObject = new JSONObject(jsonArgumentList);
            mediaType = jsonObject.optInt("mediaType");
            accessId = jsonObject.optString("accessId");
            if (TextUtils.isEmpty(accessId)) {
                // Fixed fallback applied when the page sends no accessId.
                accessId = "300301";
            }

            channelId = jsonObject.optString("channelId");
            if (TextUtils.isEmpty(channelId)) {
                channelId = "101700010000042";
            }
            programId = jsonObject.optString("programId");
            mediaCodeRate = jsonObject.optString("mediaCodeRate");
            functionName = jsonObject.optString("funcName");
            LogUtil.d(TAG, "JavascriptInterface getPlayUrl"
                    + " mediaType:" + mediaType
                    + " accessId:" + accessId
                    + " channelId:" + channelId
                    + " programId:" + programId
                    + " mediaCodeRate:" + mediaCodeRate
                    + " FunctionName:" + functionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only the first comma-separated code is sent as mediaUsageCode, so "a,b" sends "a". An
        // empty string splits to one empty element, so ratetypes[0] is then "".
        String[] ratetypes = mediaCodeRate.split(",");
        Map<String, String> params = new HashMap<>();
        params.put("accessId", accessId);
        params.put("channelId", channelId);
        params.put("programId", programId);
        params.put("mediaUsageCode", ratetypes.length > 0 ? ratetypes[0] : "");
        // mediaType is read as the enum's ordinal. Only LIVE requests a URL; every other type
        // returns without calling the page back.
        VideoTypeEnum vType = VideoTypeEnum.values()[mediaType];
        switch (vType) {
            case LIVE:
                try {
                    // Copied into a final local so the anonymous handler can use it when the
                    // result arrives later.
                    final String finalFunctionName = functionName;
                    PlayUrlProvider.getVideoPlayUrl(params, new MGSVGetPlayUrlHandler() {

                        @Override
                        public void onSuccess(String prog, String rate, String playUrl) {
                            LogUtil.i(TAG, " get play url onSuccess, prog= " + prog + ", rate= " + rate + ", playurl= " + playUrl);
                            String enurl = "";
                            try {
                                // Encoding turns characters such as quotes and slashes into %xx
                                // escapes, so the URL can sit inside the single-quoted JS argument
                                // built below.
                                enurl = URLEncoder
                                        .encode(playUrl, "Utf-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            if (getView() != null) {
                                getView().notifyWebView("javascript:" + "jsApi4Native." + finalFunctionName + "('" + enurl
                                        + "')");
                            }
                        }

                        @Override
                        public void onFail(String prog, String rate, String result) {
                            LogUtil.i(TAG, " get play url onFail, result= " + result + ",prog= " + prog + ", rate= " + rate);
                            if (getView() != null) {
                                // Failure is reported to the same JS function as an empty string
                                // argument.
                                getView().notifyWebView("javascript:" + "jsApi4Native." + finalFunctionName + "('" + ""
                                        + "')");
                            }
                        }

                    });
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (UnsatisfiedLinkError e) {
                    e.printStackTrace();
                } catch (NoClassDefFoundError e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }


    @Override
    public List<Videos> handleLiveData(String playUrl) {
        // Wraps one URL in a single Videos with a single Play_ways whose other fields are left
        // unset.
        LogUtil.i(TAG, "handleLiveData playUrl:" + playUrl);
        List<Videos> videoList = new ArrayList<>();
        Videos videos = new Videos();
        Play_ways[] play_ways = new Play_ways[1];
        Play_ways play_way = new Play_ways();
        play_way.setVideo_play_url(playUrl);
        play_ways[0] = play_way;
        videos.setPlay_ways(play_ways);
        videoList.add(videos);
        return videoList;
    }


    @Override
    public List<Videos> handlePlayData(DetailsPage details) {
        // Same rebuild as handleMiguData but copies only URL and quality. It also returns null
        // when the page has no videos.
        List<Videos> videoList = new ArrayList<>();

        if (details.getVideos() != null) {
            Videos videos;
            for (int i = 0; i < details.getVideos().size(); i++) {
                videos = details.getVideos().get(i);
                PartnerPlayParam[] play_url = videos.getAndroid_play_url();
                if (play_url != null && play_url.length > 0) {
                    Play_ways[] play_ways = new Play_ways[play_url.length];
                    for (int j = 0; j < play_url.length; j++) {
                        Play_ways play_way = new Play_ways();
                        try {
                            Gson gson = new Gson();
                            if (videos.getPlay_ways() != null && videos.getPlay_ways().length > 0) {
                                play_way = gson.fromJson(
                                        gson.toJson(videos.getPlay_ways()[0]), Play_ways.class);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        play_way.setVideo_play_url(play_url[j].getPlay_url());
                        play_way.setVideo_quality(play_url[j].getHd());
                        play_ways[j] = play_way;
                    }
                    videos.setPlay_ways(play_ways);
                }
                videoList.add(videos);
            }
        } else {
            return null;
        }
        return videoList;
    }

    @Override
    public void startScreenCapture(String functionName) {
        LogUtil.i(TAG, "saveScreen: functionName" + functionName);
        // Below Lollipop nothing happens and the page gets no callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LogUtil.i(TAG, "Start saveScreen: " + System.currentTimeMillis());
            mMediaProjectionManager = (MediaProjectionManager) mActivity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            mWindowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
            // RGBA_8888 gives four bytes per pixel in the order that ARGB_8888 bitmaps use in
            // memory, which lets startCapture copy the buffer directly. The maxImages value of 2
            // caps how many frames the reader holds.
            mImageReader = ImageReader.newInstance(ScreenUtil.getScreenWidth(mActivity), ScreenUtil.getScreenHeight(mActivity), PixelFormat.RGBA_8888, 2);
            DisplayMetrics screenMetrics = new DisplayMetrics();
            mWindowManager.getDefaultDisplay().getMetrics(screenMetrics);
            mScreenDensity = screenMetrics.densityDpi;
            mFunctionName = functionName;
            // The Activity gets the user's answer with request code 107 and must pass resultCode
            // and data on to onImageCaptured.
            mActivity.startActivityForResult(mMediaProjectionManager.createScreenCaptureIntent(), 107);
        }
    }

    @Override
    public void onImageCaptured(int resultCode, Intent data) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A null manager means startScreenCapture never ran, so the call is ignored.
            if (mMediaProjectionManager != null) {
                final MediaProjection mediaProjection = mMediaProjectionManager.getMediaProjection(resultCode, data);
                if (mediaProjection != null) {
                    Log.d(TAG, "SaveScreen onActivityResult: != null");
                    // AUTO_MIRROR copies the default display into the reader's surface at the
                    // screen size and density stored earlier.
                    mVirtualDisplay = mediaProjection.createVirtualDisplay("ScreenCapture",
                            ScreenUtil.getScreenWidth(mActivity), ScreenUtil.getScreenHeight(mActivity), mScreenDensity,
                            DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mImageReader.getSurface(), null, null);

                    // The 500 ms delay gives the mirror time to deliver a frame; if none has
                    // arrived, acquireLatestImage returns null and the save then reports failure.
                    mHandler.postDelayed(new Runnable() {
                        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                        @Override
                        public void run() {
                            startCapture();
                        }
                    }, 500);

                    // At 1000 ms the display is released before saving, and the projection and
                    // reader are closed after it. The reader cannot be used again, so each capture
                    // needs a new startScreenCapture.
                    mHandler.postDelayed(new Runnable() {
                        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                        @Override
                        public void run() {
                            stopScreenCapture();
                            savePictureToAlbum(2, "");
                            mediaProjection.stop();
                            mImageReader.close();
                        }
                    }, 1000);


                } else {
                    // A null projection, for example when permission was refused, is reported to
                    // the page as 0.
                    if (getView() != null)
                        getView().notifyWebView("javascript:" + "jsApi4Native." + mFunctionName + "(0)");
                }

            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void startCapture() {
        mCaptureScreenImageName = "IMG_" + System.currentTimeMillis() + ".jpg";
        Log.i(TAG, "startCapture image name is : " + mCaptureScreenImageName);
        // acquireLatestImage drops older frames and returns the newest one, or null when none is
        // queued. A null frame clears mBitmap so the save step reports failure and does not store
        // an old image.
        Image image = mImageReader.acquireLatestImage();
        if (image == null) {
            mBitmap = null;
            return;
        }

        int width = image.getWidth();
        int height = image.getHeight();
        final Image.Plane[] planes = image.getPlanes();
        final ByteBuffer buffer = planes[0].getBuffer();
        int pixelStride = planes[0].getPixelStride();
        int rowStride = planes[0].getRowStride();
        // Rows can be padded past the pixel data. With width 1080, pixelStride 4 and rowStride
        // 4352, rowPadding is 4352 - 4320 = 32 bytes, which is 8 extra pixels per row.
        int rowPadding = rowStride - pixelStride * width;

        // create bitmap
        mBitmap = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
        // The first bitmap is widened by the padding pixels so the whole buffer, padding included,
        // fits row by row.
        mBitmap.copyPixelsFromBuffer(buffer);
        //去除空白位
        mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, width, height);

        // Closing the Image gives its buffer back to the ImageReader.
        image.close();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void stopScreenCapture() {
        Log.d(TAG, "stopScreenCapture: ");
        if (mVirtualDisplay != null) {
            // Released and nulled so that a second call does nothing.
            mVirtualDisplay.release();
            mVirtualDisplay = null;
        }
    }

    /**
     * 保存截屏以及长按保存图片
     * type: 1 长按保存图片, 2 截屏
     */
    private void savePictureToAlbum(int type, String imgLink) {
        LogUtil.i(TAG, "savePictureToAlbum type: " + type);
        if (mBitmap != null) {
            // The folder under external storage is named by NotificationUtil.initChannelName.
            // mkdir creates only this last level of the path.
            File myFileDir = new File(Environment.getExternalStorageDirectory(), NotificationUtil.initChannelName(mActivity));
            if (!myFileDir.exists()) {
                boolean bDir = myFileDir.mkdir();
                Log.d(TAG, "savePictureToAlbum: make dir success: " + bDir);
            }

            String fileName = null;
            if (type == 1) {
                // The name comes from the text after the last '/': "…/Photo.PNG" becomes
                // "IMG_photo.png", and "…/abc" becomes "IMG_abc.jpg".
                String[] names = imgLink.split("/");
                String name = names[names.length - 1];
                name = name.toLowerCase();
                if (name.endsWith(".jpg") || name.endsWith(".png") || name.endsWith(".jpeg")) {
                    fileName = "IMG_" + name;
                } else {
                    fileName = "IMG_" + name + ".jpg";
                }
            } else if (type == 2) {
                fileName = mCaptureScreenImageName;
            }

            // Any type other than 1 or 2 returns here. For type 2 it happens when no frame was
            // captured, and the page is told 0.
            if (fileName == null) {
                if (type == 2) {
                    if (getView() != null)
                        getView().notifyWebView("javascript:" + "jsApi4Native." + mFunctionName + "(0)");
                }
                return;
            }

            File saveFile = new File(myFileDir, fileName);
            // An existing file is never overwritten; the user is shown a toast and nothing is
            // written.
            if (saveFile.exists()) {
                if (mHandler != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(mActivity, mActivity.getString(R.string.save_picture_isExist));
                        }
                    });
                }
                return;
            }
            FileOutputStream outStream = null;
            try {
                outStream = new FileOutputStream(saveFile);
                // Always written as JPEG at quality 100, whatever extension the name has.
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                outStream.flush();
                // Only reached after compress and flush; an IOException skips the success report.
                savePictureSuccess(saveFile, type);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (outStream != null) {
                        outStream.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else {
            if (type == 2) {
                if (getView() != null)
                    getView().notifyWebView("javascript:" + "jsApi4Native." + mFunctionName + "(0)");
            }
        }
    }

    private void savePictureSuccess(final File saveFile, final int type) {
        LogUtil.i(TAG, "savePictureSuccess: " + saveFile.toString() + " type: " + type);
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The media scanner broadcast makes the new file show up in gallery apps. Type
                    // 1 then shows a toast, and type 2 calls the page's JS function with 1.
                    mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(saveFile)));
                    if (type == 1) {
                        ToastUtil.showToast(mActivity, mActivity.getString(R.string.save_picture_success));
                    } else if (type == 2) {
                        if (getView() != null)
                            getView().notifyWebView("javascript:" + "jsApi4Native." + mFunctionName + "(1)");
                    }
                }
            });
        }
    }

    @Override
    public void saveLongClickImageToLocal(String url) {
        LogUtil.i(TAG, "urlToBitmap: " + url);
        if (!TextUtils.isEmpty(url)) {
            BufferedInputStream in = null;
            InputStream is = null;
            try {
                URL tempUrl = new URL(url);
                URLConnection conn = tempUrl.openConnection();
                HttpURLConnection urlConnection = (HttpURLConnection) conn;
                // getContentLength opens the connection if needed and returns -1 when the length
                // is unknown, so the explicit connect after it has no further effect.
                int length = urlConnection.getContentLength();
                urlConnection.connect();
                is = conn.getInputStream();
                // length is -1 when the server does not send a content length
                in = length > 0 ? new BufferedInputStream(is, length) : new BufferedInputStream(is);
                // decodeStream returns null for data it cannot decode. The null mBitmap then makes
                // savePictureToAlbum do nothing for type 1.
                mBitmap = BitmapFactory.decodeStream(in);
                // The original URL is passed so the saved file name can be built from its last
                // path segment.
                savePictureToAlbum(1, url);
            } catch (Exception e) {
                LogUtil.i(TAG, "urlToBitmap failed");
                e.printStackTrace();
            } finally {
                // The buffered stream and the raw stream are closed separately, each in its own
                // try, so that a failure closing one does not stop the other from closing.
                try {
                    if (in != null)
                        in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (is != null)
                        is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            LogUtil.i(TAG, "urlToBitmap URL == null");
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        mActivity = null;
        if (mHandler != null) {
            // Drops every pending runnable, including the delayed capture and save steps and
            // queued toasts, so they cannot run against the detached view or the nulled Activity.
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}

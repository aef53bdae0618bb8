/*
 * Sets up the background decoding thread. The constructor turns a mode into a POSSIBLE_FORMATS
 * hint, run() creates a looper and a DecodeHandler bound to it, and getHandler() hands that
 * handler out once it exists. A latch orders the two threads, so start() must be called before
 * getHandler().
 */
package com.zalmevik.hiphone.webappbase.decode;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.zalmevik.hicloud.edca.mobile.zxing.android.CaptureActivity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * The thread that decodes preview frames, off the main thread. Its {@link DecodeHandler} is
 * created on the thread's own looper once the thread has started.
 */
public final class DecodeThread extends Thread {
    public static final int BARCODE_MODE = 0X100;
    public static final int QRCODE_MODE = 0X200;
    /**
     * ALL_MODE equals BARCODE_MODE | QRCODE_MODE in value, but the switch compares exact values.
     * Any value other than the three modes leaves the format set empty.
     */
    public static final int ALL_MODE = 0X300;

    private final CaptureActivity activity;
    private final Map<DecodeHintType, Object> hints;
    private final CountDownLatch handlerInitLatch;
    private Handler handler;

    /**
     * @param decodeMode {@link #BARCODE_MODE}, {@link #QRCODE_MODE} or {@link #ALL_MODE}
     */
    public DecodeThread(CaptureActivity activity, int decodeMode) {
        this.activity = activity;
        handlerInitLatch = new CountDownLatch(1);

        Collection<BarcodeFormat> decodeFormats = EnumSet.noneOf(BarcodeFormat.class);
        switch (decodeMode) {
            case BARCODE_MODE:
                decodeFormats.addAll(DecodeFormatManager.getBarCodeFormats());
                break;
            case QRCODE_MODE:
                decodeFormats.addAll(DecodeFormatManager.getQrCodeFormats());
                break;
            case ALL_MODE:
                decodeFormats.addAll(DecodeFormatManager.getBarCodeFormats());
                decodeFormats.addAll(DecodeFormatManager.getQrCodeFormats());
                break;
            default:
                break;
        }
        hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
    }

    /**
     * Waits until the thread has created its handler, then returns it.
     */
    public Handler getHandler() {
        try {
            // Blocks until run() counts the latch down. If the thread was never started, this
            // waits forever.
            handlerInitLatch.await();
        } catch (InterruptedException ie) {
            // Interrupted while waiting: the handler may still be null, which callers tolerate.
        }
        return handler;
    }

    @Override
    public void run() {
        // prepare() must come first, because the DecodeHandler binds to the looper of the thread
        // that creates it, which here is the decode thread.
        Looper.prepare();
        handler = new DecodeHandler(activity, hints);
        // The latch is counted down only after handler is assigned, so getHandler() sees the value
        // once await() returns.
        handlerInitLatch.countDown();
        // Runs until DecodeHandler quits this looper on R.id.quit.
        Looper.loop();
    }
}

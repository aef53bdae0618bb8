/*
 * Decodes camera preview frames on the decode thread and sends each outcome back to the capture
 * screen. A decode message carries the frame bytes in obj, the width in arg1 and the height in
 * arg2. The frame is cropped to the screen's crop rectangle, binarized and passed to one reused
 * MultiFormatReader. R.id.quit stops the thread's loop.
 */
package com.zalmevik.hiphone.webappbase.decode;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.zalmevik.hicloud.edca.mobile.zxing.android.CaptureActivity;
import com.zalmevik.hiphone.webappbase.R;

import java.util.Map;

/**
 * Runs on the decode thread: decodes each preview frame it is sent and reports the outcome to the
 * scanner screen's handler.
 */
final class DecodeHandler extends Handler {
    private final CaptureActivity activity;
    private final MultiFormatReader multiFormatReader;
    /**
     * R.id.quit clears this flag, and from then on every message still in the queue is ignored.
     */
    private boolean running = true;

    DecodeHandler(CaptureActivity activity, Map<DecodeHintType, Object> hints) {
        multiFormatReader = new MultiFormatReader();
        // The hints are set once here, and decodeWithState reuses them for every frame instead of
        // taking new hints on each call.
        multiFormatReader.setHints(hints);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        if (!running) {
            return;
        }
        if (message.what == R.id.decode) {
            decode((byte[]) message.obj, message.arg1, message.arg2);
        } else if (message.what == R.id.quit) {
            running = false;
            // handleMessage runs on the decode thread, so this quits that thread's looper and lets
            // DecodeThread.run return.
            Looper.myLooper().quit();
        }
    }

    /**
     * Decodes the part of the frame inside the scan frame. A hit is sent as decode_succeeded with
     * the Result in obj, a miss as decode_failed.
     *
     * @param data   the YUV preview frame
     * @param width  the frame width
     * @param height the frame height
     */
    private void decode(byte[] data, int width, int height) {
        Result rawResult = null;
        PlanarYUVLuminanceSource source = buildLuminanceSource(data, width, height);
        if (source != null) {
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            try {
                // A ReaderException means no code was found in this frame, so rawResult stays null
                // and decode_failed is sent.
                rawResult = multiFormatReader.decodeWithState(bitmap);
            } catch (ReaderException re) {
                // continue
            } finally {
                // Resetting after every attempt, hit or miss, keeps reader state from one frame
                // out of the next.
                multiFormatReader.reset();
            }
        }

        Handler handler = activity.getHandler();
        // If the screen has no handler any more, the outcome is dropped.
        if (handler != null) {
            if (rawResult != null) {
                Message.obtain(handler, R.id.decode_succeeded, rawResult).sendToTarget();
            } else {
                Message.obtain(handler, R.id.decode_failed).sendToTarget();
            }
        }
    }

    /**
     * Wraps the frame's luminance inside the activity's crop rectangle, or returns null if the
     * crop rectangle is not known yet.
     */
    PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = activity.getCropRect();
        if (rect == null) {
            return null;
        }
        // The final false means no horizontal flip. Only the luminance bytes inside the rectangle
        // are read.
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top,
                rect.width(), rect.height(), false);
    }
}

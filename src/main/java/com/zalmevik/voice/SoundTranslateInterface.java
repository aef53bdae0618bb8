/*
 * Sends recorded microphone audio to the current device through one of two channels, chosen by the
 * device's transport protocol. A static initializer starts a background handler thread and
 * registers a listener with the recorder. Start and Close post their work to that thread, and the
 * listener passes every recorded buffer to Send. For protocol 1 the audio goes through the device
 * interface. For any other protocol it goes through a RecordClient that Start must open before
 * recording begins.
 */
package com.zalmevik.voice;

import android.os.Handler;
import android.os.HandlerThread;

import com.zalmevik.ms.Utils.Log;
import com.zalmevik.ms.deviceinfo.HisenseDevice;
import com.zalmevik.ms.interfaces.HisenseDeviceInterface;
import com.zalmevik.ms.interfaces.HisenseDeviceManager;
import com.zalmevik.ms.subfunc.pcmRecorder.PcmRecorder;
import com.zalmevik.ms.subfunc.pcmRecorder.RecorderInferface;
import com.zalmevik.ms.subfunc.pcmRecorder.SpeechError;

@SuppressWarnings("static-access")
public class SoundTranslateInterface {
    /**
     * A single client is shared by Start, Close and Send, and is used only for devices whose
     * protocol is not 1.
     */
    static private RecordClient proxy = new RecordClient();
    private static String TAG = "SoundTranslateInterface";
    private static HandlerThread m_transThread = new HandlerThread("SoundTranslate");
    private static Handler m_transHandler;
    private static PcmRecordListenerForTrans m_listener;

    static class PcmRecordListenerForTrans implements PcmRecorder.PcmRecordListener {

        public void onRecoedBuffer(byte[] data, int size) {
            Log.i(TAG, "PcmRecordListener onRecoedBuffer  length=" + size);
            Send(data, size);
        }

        public void onError(SpeechError error) {
            Log.i(TAG, "PcmRecordListenerForTrans   SpeechError=" + error.toString());
        }
    }

    static {
        // This runs once when the class loads, so the thread, handler and listener exist before
        // any Start or Close can post to m_transHandler.
        m_transThread.start();
        m_transHandler = new Handler(m_transThread.getLooper());
        m_listener = new PcmRecordListenerForTrans();
        RecorderInferface.init(m_listener);
    }



    private SoundTranslateInterface() {

    }

    /**
     * Returns 0 as soon as the task is queued, not when recording starts. Connection failures are
     * only logged, and nothing happens when no device is current.
     */
    public static int Start() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                HisenseDevice device = HisenseDeviceManager.getInstance().getCurrentDevice();
                if (device != null) {
                    Log.v(TAG, "device protocol =" + device.getTransProtocol() + "device ip ="
                            + device.getIp() + "device port" + device.isVoiceControlSupport());
                    if (1 != device.getTransProtocol()) {
                        try {
                            // Connects to port 20000 at the device IP. Recording starts only if
                            // startClient returns 0, so no audio is captured when the client fails
                            // to start.
                            proxy.openClient(device.getIp(), 20000);
                            int res = proxy.startClient();
                            if (res == 0) {
                                RecorderInferface.startRecord();
                            }
                        } catch (Exception e) {
                            Log.v(TAG, "voice Exception" + e.toString());
                        }
                    } else {
                        RecorderInferface.startRecord();
                    }
                }
            }
        };
        m_transHandler.post(runnable);
        return 0;
    }

    /**
     * With no current device the protocol can't be read, so both the recorder and the client are
     * shut down. Exceptions from closing are discarded.
     */
    public static void Close() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                HisenseDevice device = HisenseDeviceManager.getInstance().getCurrentDevice();
                if (device != null) {
                    if (1 != device.getTransProtocol()) {
                        try {
                            proxy.closeClient();
                            RecorderInferface.stopRecord();
                        } catch (Exception e) {}
                    } else {
                        RecorderInferface.stopRecord();
                    }
                } else {
                    RecorderInferface.stopRecord();
                    try {
                        proxy.closeClient();
                    } catch (Exception e) {}
                }
            }
        };
        m_transHandler.post(runnable);
    }

    /**
     * Called by the listener for each recorded chunk. The chunk is dropped when no device is
     * current.
     */
    public static void Send(byte[] buffer, int size) {
        HisenseDevice device = HisenseDeviceManager.getInstance().getCurrentDevice();
        if (device != null) {
            if (1 != device.getTransProtocol()) {
                proxy.send(buffer, size);
            } else {
                HisenseDeviceInterface.getInstance().sendVoiceData(buffer);
            }
        }
    }

}

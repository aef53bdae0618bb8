package com.zalmevik.ms.fly2tv.widget;

import com.zalmevik.ms.Utils.Log;
import com.zalmevik.multiscreen.dlna.Callbackinterface;
import com.zalmevik.multiscreen.dlna.DlnaInterface;
import com.zalmevik.multiscreen.dlna.enums.DLNARenderEventType;

/**
 * The multiscreen SDK's DLNA entry points for the web base: push an address or a file to a
 * renderer, control its playback, and hear what the renderer does (through DlnaInterface's render
 * events). Each call answers on its pushCallback: 0 (or the value asked for) on success.
 */
public class H5InterfaceDlna {
    private static final String TAG = "H5InterfaceDlna";
    private static volatile dlnaCallback sDlnaCallback;
    private static RenderForwarder sForwarder;

    /** What the renderer reports while a pushed video plays. */
    public interface dlnaCallback {
        void playing();

        void stopped();

        void paused();

        void transitioning();

        void dlna_vol(String volume);

        void dlna_mute(String mute);

        void dlna_cupros(String current);

        void dlna_duration(String duration);

        void dlna_vedioListPlayChange(int videoIndex);

        void dlna_vedioListPlayOver();
    }

    /**
     * Takes DlnaInterface's one callback slot, hands its status messages on to the callback that
     * held it before (the device service's) and turns render events into dlnaCallback calls.
     */
    private static class RenderForwarder implements Callbackinterface {
        private final Callbackinterface next;

        RenderForwarder(Callbackinterface next) {
            this.next = next;
        }

        @Override
        public void msginfo(MsgType type) {
            if (next != null) {
                next.msginfo(type);
            }
        }

        @Override
        public void renderinfo(String deviceId, String deviceName, String path, String value) {
            if (next != null) {
                next.renderinfo(deviceId, deviceName, path, value);
            }
            dlnaCallback callback = sDlnaCallback;
            if (callback == null) {
                return;
            }
            switch (DLNARenderEventType.valueOf(path)) {
                case DLNA_RENDER_EVENT_PUSHED:
                    callback.transitioning();
                    break;
                case DLNA_RENDER_EVENT_PLAY:
                    callback.playing();
                    break;
                case DLNA_RENDER_EVENT_PAUSE:
                    callback.paused();
                    break;
                case DLNA_RENDER_EVENT_STOP:
                    callback.stopped();
                    break;
                case DLNA_RENDER_EVENT_VOLUME:
                    callback.dlna_vol(value);
                    break;
                case DLNA_RENDER_EVENT_MUTE:
                    callback.dlna_mute(value);
                    break;
                default:
                    break;
            }
        }
    }

    public static synchronized void setDlnaCallback(dlnaCallback callback) {
        sDlnaCallback = callback;
        if (sForwarder == null || DlnaInterface.getCallfunc() != sForwarder) {
            sForwarder = new RenderForwarder(DlnaInterface.getCallfunc());
            DlnaInterface.setCallfunc(sForwarder);
        }
    }

    public static void removeCallback() {
        sDlnaCallback = null;
    }

    private static void answer(H5Interface.pushCallback callback, int result) {
        Log.d(TAG, "result " + result);
        if (callback != null) {
            callback.pushResult(result);
        }
    }

    /** Pushes a network address to the renderer deviceId (mediaType and title are not sent). */
    public static void pushNetVideo(String deviceId, String mediaPath, int mediaType, String currentDeviceId,
                                    String title, H5Interface.pushCallback callback) {
        Log.i(TAG, "pushNetVideo " + deviceId + " " + mediaPath + " current " + currentDeviceId);
        answer(callback, DlnaInterface.pushNetVideo(deviceId, mediaPath));
    }

    /** Pushes a file on the phone, then seeks to time (seconds) when it is not 0. */
    public static void pushImageOrVideo(String deviceId, String filePath, int time, H5Interface.pushCallback callback) {
        answer(callback, DlnaInterface.pushImageOrVideo(deviceId, filePath, time));
    }

    public static void Protocol_Play(String deviceId, H5Interface.pushCallback callback) {
        answer(callback, DlnaInterface.sendPlayCmd(deviceId));
    }

    public static void Protocol_Pause(String deviceId, H5Interface.pushCallback callback) {
        answer(callback, DlnaInterface.sendPauseCmd(deviceId));
    }

    public static void Protocol_Stop(String deviceId, H5Interface.pushCallback callback) {
        answer(callback, DlnaInterface.sendStopCmd(deviceId));
    }

    public static void Protocol_Exit(String deviceId, H5Interface.pushCallback callback) {
        answer(callback, DlnaInterface.sendExitCmd(deviceId));
    }

    public static void Protocol_SetSeek(int position, String deviceId, H5Interface.pushCallback callback) {
        answer(callback, DlnaInterface.sendSetSeekCmd(deviceId, position));
    }

    public static void Protocol_SetMute(int mute, String deviceId, H5Interface.pushCallback callback) {
        answer(callback, DlnaInterface.sendSetMuteCmd(deviceId, mute));
    }

    public static void Protocol_SetVole(int volume, String deviceId, H5Interface.pushCallback callback) {
        answer(callback, DlnaInterface.sendSetVolumeCmd(deviceId, volume));
    }

    /** The callback gets the position, or -1. */
    public static void Protocol_GetCurPos(String deviceId, H5Interface.pushCallback callback) {
        answer(callback, DlnaInterface.sendGetCurPosCmd(deviceId));
    }

    public static void Protocol_GetDuration(String deviceId, H5Interface.pushCallback callback) {
        answer(callback, DlnaInterface.sendGetDurationCmd(deviceId));
    }

    public static void Protocol_GetVole(String deviceId, H5Interface.pushCallback callback) {
        answer(callback, DlnaInterface.sendGetVolumeCmd(deviceId));
    }

    public static void Protocol_GetMute(String deviceId, H5Interface.pushCallback callback) {
        answer(callback, DlnaInterface.sendGetIsMuteCmd(deviceId));
    }
}

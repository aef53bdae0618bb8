/*
 * Forwards media pushes and playback control for a DLNA receiver to the H5Interface and
 * H5InterfaceDlna layers, gated by a static flag taken from UtilTools.isShareApp. setDeviceId or
 * setDlnaCallback must run first: until one of them sets sIsShareApp, every push, protocol and
 * removeCallback call returns without doing anything. The protocol methods target whatever device
 * id setDeviceId last stored. pushNetVideo differs: it takes its device id as a parameter and
 * chooses between a list push on a worker thread and a single-file push. Results come back only
 * through the supplied callbacks.
 */
package com.zalmevik.hiphone.webappbase.util;

import android.app.Activity;
import android.net.Uri;

import com.zalmevik.hiphone.webappbase.BaseAppManage;
import com.zalmevik.hiphone.webappbase.bean.VideoTypeEnum;
import com.zalmevik.hiphone.webappbase.bean.Videos;
import com.zalmevik.ms.fly2tv.widget.H5Interface;
import com.zalmevik.ms.fly2tv.widget.H5InterfaceDlna;
import com.zalmevik.multiscreen.dlna.enums.DLNAMediaType;
import com.zalmevik.multiscreen.dlna.model.DLNAOnlineMediaItem;
import com.ju.lib.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class DlnaUtil {
    private static final String TAG = DlnaUtil.class.getSimpleName();
    /**
     * Target of every protocol call and of pushImageOrVideo; stays null until setDeviceId runs.
     */
    private static String sDeviceId;
    /**
     * Defaults to false. setDeviceId and setDlnaCallback recompute it, and every other method
     * reads it as the gate.
     */
    private static boolean sIsShareApp;

    public static void setDeviceId(String deviceId) {
        sDeviceId = deviceId;
        sIsShareApp = UtilTools.isShareApp(BaseAppManage.getAppContext());
        LogUtil.d(TAG, "setDeviceId deviceId = ", deviceId, " sIsShareApp = ", sIsShareApp);
    }

    /**
     * filePath, type and title reach the receiver only through the single-file fallback; the list
     * path sends the resolvable videos and ignores them. When the gate is off, or videos is null
     * on the list path, the callback is never called.
     */
    public static void pushNetVideo(final Activity activity, final String deviceId,
                                    final String filePath, int type, final VideoTypeEnum videoType,
                                    final int index, final List<Videos> videos,
                                    String title, final H5Interface.pushCallback callback) {
        LogUtil.d(TAG, "DlnaUtil " + "pushNetVideo dlnaDeviceid:" + deviceId + " path:"
                + filePath + " sDeviceId:" + sDeviceId + " type:" + type);
        if (sIsShareApp) {
            // The support check's own callback only logs; the decision rests on the boolean it
            // returns.
            boolean isSupport = H5Interface.isSupportPushNetVideoList(deviceId, new H5Interface.pushCallback() {
                @Override
                public void pushResult(int i) {
                    LogUtil.d(TAG, "pushNetVideo isSupportPushNetVideoList result: " + i);
                }
            });
            LogUtil.d(TAG, "DlnaUtil isSupportPushVideoList: " + isSupport);

            if (isSupport) {
                // URI resolution and the list push run on a new thread, so pushNetVideoList is
                // called from that thread, not from the caller's.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (videos != null) {
                            // MIGU videos skip PlayUtil.getPlayVideo, so for them only a real play
                            // URI already set on the Videos object can be pushed.
                            if (videoType != VideoTypeEnum.MIGU) {
                                for (Videos video : videos) {
                                    PlayUtil.getInstance(activity).getPlayVideo(video, videoType);
                                }
                            }
                            List<DLNAOnlineMediaItem> mapMediaInfoForDlna = new ArrayList<>();
                            // Example: videos [A, B, C, D] with index 2, where A and C have no
                            // URI. At position 0 playIndex drops to 1. At position 2 it stays,
                            // because 2 is not below 2. [B, D] is pushed with playIndex 1, which
                            // is D. An index on a dropped entry therefore lands on the next kept
                            // one.
                            int playIndex = index;
                            int position = -1;
                            for (Videos video : videos) {
                                position++;
                                Uri realPlayUri = video.getRealPlayUri();
                                // Videos that have no real play URI are dropped. The pushed list
                                // can therefore be shorter than videos, or empty. The play index is
                                // moved back by each dropped entry before it.
                                if (realPlayUri == null) {
                                    if (position < index) {
                                        playIndex--;
                                    }
                                    continue;
                                }
                                mapMediaInfoForDlna.add(new DLNAOnlineMediaItem(
                                        video.getTitle(), realPlayUri.toString(), "",
                                        DLNAMediaType.MEDIA_TYPE_VIEDO));
                            }
                            LogUtil.d(TAG, "DlnaUtil pushNetVideoList dlnaDeviceid: " + deviceId);
                            // The list is pushed even when no video had a URI and it is empty.
                            H5Interface.pushNetVideoList(deviceId, mapMediaInfoForDlna, playIndex, callback);
                        } else {
                            LogUtil.d(TAG, "DlnaUtil pushNetVideoList videos == null");
                        }
                    }
                }).start();
            } else {
                LogUtil.d(TAG, "DlnaUtil " + "pushNetVideo");
                // Single push of filePath, passing both the target deviceId and the stored
                // sDeviceId.
                H5InterfaceDlna.pushNetVideo(deviceId, filePath, type, DlnaUtil.sDeviceId, title, callback);
            }
        }
    }

    public static void pushImageOrVideo(String filePath, int time, H5Interface.pushCallback callback) {
        LogUtil.d(TAG, "pushImageOrVideo deviceId = ", sDeviceId,
                " filePath = ", filePath, " time = ", time);
        if (sIsShareApp) {
            H5InterfaceDlna.pushImageOrVideo(sDeviceId, filePath, time, callback);
        }
    }

    public static void protocolPlay(H5Interface.pushCallback callback) {
        LogUtil.d(TAG, "protocolPlay deviceId = ", sDeviceId);
        if (sIsShareApp) {
            H5InterfaceDlna.Protocol_Play(sDeviceId, callback);
        }
    }

    public static void protocolPause(H5Interface.pushCallback callback) {
        LogUtil.d(TAG, "protocolPause deviceId = ", sDeviceId);
        if (sIsShareApp) {
            H5InterfaceDlna.Protocol_Pause(sDeviceId, callback);
        }
    }

    public static void protocolSetSeek(int prog, H5Interface.pushCallback callback) {
        LogUtil.d(TAG, "protocolSetSeek deviceId = ", sDeviceId, " prog = ", prog);
        // A seek position of zero or below is dropped without any call, so the callback never
        // fires for it.
        if (sIsShareApp && prog > 0) {
            H5InterfaceDlna.Protocol_SetSeek(prog, sDeviceId, callback);
        }
    }

    public static void protocolGetCurrentPos(H5Interface.pushCallback callback) {
        LogUtil.d(TAG, "protocolGetCurrentPos deviceId = ", sDeviceId);
        if (sIsShareApp) {
            H5InterfaceDlna.Protocol_GetCurPos(sDeviceId, callback);
        }
    }

    public static void protocolGetDuration(H5Interface.pushCallback callback) {
        LogUtil.d(TAG, "protocolGetDuration deviceId = ", sDeviceId);
        if (sIsShareApp) {
            H5InterfaceDlna.Protocol_GetDuration(sDeviceId, callback);
        }
    }

    public static void protocolSetMute(int i, H5Interface.pushCallback callback) {
        LogUtil.d(TAG, "protocolSetMute deviceId = ", sDeviceId, " i = ", i);
        if (sIsShareApp) {
            H5InterfaceDlna.Protocol_SetMute(i, sDeviceId, callback);
        }
    }

    public static void protocolSetVole(int prog, H5Interface.pushCallback callback) {
        LogUtil.d(TAG, "protocolSetVole deviceId = ", sDeviceId, " prog = ", prog);
        if (sIsShareApp) {
            H5InterfaceDlna.Protocol_SetVole(prog, sDeviceId, callback);
        }
    }

    public static void protocolGetVole(H5Interface.pushCallback callback) {
        LogUtil.d(TAG, "protocolGetVole deviceId = ", sDeviceId);
        if (sIsShareApp) {
            H5InterfaceDlna.Protocol_GetVole(sDeviceId, callback);
        }
    }

    public static void protocolGetMute(H5Interface.pushCallback callback) {
        LogUtil.d(TAG, "protocolGetMute deviceId = ", sDeviceId);
        if (sIsShareApp) {
            H5InterfaceDlna.Protocol_GetMute(sDeviceId, callback);
        }
    }

    public static void protocolStop(H5Interface.pushCallback callback) {
        LogUtil.d(TAG, "protocolStop deviceId = ", sDeviceId);
        if (sIsShareApp) {
            H5InterfaceDlna.Protocol_Stop(sDeviceId, callback);
        }
    }

    public static void protocolExit(H5Interface.pushCallback callback) {
        LogUtil.d(TAG, "protocolExit deviceId = ", sDeviceId);
        if (sIsShareApp) {
            H5InterfaceDlna.Protocol_Exit(sDeviceId, callback);
        }
    }

    /**
     * Recomputes the gate before registering, so callbacks can be installed without setDeviceId
     * having run.
     */
    public static void setDlnaCallback(H5InterfaceDlna.dlnaCallback callback) {
        LogUtil.d(TAG, "setDlnaCallback");
        sIsShareApp = UtilTools.isShareApp(BaseAppManage.getAppContext());
        if (sIsShareApp) {
            H5InterfaceDlna.setDlnaCallback(callback);
        }
    }

    /**
     * Relies on sIsShareApp as last computed by setDeviceId or setDlnaCallback.
     */
    public static void removeCallback() {
        if (sIsShareApp) {
            H5InterfaceDlna.removeCallback();
        }
    }

    /**
     * Eleven constants, one for each protocol method in this class, matching them one to one.
     */
    public enum ProtocolTypeEnum {
        PLAY, PAUSE, STOP, EXIT, SET_SEEK, SET_MUTE, SET_VOLE, GET_CURPOS,
        GET_DURATION, GET_VOLE, GET_MUTE
    }
}

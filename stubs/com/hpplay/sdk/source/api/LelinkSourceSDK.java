package com.hpplay.sdk.source.api;

import android.content.Context;
import android.util.Log;

import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.zalmevik.multiscreen.dlna.enums.DLNADeviceType;
import com.zalmevik.multiscreen.dlna.enums.DLNAPlayState;
import com.zalmevik.multiscreen.dlna.impl.IDLNA;
import com.zalmevik.multiscreen.dlna.model.DLNADevice;
import com.zalmevik.multiscreen.dlna.model.DLNAOnlineMediaItem;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the Lelink casting SDK (not served). It casts over plain DLNA: binding starts the
 * DLNA controller stand-in (IDLNA), a browse is a DLNA search whose renderers are reported as
 * receivers, a play pushes the address to the chosen renderer, and the controls are the
 * renderer's transport and rendering actions. Each outcome is told to the listeners set here.
 */
public class LelinkSourceSDK {
    private static final String TAG = "LelinkSourceSDK";
    /** onError what: the renderer refused or could not be reached. */
    public static final int PUSH_ERROR = 210000;
    public static final int BROWSE_STATE_FOUND = 1;
    private static LelinkSourceSDK sInstance;

    private IBrowseListener mBrowseListener;
    private ILelinkPlayerListener mPlayListener;
    private IConnectListener mConnectListener;
    private IBindSdkListener mBindListener;
    private Context mContext;
    private String mAppId;
    private boolean mDebug;
    private final Map<Integer, Object> mOptions = new ConcurrentHashMap<>();
    private volatile LelinkServiceInfo mPlaying;
    private volatile int mVolume = -1;

    public static synchronized LelinkSourceSDK getInstance() {
        if (sInstance == null) {
            sInstance = new LelinkSourceSDK();
        }
        return sInstance;
    }

    public LelinkSourceSDK setBrowseResultListener(IBrowseListener listener) {
        mBrowseListener = listener;
        return this;
    }

    public LelinkSourceSDK setPlayListener(ILelinkPlayerListener listener) {
        mPlayListener = listener;
        return this;
    }

    public LelinkSourceSDK setConnectListener(IConnectListener listener) {
        mConnectListener = listener;
        return this;
    }

    public LelinkSourceSDK setBindSdkListener(IBindSdkListener listener) {
        mBindListener = listener;
        return this;
    }

    public LelinkSourceSDK setDebugMode(boolean debug) {
        mDebug = debug;
        return this;
    }

    /**
     * The appSecret argument is ignored here; the real SDK uses the id and secret to authorize the
     * app with its service.
     */
    public LelinkSourceSDK setSdkInitInfo(Context context, String appId, String appSecret) {
        mContext = context;
        mAppId = appId;
        return this;
    }

    /**
     * Options are only stored and never read in this stub, so none of them changes its behaviour,
     * unlike in the real SDK.
     */
    public void setOption(int option, Object value) {
        mOptions.put(option, value);
    }

    public void bindSdk() {
        boolean ok = IDLNA.getInstance().start(mContext, "Lelink/" + mAppId) == 0;
        if (mBindListener != null) {
            mBindListener.onBindCallback(ok);
        }
    }

    /** Searches, and after the search's wait reports the renderers found. */
    public void startBrowse() {
        if (IDLNA.getInstance().searchDevices() != 0) {
            if (mBrowseListener != null) {
                mBrowseListener.onBrowse(-1, null);
            }
            return;
        }
        // Reports one list, once, after the search wait: the dlna.ssdp.wait property (3000 ms by
        // default) plus 200 ms. The real SDK reports receivers as it finds them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(Long.getLong("dlna.ssdp.wait", 3000L) + 200);
                } catch (InterruptedException e) {
                    return;
                }
                List<LelinkServiceInfo> infos = new ArrayList<>();
                for (DLNADevice device : IDLNA.getInstance().getDeviceList(DLNADeviceType.DLNA_DEV_TYPE_RENDER)) {
                    String ip = null;
                    try {
                        ip = new URL(device.getUri()).getHost();
                    } catch (Exception e) {
                        Log.e(TAG, "uri " + device.getUri());
                    }
                    infos.add(new LelinkServiceInfo(device.getUdn(), device.getFriendlyName(), ip, null, "DLNA"));
                }
                if (mBrowseListener != null) {
                    mBrowseListener.onBrowse(BROWSE_STATE_FOUND, infos);
                }
            }
        }, "Lelink-browse").start();
    }

    public void startPlayMedia(final LelinkPlayerInfo info) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ILelinkPlayerListener listener = mPlayListener;
                LelinkServiceInfo service = info.getLelinkServiceInfo();
                if (listener != null) {
                    listener.onLoading();
                }
                String title = info.getMediaAsset() == null ? "" : info.getMediaAsset().getName();
                DLNAOnlineMediaItem item = new DLNAOnlineMediaItem();
                item.setUri(info.getUrl());
                item.setTitle(title);
                int res = IDLNA.getInstance().pushOnlineResource(service.getUid(), item);
                if (res != 0) {
                    if (listener != null) {
                        listener.onError(PUSH_ERROR, res);
                    }
                    return;
                }
                if (info.getStartPosition() > 0) {
                    IDLNA.getInstance().setRenderSeekPos(service.getUid(), info.getStartPosition());
                }
                // There is no separate connect step here: a receiver counts as connected on its
                // first successful push, whereas the real SDK connects to a receiver before
                // playing.
                if (mPlaying != service) {
                    service.setConnect(true);
                    mPlaying = service;
                    if (mConnectListener != null) {
                        mConnectListener.onConnect(service, 1);
                    }
                }
                // After onStart nothing more is reported: no position updates, completion or
                // playback errors, which the real SDK keeps sending during play.
                if (listener != null) {
                    listener.onStart();
                }
            }
        }, "Lelink-play").start();
    }

    private boolean control(DLNAPlayState state) {
        LelinkServiceInfo service = mPlaying;
        return service != null && IDLNA.getInstance().setRenderPlayStatus(service.getUid(), state) == 0;
    }

    public void stopPlay() {
        boolean ok = control(DLNAPlayState.DLNA_PLAY_STATE_STOP);
        if (mPlayListener != null) {
            if (ok) {
                mPlayListener.onStop();
            } else {
                mPlayListener.onError(PUSH_ERROR, -1);
            }
        }
    }

    public void pause() {
        if (control(DLNAPlayState.DLNA_PLAY_STATE_PAUSE) && mPlayListener != null) {
            mPlayListener.onPause();
        }
    }

    public void resume() {
        if (control(DLNAPlayState.DLNA_PLAY_STATE_PLAY) && mPlayListener != null) {
            mPlayListener.onStart();
        }
    }

    /** position in seconds. */
    public void seekTo(int position) {
        LelinkServiceInfo service = mPlaying;
        if (service != null && IDLNA.getInstance().setRenderSeekPos(service.getUid(), position) == 0
                && mPlayListener != null) {
            mPlayListener.onSeekComplete(position);
        }
    }

    public void setVolume(int volume) {
        LelinkServiceInfo service = mPlaying;
        if (service != null && IDLNA.getInstance().setRenderVolume(service.getUid(), volume) == 0) {
            mVolume = volume;
            if (mPlayListener != null) {
                mPlayListener.onVolumeChanged(volume);
            }
        }
    }

    public void addVolume() {
        stepVolume(1);
    }

    public void subVolume() {
        stepVolume(-1);
    }

    private void stepVolume(int step) {
        LelinkServiceInfo service = mPlaying;
        if (service == null) {
            return;
        }
        int volume = IDLNA.getInstance().getRenderVolume(service.getUid());
        if (volume < 0) {
            volume = mVolume;
        }
        if (volume >= 0) {
            setVolume(Math.max(0, Math.min(100, volume + step)));
        }
    }
}

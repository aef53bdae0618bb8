/*
 * Routes screen casting (sending a video URL to a TV and controlling its playback) to one of two
 * back ends. When canUseLeboDlna() holds, it uses the LelinkSourceSDK; otherwise, in the share
 * app, it uses the H5Interface, H5InterfaceDlna and DlnaInterface layer. init binds the SDK once,
 * and its browse listener fills the device maps and list that the device getters return and that
 * pushes look up by id. Pushes are debounced on a main-thread handler, record the device id and
 * push time, and report through DlnaCallback objects posted by setResult. SDK player events update
 * static position, duration and volume caches and go either to the H5 listener or, for internal
 * casting, to playSelectVideo's auto-advance.
 */
package com.zalmevik.hiphone.webappbase.dlna;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.zalmevik.hiphone.webappbase.BaseAppManage;
import com.zalmevik.hiphone.webappbase.R;
import com.zalmevik.hiphone.webappbase.bean.DetailsPage;
import com.zalmevik.hiphone.webappbase.bean.Play_ways;
import com.zalmevik.hiphone.webappbase.bean.ShortVideo;
import com.zalmevik.hiphone.webappbase.bean.VideoTypeEnum;
import com.zalmevik.hiphone.webappbase.bean.Videos;
import com.zalmevik.hiphone.webappbase.htttp.GsonUtil;
import com.zalmevik.hiphone.webappbase.listener.DlnaCallback;
import com.zalmevik.hiphone.webappbase.listener.DlnaListener;
import com.zalmevik.hiphone.webappbase.listener.OnDataChangedListener;
import com.zalmevik.hiphone.webappbase.util.PlayUtil;
import com.zalmevik.hiphone.webappbase.util.SettingUtils;
import com.zalmevik.hiphone.webappbase.util.UtilTools;
import com.zalmevik.hiphone.webappbase.view.CustomWebView;
import com.zalmevik.hitv.logging.HiLog;
import com.zalmevik.ms.fly2tv.SmartJu;
import com.zalmevik.ms.fly2tv.widget.H5Interface;
import com.zalmevik.ms.fly2tv.widget.H5InterfaceDlna;
import com.zalmevik.multiscreen.dlna.DlnaInterface;
import com.zalmevik.multiscreen.dlna.enums.DLNAMediaType;
import com.zalmevik.multiscreen.dlna.model.DLNAOnlineMediaItem;
import com.hpplay.sdk.source.api.IBindSdkListener;
import com.hpplay.sdk.source.api.IConnectListener;
import com.hpplay.sdk.source.api.ILelinkPlayerListener;
import com.hpplay.sdk.source.api.IRelevantInfoListener;
import com.hpplay.sdk.source.api.LelinkPlayerInfo;
import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.bean.MediaAssetBean;
import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.ju.lib.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One instance serves the whole process. Part of its state is static and shared with the static
 * handler and with delayProcessError, and part lives in instance fields of that single instance.
 */
public class DLNAManager {
    private static final String TAG = "DLNAManager";
    /**
     * A single worker thread runs browse starts, list pushes, path conversion and exit's wait
     * loop, so these tasks run strictly one after another and a long task delays the ones queued
     * behind it.
     */
    private static ExecutorService sExecutor = Executors.newSingleThreadExecutor();
    /**
     * Set before init's early return for apps that are neither share nor edu apps, so init's body
     * runs at most once per process even when no SDK is bound.
     */
    private static boolean sIsInited = false;
    /**
     * Both flags are resolved in init and stay false until then; canUseLeboDlna calls
     * checkIfInited first so they are filled before they are read.
     */
    private static boolean sIsShareApp = false;
    private static boolean sIsEduApp = false;
    private static final int MSG_DELAY_QUIT_DLNA = 0;
    /**
     * Every push cancels all pending handler work and reposts itself after this delay, so of
     * several pushes made within 800 ms only the last one reaches the device.
     */
    private static long PUSH_DELAY_TIME = 800;  //投屏防抖延迟时间
    /**
     * Wall-clock time in ms of the latest push. onStop and delayProcessError treat events arriving
     * within 5000 ms of it as part of the push transition and do not end casting for them.
     */
    private static long sCurrentPushTime = 0L;
    /**
     * Set by exit's worker just before stopPlay. onStop, onError, onDisconnect and onCompletion
     * clear it, which ends exit's polling loop early.
     */
    private static boolean sIsCurrentExiting = false;  //当前是否在退出投屏过程
    /**
     * Key into mAllDlnaDeviceMap for the SDK back end and the device id passed to every
     * H5InterfaceDlna control call; both push methods overwrite it.
     */
    private static String sDlnaDeviceId;    //设备id，不同dlna方案获取设备列表时使用的是不同的key
    /**
     * Only consulted for the share app: canUseLeboDlna picks the SDK there only when this is true.
     */
    private boolean sIsCanUseLeBo = false;
    /**
     * Decides where SDK player events go: true sends completion and stop to playSelectVideo and
     * the web view, false sends them to mDlnaVideoPlayCallback. notifyDlnaQuitInternal resets it
     * to false.
     */
    private static boolean sIsInternalProcess = false;  //true:内部投屏 false:h5投屏
    /**
     * Receives the JSON of mLeBoDlnaDevices from the browse listener; replaced on each
     * getLeBoDevices call.
     */
    private OnDataChangedListener mOnDataChangedListener;
    /**
     * Runs on the main looper and carries the debounced push runnables, the callback deliveries
     * from setResult and the delayed quit check. pushNetVideo and exit clear everything on it,
     * including results not yet delivered.
     */
    private static Handler sHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_DELAY_QUIT_DLNA:
                    /**
                     * 部分设备无法收到onStop事件，延迟关闭投屏界面
                     * 有播放则重置退出时间
                     * 没有播放则关闭投屏界面
                     */
                    delayProcessError();
                    break;
            }
        }
    };

    private Context mContext;

    /**
     * Source of the video list that playSelectVideo walks; when it is null, playSelectVideo ends
     * internal casting.
     */
    private DetailsPage mDlnaDetailsPage;
    /**
     * Position in the details page's video list; onCompletion pre-increments it to advance, and
     * playSelectVideo wraps it to 0 past the end.
     */
    private int mDlnaPushIndex = 0;
    /**
     * mCanPlayVip and mIsBought decide in playSelectVideo whether a paid video may be pushed.
     */
    private boolean mCanPlayVip = false;
    private boolean mIsBought = false;
    /**
     * Target of the JavaScript stop call in notifyDlnaQuitInternal.
     */
    private CustomWebView mWebView;

    /**
     * Both values are in milliseconds; SDK seconds are multiplied by 1000 in onPositionUpdate, and
     * each push resets them to 0.
     */
    private static long sCurrentPosition = 0L;  //当前播放进度
    private static long sCurrentDuration = 0L;  //视频长度


    /**
     * Last known volume. SDK volume events and the share-app bridge update it, the SDK branch of
     * getVolume returns it, and volumeUp and volumeDown step it.
     */
    private static int sCurrentVolume = 5;

    /**
     * Long-lived push callback. It gets 0 on start and 1 on failure whenever no distinct one-shot
     * callback is pending, and playSelectVideo passes it into its own pushes.
     */
    private static DlnaCallback mDlnaPushCallback = null; //h5投屏回调
    /**
     * Callback of the most recent push. It is delivered once, on start (0) or failure (1), and
     * then cleared, but only when it differs from mDlnaPushCallback.
     */
    private static DlnaCallback mDlnaOnePushCallback = null; //内部投屏回调
    /**
     * Receives the reply codes of play, pause, seek, mute, stop, getMute and the volume steps on
     * the share-app path.
     */
    private DlnaCallback mDlnaControlCallback = null;   //控制结果回调
    /**
     * Listener for player events in H5 casting; every SDK forward is skipped while
     * sIsInternalProcess is true.
     */
    private DlnaListener mDlnaVideoPlayCallback = null;

    public boolean isInternalProcess() {
        return sIsInternalProcess;
    }

    /**
     * The flag is static, so setting it on the single instance changes event routing for the whole
     * process.
     */
    public void setIsInternalProcess(boolean sIsInternalProcess) {
        DLNAManager.sIsInternalProcess = sIsInternalProcess;
    }


    public DetailsPage getDlnaDetailsPage() {
        return mDlnaDetailsPage;
    }

    public void setDlnaDetailsPage(DetailsPage mDlnaDetailsPage) {
        this.mDlnaDetailsPage = mDlnaDetailsPage;
    }

    public int getDlnaPushIndex() {
        return mDlnaPushIndex;
    }

    public void setDlnaPushIndex(int mDlnaPushIndex) {
        this.mDlnaPushIndex = mDlnaPushIndex;
    }

    public boolean isCanPlayVip() {
        return mCanPlayVip;
    }

    public void setCanPlayVip(boolean mCanPlayVip) {
        this.mCanPlayVip = mCanPlayVip;
    }

    public boolean isBought() {
        return mIsBought;
    }

    public void setIsBought(boolean mIsBought) {
        this.mIsBought = mIsBought;
    }

    public CustomWebView getWebView() {
        return mWebView;
    }

    public void setWebView(CustomWebView mWebView) {
        this.mWebView = mWebView;
    }

    public boolean isCanUseLeBo() {
        return sIsCanUseLeBo;
    }


    public void setCanUseLeBo(boolean canUseLeBo) {
        sIsCanUseLeBo = canUseLeBo;
    }

    /**
     * Keyed by device id (uid, or ip plus name), holding LelinkServiceInfo values. getLeBoDevices
     * does not clear it, so a push can still find a device seen in an earlier scan round.
     */
    private ConcurrentHashMap<String, Object> mAllDlnaDeviceMap = new ConcurrentHashMap<>();  //所有的已扫描到的设备
    /**
     * Ids already added in the current scan round; cleared together with mLeBoDlnaDevices so that
     * each device enters the list once per round.
     */
    private ConcurrentHashMap<String, Object> mCurrentDlnaDeviceMap = new ConcurrentHashMap<>();
    /**
     * The same list object is returned by the getters and serialized for mOnDataChangedListener,
     * so callers see devices appended later by the browse listener.
     */
    private ArrayList<DLNADeviceBean> mLeBoDlnaDevices = new ArrayList<>();

    /**
     * Holder idiom: the instance is created lazily and safely on first getInstance through class
     * initialization.
     */
    private static class SingletonHolder {
        static final DLNAManager INSTANCE = new DLNAManager();
    }

    private DLNAManager() {
    }

    public static DLNAManager getInstance() {
        return DLNAManager.SingletonHolder.INSTANCE;
    }

    /**
     * Idempotent. It stores the application context and resolves the app flags, then returns
     * before touching the SDK unless this is a share or edu app. In those apps it builds connect,
     * browse, bind and player listeners, registers them with the SDK and binds it; browsing starts
     * only once binding reports back.
     */
    public void init(Context context) {
        if (sIsInited) {
            return;
        }
        sIsInited = true;
        // Keeps the application context rather than the caller's, so an Activity passed in is not
        // held by the singleton.
        mContext = context.getApplicationContext();
        sIsShareApp = UtilTools.isShareApp(BaseAppManage.getAppContext());
        sIsEduApp = UtilTools.isEduApp(BaseAppManage.getAppContext());
        if (!sIsShareApp && !sIsEduApp) {
            return;
        }
        IConnectListener connectListener = new IConnectListener() {

            /**
             * 连接成功的回调
             */
            @Override
            public void onConnect(LelinkServiceInfo lelinkServiceInfo, int i) {
                if (lelinkServiceInfo != null) {
                    HiLog.d(TAG, "onConnect:" + lelinkServiceInfo.getName() + " connnectType:" + i);
                }
            }

            /**
             * 断开连接的回调
             */
            @Override
            public void onDisconnect(LelinkServiceInfo lelinkServiceInfo, int disconnectType, int reason) {
                // A disconnect is handled like a player error: delayProcessError reports failure
                // unless it is within 5 s of a push. Clearing the flag also lets a waiting exit
                // finish.
                HiLog.d(TAG, "onDisconnect:" + lelinkServiceInfo.getName()
                        + " disConnectType:" + disconnectType + " extra:" + reason);
                delayProcessError();
                sIsCurrentExiting = false;
            }
        };

        IBrowseListener browseListener = new IBrowseListener() {

            @Override
            public void onBrowse(int state, List<LelinkServiceInfo> lelinkServiceInfos) {
                HiLog.d(TAG, "-------------->list size : " + (lelinkServiceInfos == null ? 0 : lelinkServiceInfos.size()) + " i:" + state);
                // A state of -1 or -2, or a null or empty list, ends this callback without merging
                // anything; the listener still receives the current list as JSON.
                if ((state == -1) || (state == -2) || lelinkServiceInfos == null || lelinkServiceInfos.size() == 0) {
                    if (mOnDataChangedListener != null) {
                        mOnDataChangedListener.onDataChanged(GsonUtil.getInstance().toJson(mLeBoDlnaDevices));
                    }
                    return;
                }

                boolean dataChanged = false;
                try {
                    for (LelinkServiceInfo info : lelinkServiceInfos) {
                        // Devices that are offline or not on the local Wi-Fi are logged and
                        // skipped.
                        if (!info.isLocalWifi() || !info.isOnLine()) {
                            HiLog.d(TAG, "dlna device online:" + info.isOnLine() + " isLocalWifi:" + info.isLocalWifi() + " type:" + info.getTypes() + " device:" + info);
                            continue;
                        }
                        String uuid;
                        DLNADeviceBean deviceBean = new DLNADeviceBean();
                        if (!TextUtils.isEmpty(info.getMac())) {
                            // Colons are stripped from the MAC, e.g. "AA:BB:CC:DD:EE:FF" becomes
                            // "AABBCCDDEEFF".
                            deviceBean.mac = info.getMac().replace(":", "");
                        }
                        deviceBean.ip = info.getIp();
                        if (TextUtils.isEmpty(info.getName())) {
                            // An empty device name falls back to a string resource.
                            deviceBean.name = mContext.getResources().getString(R.string.hisense_tv);
                        } else {
                            deviceBean.name = info.getName();
                        }
                        uuid = info.getUid();
                        String deviceid;
                        if (!TextUtils.isEmpty(uuid)) {
                            deviceid = uuid;
                        } else {
                            deviceid = deviceBean.ip + deviceBean.name.replaceAll(" ", "");
                        }
                        deviceBean.deviceid = deviceid;
                        deviceBean.uuid = deviceid;

                        // Refreshed on every sighting, so a push always uses the latest
                        // LelinkServiceInfo for the id.
                        mAllDlnaDeviceMap.put(deviceid, info);
                        // Only the first sighting in a round adds a bean; the protocol flags come
                        // from substring checks on the types string, so one device can set several
                        // flags.
                        if (!mCurrentDlnaDeviceMap.containsKey(deviceid)) {
                            String deviceType = info.getTypes();
                            if (!TextUtils.isEmpty(deviceType)) {
                                if (deviceType.contains("Lelink")) {
                                    deviceBean.LELINK = true;
                                }
                                if (deviceType.contains("DLNA")) {
                                    deviceBean.DLNA = true;
                                }
                                if (deviceType.contains("IM")) {
                                    deviceBean.IM = true;
                                }
                            }
                            mCurrentDlnaDeviceMap.put(deviceid, info);
                            mLeBoDlnaDevices.add(deviceBean);
                            dataChanged = true;
                        }
                        HiLog.d(TAG, "dlna device: " + deviceid + " dataChanged:" + dataChanged + " online:" + info.isOnLine() + " isLocalWifi:" + info.isLocalWifi() + " type:" + info.getTypes() + " device:" + info);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    HiLog.d(TAG, "-------------->dlna device error: ");
                }
                HiLog.i(TAG, "dlan device onbrowse end:" + mLeBoDlnaDevices.size() + " " + mAllDlnaDeviceMap);

                // The listener is told only when at least one new device was added in this
                // callback.
                if (dataChanged && mOnDataChangedListener != null) {
                    mOnDataChangedListener.onDataChanged(GsonUtil.getInstance().toJson(mLeBoDlnaDevices));
                }
            }
        };

        IBindSdkListener bindSdkListener = new IBindSdkListener() {

            @Override
            public void onBindCallback(boolean success) {
                HiLog.d("onBindCallback", "--------->" + success);
                LelinkSourceSDK.getInstance().setDebugMode(true);
                LelinkSourceSDK.getInstance().setOption(1048649, true);

                setPassthroughListener();

                sExecutor.submit(new Runnable() {
                    @Override
                    public void run() {
                        LelinkSourceSDK.getInstance().startBrowse();
                    }
                });
            }
        };

        ILelinkPlayerListener playListener = new ILelinkPlayerListener() {

            String text = null;

            @Override
            public void onError(int what, int extra) {
                HiLog.d(TAG, "onError what:" + what + " extra:" + extra);
                delayProcessError();
                sIsCurrentExiting = false;
            }

            @Override
            public void onVolumeChanged(float percent) {
                HiLog.d("onVolumeChanged:" + percent);
                // The percent is truncated to an int, e.g. 37.9 gives 37.
                int progress = (int) percent;
                sCurrentVolume = progress;

                if (mDlnaVideoPlayCallback != null && !sIsInternalProcess) {
                    mDlnaVideoPlayCallback.dlna_vol(progress);
                }
            }

            @Override
            public void onStart() {
                HiLog.d("onStart:" + sIsInternalProcess);

                sHandler.removeMessages(MSG_DELAY_QUIT_DLNA);
                if (mDlnaOnePushCallback != null && mDlnaOnePushCallback != mDlnaPushCallback) {
                    sHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again because the runnable runs later on the main thread, by
                            // which time the field may have been delivered or replaced.
                            if (mDlnaOnePushCallback != null) {
                                mDlnaOnePushCallback.result(0L);
                            }
                            mDlnaOnePushCallback = null;
                        }
                    });
                } else {
                    if (!sIsInternalProcess) {
                        setResult(0L, mDlnaPushCallback);
                    }
                }

                if (mDlnaVideoPlayCallback != null && !sIsInternalProcess) {
                    mDlnaVideoPlayCallback.playing();
                }
            }

            @Override
            public void onPause() {
                HiLog.d("onPause");
                // Pause is forwarded only in H5 casting; internal casting ignores it.
                if (mDlnaVideoPlayCallback != null && !sIsInternalProcess) {
                    mDlnaVideoPlayCallback.paused();
                }
            }

            @Override
            public void onCompletion() {
                HiLog.d("onCompletion");
                sIsCurrentExiting = false;
                // Internal casting advances to the next video; playSelectVideo wraps the index to
                // 0 when it passes the end of the list.
                if (sIsInternalProcess) {
                    playSelectVideo(++mDlnaPushIndex, 0);
                } else {
                    if (mDlnaVideoPlayCallback != null) {
                        mDlnaVideoPlayCallback.onCompletion();
                    }
                }
            }

            @Override
            public void onStop() {
                long now = System.currentTimeMillis();
                LelinkServiceInfo info = (LelinkServiceInfo) mAllDlnaDeviceMap.get(sDlnaDeviceId);
                if (info != null) {
                    HiLog.d(TAG, "onStop device:" + info.isConnect());
                }
                long offsetTime = now - sCurrentPushTime;
                if (offsetTime > 5000) {
                    HiLog.d(TAG, "onStop quit:" + now + " sCurrentPushTime:" + sCurrentPushTime + " offset:" + offsetTime);
                    if (sIsInternalProcess) {
                        notifyDlnaQuitInternal();
                    } else {
                        if (mDlnaVideoPlayCallback != null) {
                            mDlnaVideoPlayCallback.stopped();
                        }
                    }
                } else {
                    HiLog.d(TAG, "onStop:" + now + " sCurrentPushTime:" + sCurrentPushTime + " offset:" + offsetTime);
                }

                sIsCurrentExiting = false;
            }

            @Override
            public void onLoading() {
                HiLog.d("onLoading:" + sIsInternalProcess);
                // Loading means the device is alive, so the delayed quit check is cancelled.
                sHandler.removeMessages(MSG_DELAY_QUIT_DLNA);
                if (mDlnaVideoPlayCallback != null && !sIsInternalProcess) {
                    mDlnaVideoPlayCallback.onLoading();
                }
            }

            @Override
            public void onSeekComplete(int position) {
                HiLog.d("onSeekComplete");
            }

            @Override
            public void onInfo(int what, int extra) {
                HiLog.d("onInfo:" + what + " " + extra);
            }

            @Override
            public void onInfo(int what, String msg) {
                HiLog.d("onInfo:" + what + " " + msg);
            }

            @Override
            public void onPositionUpdate(long duration, long position) {
                HiLog.d("onPositionUpdate:" + duration + " " + position);

                // Any position update proves playback is running and cancels the delayed quit
                // check.
                sHandler.removeMessages(MSG_DELAY_QUIT_DLNA);
                if (mDlnaVideoPlayCallback != null && !sIsInternalProcess) {
                    sCurrentDuration = duration * 1000;
                    sCurrentPosition = position * 1000;

                    mDlnaVideoPlayCallback.dlna_position(sCurrentPosition);
                    if (duration != 0) {
                        mDlnaVideoPlayCallback.dlna_duration(sCurrentDuration);
                    }
                }
            }
        };

        // The app id and secret come from UtilTools; bindSdk completes asynchronously through
        // onBindCallback.
        LelinkSourceSDK.getInstance()
                .setBrowseResultListener(browseListener)
                .setPlayListener(playListener)
                .setConnectListener(connectListener)
                .setBindSdkListener(bindSdkListener)
                .setDebugMode(true)
                .setSdkInitInfo(mContext, UtilTools.getLeBoAppId(mContext), UtilTools.getLeBoAppSecret(mContext))
                .bindSdk();
    }

    /**
     * Turns a player error into a failure report, or defers it. Within 5 s of the last push it
     * replaces any pending check with one 10 s later. For example, an error 3 s after a push
     * schedules a check at 13 s; if no start, loading or position event removes it, the check
     * finds 13 s > 5 s and reports 1. The failure goes to the distinct one-shot callback, or else
     * to the push callback for H5 casting.
     */
    private static void delayProcessError() {
        long now = System.currentTimeMillis();
        long offsetTime = now - sCurrentPushTime;
        sHandler.removeMessages(MSG_DELAY_QUIT_DLNA);
        if (offsetTime > 5000) {
            if (mDlnaOnePushCallback != null && mDlnaOnePushCallback != mDlnaPushCallback) {
                sHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mDlnaOnePushCallback != null) {
                            mDlnaOnePushCallback.result(1L);
                        }
                        mDlnaOnePushCallback = null;
                    }
                });
            } else {
                if (!sIsInternalProcess) {
                    setResult(1L, mDlnaPushCallback);
                }
            }
        } else {
            sHandler.sendEmptyMessageDelayed(MSG_DELAY_QUIT_DLNA, 10000);
        }
    }

    /**
     * Lets any public entry point work without an explicit init, using the application context
     * from BaseAppManage.
     */
    private void checkIfInited() {
        if (sIsInited) {
            return;
        }

        init(BaseAppManage.getAppContext());
    }

    /**
     * Passthrough business listener for customer
     */
    private void setPassthroughListener() {
        IRelevantInfoListener relevantInfoListener = new IRelevantInfoListener() {

            @Override
            public void onSendRelevantInfoResult(int what, String result) {
            }

            @Override
            public void onReverseInfoResult(int what, String result) {
                HiLog.d(TAG, "onReverseInfoResult option = " + what + ", result = " + result);
            }
        };
        LelinkSourceSDK.getInstance().setOption(1179650, relevantInfoListener);
    }

    /**
     * Edu apps always use the SDK; share apps use it only when setCanUseLeBo(true) was called.
     * When this returns false, the share-app branches fall back to the H5 layer, and other apps
     * get no back end.
     */
    private boolean canUseLeboDlna() {
        checkIfInited();
        if (sIsEduApp) {
            return true;
        }
        if (sIsShareApp && sIsCanUseLeBo) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 清空设备列表并开始扫描乐播设备
     */
    public ArrayList<DLNADeviceBean> getLeBoDevices(OnDataChangedListener l) {
        mOnDataChangedListener = l;
        mLeBoDlnaDevices.clear();
        mCurrentDlnaDeviceMap.clear();
        if (sIsEduApp || sIsShareApp) {
            sExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    LelinkSourceSDK.getInstance().startBrowse();
                }
            });
        }
        return mLeBoDlnaDevices;
    }

    /**
     * With the SDK back end it starts browsing and returns the live list without clearing it. A
     * share app without the SDK instead builds a fresh list synchronously from SmartJu devices,
     * using the same mac and name rules as the browse listener.
     */
    public ArrayList<DLNADeviceBean> getDevices() {
        if (canUseLeboDlna()) {
            sExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    LelinkSourceSDK.getInstance().startBrowse();
                }
            });
        } else if (sIsShareApp) {
            HiLog.i(TAG, "getDevices:" + sIsShareApp);
            ArrayList<SmartJu.SmartJuDevice> deviceList = SmartJu.getInstance().getDeviceList();
            ArrayList<DLNADeviceBean> dlnaList = new ArrayList<>();
            for (SmartJu.SmartJuDevice device : deviceList) {
                DLNADeviceBean deviceBean = new DLNADeviceBean();
                deviceBean.deviceid = device.getUUID();
                deviceBean.uuid = device.getUUID();

                deviceBean.ip = device.getIp();
                String mac = device.getMac().replace(":", "");
                HiLog.i(TAG, "lsq  mac= " + mac);
                deviceBean.mac = mac;
                if(TextUtils.isEmpty(device.getName())) {
                    deviceBean.name=mContext.getResources().getString(R.string.hisense_tv);
                } else {
                    deviceBean.name = device.getName();
                }
                dlnaList.add(deviceBean);
            }
            return dlnaList;
        }
        return mLeBoDlnaDevices;
    }

    /**
     * Returns "" when the chosen back end lists no devices, otherwise the list as JSON.
     */
    public String getCurrentDlnaDevice() {
        ArrayList<DLNADeviceBean> list = getDevices();
        if (list.isEmpty()) {
            return "";
        }
        return GsonUtil.getInstance().toJson(list);
    }

    public void setDeviceId(String deviceId) {
        sDlnaDeviceId = deviceId;
        HiLog.d(TAG, "setDeviceId deviceId = " + sDlnaDeviceId + " sIsShareApp = " + sIsShareApp);
    }

    public String getDeviceId() {
        HiLog.d(TAG, "getDeviceId deviceId = " + sDlnaDeviceId + " sIsShareApp = " + sIsShareApp);
        return sDlnaDeviceId;
    }

    /**
     * The SDK back end always reports false, so list pushes never go through it; the share-app
     * path asks H5Interface and only logs the async reply.
     */
    public boolean isSupportVideoList(String deviceId) {
        if (canUseLeboDlna()) {
            HiLog.d(TAG, "isSupportVideoList:false");
            return false;
        } else if (sIsShareApp) {
            boolean res = H5Interface.isSupportPushNetVideoList(deviceId, new H5Interface.pushCallback() {
                @Override
                public void pushResult(int i) {
                    HiLog.d(TAG, "isSupportVideoList: " + i);
                }
            });
            HiLog.d(TAG, "isSupportVideoList:" + res);
            return res;
        }
        HiLog.d(TAG, "isSupportVideoList:false");
        return false;
    }

    /**
     * Stores the one-shot callback at once, then cancels all pending handler work (earlier pushes,
     * undelivered results, the quit check) and runs the push after the debounce delay. The SDK
     * path converts position from ms to seconds, e.g. 95000 gives 95, and reports 1 for an empty
     * or unknown device id. The share path pushes a whole list when the device supports it,
     * otherwise the single URL with its reply code.
     */
    public void pushNetVideo(final Activity activity, final String dlnaDeviceid, String mediaPath, int mediaType, final VideoTypeEnum videoTypeEnum, final int videoIndex, final List<Videos> videos, final String title, final long position, final DlnaCallback callback) {
        HiLog.d(TAG, "DLNAManager pushNetVideo dlnaDeviceid:" + dlnaDeviceid + " path:" + mediaPath + " sDeviceId:" + sDlnaDeviceId + " type:" + mediaType);
        mDlnaOnePushCallback = callback;
        sHandler.removeCallbacksAndMessages(null);
        sHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sDlnaDeviceId = dlnaDeviceid;
                sCurrentPosition = 0L;
                sCurrentDuration = 0L;
                // The push time is taken when the delayed push actually runs, which is what the 5
                // s windows in onStop and delayProcessError are measured from.
                sCurrentPushTime = System.currentTimeMillis();
                if (canUseLeboDlna()) {
                    HiLog.d(TAG, "DLNAManager pushNetVideo leboDevice null:" + dlnaDeviceid + " path:" + mediaPath + " sDeviceId:" + sDlnaDeviceId + " type:" + mediaType);
                    if (TextUtils.isEmpty(dlnaDeviceid)) {
                        setResult(1L, callback);
                        return;
                    }
                    LelinkServiceInfo selectInfo = (LelinkServiceInfo) mAllDlnaDeviceMap.get(dlnaDeviceid);
                    if (selectInfo != null) {
                        LelinkPlayerInfo info = new LelinkPlayerInfo();
                        info.setUrl(mediaPath);
                        info.setType(102);
                        info.setLelinkServiceInfo(selectInfo);
                        info.setStartPosition((int) (position / 1000));
                        MediaAssetBean bean = new MediaAssetBean();
                        bean.setName(title);
                        bean.setUri(mediaPath);
                        info.setMediaAsset(bean);
                        LelinkSourceSDK.getInstance().startPlayMedia(info);
                    } else {
                        setResult(1L, callback);
                    }
                } else if (sIsShareApp) {
                    boolean isSupport = H5Interface.isSupportPushNetVideoList(dlnaDeviceid, null);
                    HiLog.d(TAG, "DLNAManager isSupportPushVideoList: " + isSupport);
                    if (isSupport) {
                        sExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                if (videos != null) {
                                    List<ShortVideo> playUrlByIndex = new ArrayList<>();
                                    // Example: videos [A, B, C, D] with B lacking a URL and
                                    // videoIndex 3 give the list [A, C, D] and pushIndex 2, still
                                    // pointing at D. If the selected video itself lacks a URL, the
                                    // index is not moved, so it lands on the next video.
                                    int pushIndex = videoIndex;
                                    int pos = 0;
                                    for (Videos video : videos) {
                                        // Each non-MIGU video goes through PlayUtil.getPlayVideo
                                        // before its real play URL is read; MIGU videos are read
                                        // as they are.
                                        if (videoTypeEnum != VideoTypeEnum.MIGU) {
                                            PlayUtil.getInstance(activity).getPlayVideo(video, videoTypeEnum);
                                        }
                                        String realPlayUrl = video.getRealPlayUrl();

                                        // Videos with no play URL are dropped, and the index is
                                        // shifted for each one dropped before it.
                                        if (!TextUtils.isEmpty(realPlayUrl)) {
                                            ShortVideo v = new ShortVideo();
                                            v.setTitle(video.getTitle());
                                            v.setPlay_url(realPlayUrl);
                                            playUrlByIndex.add(v);
                                        } else if (pos < videoIndex) {
                                            pushIndex--;
                                        }
                                        pos++;
                                    }
                                    HiLog.d(TAG, "DLNAManager pushNetVideoList dlnaDeviceid: " + dlnaDeviceid);
                                    pushNetVideoList(dlnaDeviceid, playUrlByIndex, pushIndex, callback);
                                } else {
                                    HiLog.d(TAG, "DLNAManager pushNetVideoList videos == null");
                                }

                            }
                        });
                    } else {
                        HiLog.d(TAG, "DLNAManager pushNetVideo");
                        H5InterfaceDlna.pushNetVideo(dlnaDeviceid, mediaPath, mediaType, sDlnaDeviceId, title, new H5Interface.pushCallback() {

                            @Override
                            public void pushResult(int i) {
                                setResult(i, callback);
                            }
                        });

                    }
                }

            }
        }, PUSH_DELAY_TIME);
    }

    /**
     * Unlike the single push there is no debounce: device id, caches and push time are set at
     * once. Empty URLs are skipped and the rest are converted as needed. Two or more items are
     * pushed as a list on the worker thread, exactly one falls back to the debounced single push
     * at position 0, and none reports failure (1).
     */
    public void pushNetVideoList(final String dlnaDeviceid, List<ShortVideo> videos, final int index, final DlnaCallback callback) {
        HiLog.d(TAG, "DLNAManager pushNetVideoList dlnaDeviceid: " + dlnaDeviceid + " index:" + index + " size:" + (videos == null ? 0 : videos.size()));
        mDlnaOnePushCallback = callback;
        sDlnaDeviceId = dlnaDeviceid;
        sCurrentPosition = 0L;
        sCurrentDuration = 0L;
        sCurrentPushTime = System.currentTimeMillis();
        final List<DLNAOnlineMediaItem> leboList = new ArrayList<>();
        if (videos != null && videos.size() > 0) {
            for (ShortVideo video : videos) {
                String path = video.getPlay_url();
                if (!TextUtils.isEmpty(path)) {
                    if (!path.startsWith("http://") && !path.startsWith("https://")) {
                        path = PlayUtil.getInstance(mContext).securityRC4(path);
                    }
                    leboList.add(new DLNAOnlineMediaItem(video.getTitle(), path, "", DLNAMediaType.MEDIA_TYPE_VIEDO));
                }
            }

        }
        HiLog.d(TAG, "DLNAManager pushNetVideoList DLNAOnlineMediaItem: " + leboList.size());

        if (leboList.size() > 1) {
            sExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    H5Interface.pushNetVideoList(dlnaDeviceid, leboList, index, new H5Interface.pushCallback() {
                        @Override
                        public void pushResult(int i) {
                            setResult(i, callback);
                        }
                    });
                }
            });
        } else if (leboList.size() == 1) {
            pushNetVideo(dlnaDeviceid, leboList.get(0).getUri(), 0, leboList.get(0).getTitle(), callback);
        } else {
            setResult(1L, callback);
        }
    }

    /**
     * Same debounce and callback handling as the other pushNetVideo, but path conversion and the
     * push itself run on the worker thread. The share-app path uses DlnaInterface and reports its
     * return code directly, then seeks to position (ms) only when the push returned 0 and position
     * is positive.
     */
    public void pushNetVideo(final String dlnaDeviceid, String mediaPath, final long position, final String title, final DlnaCallback callback) {
        HiLog.d(TAG, "DLNAManager pushNetVideo dlnaDeviceid: " + dlnaDeviceid + " path:" + mediaPath);
        mDlnaOnePushCallback = callback;

        sHandler.removeCallbacksAndMessages(null);
        sHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sDlnaDeviceId = dlnaDeviceid;
                sCurrentPosition = 0L;
                sCurrentDuration = 0L;
                sCurrentPushTime = System.currentTimeMillis();

                sExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        String realMediaPath = mediaPath;
                        if (!TextUtils.isEmpty(realMediaPath) && !realMediaPath.startsWith("http://") && !realMediaPath.startsWith("https://")) {
                            realMediaPath = PlayUtil.getInstance(mContext).securityRC4(realMediaPath);
                        }
                        if (canUseLeboDlna()) {
                            HiLog.d(TAG, "DLNAManager pushNetVideo leboDevice null:" + dlnaDeviceid + " path:" + realMediaPath + " sDeviceId:" + sDlnaDeviceId);
                            if (TextUtils.isEmpty(dlnaDeviceid)) {
                                setResult(1L, callback);
                                return;
                            }
                            LelinkServiceInfo selectInfo = (LelinkServiceInfo) mAllDlnaDeviceMap.get(dlnaDeviceid);
                            if (selectInfo != null) {
                                LelinkPlayerInfo info = new LelinkPlayerInfo();
                                info.setUrl(realMediaPath);
                                info.setType(102);
                                info.setLelinkServiceInfo(selectInfo);
                                // Start position is whole seconds, e.g. 125400 ms gives 125.
                                info.setStartPosition((int) (position / 1000L));
                                MediaAssetBean bean = new MediaAssetBean();
                                bean.setName(title);
                                bean.setUri(realMediaPath);
                                info.setMediaAsset(bean);
                                LelinkSourceSDK.getInstance().startPlayMedia(info);
                            } else {
                                setResult(1L, callback);
                            }
                        } else if (sIsShareApp) {
                            int res = DlnaInterface.pushNetVideo(dlnaDeviceid, realMediaPath);
                            HiLog.d(TAG, "DLNAManager pushNetVideoList dlnaDeviceid: " + dlnaDeviceid + ">" + res + " url:" + realMediaPath);
                            setResult(res, callback);
                            if (position > 0 && res == 0) {
                                DLNAManager.this.seekTo((int) position);
                            }
                        }
                    }
                });

            }
        }, PUSH_DELAY_TIME);
    }

    /**
     * Posts the result so callbacks always run on the main thread; a null callback is ignored. In
     * this class 0 means success and 1 failure, while codes from the H5 layer are passed through
     * unchanged.
     */
    private static void setResult(final long res, final DlnaCallback callback) {
        HiLog.d(TAG, "res>" + res);
        if (callback == null) {
            return;
        }
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.result(res);
            }
        });
    }

    /**
     * On the SDK path the result shows up only through player events; the share-app path reports
     * the reply code to the control callback.
     */
    public void play() {
        HiLog.d(TAG, "protocolPlay deviceId = " + sDlnaDeviceId);

        if (canUseLeboDlna()) {
            LelinkSourceSDK.getInstance().resume();
        } else if (sIsShareApp) {
            H5InterfaceDlna.Protocol_Play(sDlnaDeviceId, new H5Interface.pushCallback() {
                @Override
                public void pushResult(int i) {
                    setResult(i, mDlnaControlCallback);
                }
            });
        }
    }

    public void pause() {
        HiLog.d(TAG, "protocolPause deviceId = " + sDlnaDeviceId);
        if (canUseLeboDlna()) {
            LelinkSourceSDK.getInstance().pause();
        } else if (sIsShareApp) {
            H5InterfaceDlna.Protocol_Pause(sDlnaDeviceId, new H5Interface.pushCallback() {
                @Override
                public void pushResult(int i) {
                    setResult(i, mDlnaControlCallback);
                }
            });
        }
    }

    /**
     * progress is in ms: the SDK gets whole seconds, e.g. 65500 gives 65, while the share-app path
     * forwards ms unchanged and only for positive values.
     */
    public void seekTo(int progress) {
        HiLog.d(TAG, "dlna command seekTo deviceId = " + sDlnaDeviceId + " prog:" + progress);
        if (canUseLeboDlna()) {
            LelinkSourceSDK.getInstance().seekTo(progress / 1000);
        } else if (sIsShareApp && progress > 0) {
            H5InterfaceDlna.Protocol_SetSeek(progress, sDlnaDeviceId, new H5Interface.pushCallback() {
                @Override
                public void pushResult(int i) {
                    setResult(i, mDlnaControlCallback);
                }
            });
        }
    }

    /**
     * The SDK path answers at once from the cache. The share-app path waits for the device's reply
     * but returns the cached position, which the bridge's dlna_cupros keeps up to date, not the
     * reply code.
     */
    public void getCurrentPosition(DlnaCallback dlnaCallback) {
        HiLog.d(TAG, "dlna command getCurrentPosition deviceId = " + sDlnaDeviceId + " sCurrentPosition:" + sCurrentPosition);

        if (canUseLeboDlna()) {
            setResult(sCurrentPosition, dlnaCallback);
        } else if (sIsShareApp) {
            H5InterfaceDlna.Protocol_GetCurPos(sDlnaDeviceId, new H5Interface.pushCallback() {
                @Override
                public void pushResult(int i) {
                    setResult(sCurrentPosition, dlnaCallback);
                }
            });
        }
    }

    /**
     * Same pattern as getCurrentPosition, using the duration cache.
     */
    public void getDuration(DlnaCallback dlnaCallback) {
        HiLog.d(TAG, "dlna command getDuration deviceId = " + sDlnaDeviceId);

        if (canUseLeboDlna()) {
            setResult(sCurrentDuration, dlnaCallback);
        } else if (sIsShareApp) {
            H5InterfaceDlna.Protocol_GetDuration(sDlnaDeviceId, new H5Interface.pushCallback() {
                @Override
                public void pushResult(int i) {
                    setResult(sCurrentDuration, dlnaCallback);
                }
            });
        }
    }

    /**
     * The SDK path ignores surMute and sets volume 0; the share-app path forwards surMute.
     */
    public void mute(int surMute) {
        HiLog.d(TAG, "dlna command mute deviceId = " + sDlnaDeviceId);

        if (canUseLeboDlna()) {
            LelinkSourceSDK.getInstance().setVolume(0);
        } else if (sIsShareApp) {
            H5InterfaceDlna.Protocol_SetMute(surMute, sDlnaDeviceId, new H5Interface.pushCallback() {
                @Override
                public void pushResult(int i) {
                    setResult(i, mDlnaControlCallback);
                }
            });
        }
    }

    /**
     * Only the SDK path clamps to 0..100, e.g. 130 gives 100 and -4 gives 0; the share-app path
     * forwards the value as given.
     */
    private void setVolume(long progress, final DlnaCallback callback) {
        HiLog.d(TAG, "setVolume prog = " + progress);


        if (canUseLeboDlna()) {
            if (progress >= 100) {
                progress = 100;
            } else if (progress <= 0) {
                progress = 0;
            }
            LelinkSourceSDK.getInstance().setVolume((int) progress);
        } else if (sIsShareApp) {
            H5InterfaceDlna.Protocol_SetVole((int) progress, sDlnaDeviceId, new H5Interface.pushCallback() {
                @Override
                public void pushResult(int i) {
                    setResult(i, callback);
                }
            });
        }
    }

    /**
     * The SDK path returns the cached volume; on the share-app path the reply code is delivered as
     * the volume.
     */
    private void getVolume(DlnaCallback callback) {
        HiLog.d(TAG, "dlna command getVolume deviceId = " + sDlnaDeviceId);

        if (canUseLeboDlna()) {
            setResult(sCurrentVolume, callback);
        } else if (sIsShareApp) {
            H5InterfaceDlna.Protocol_GetVole(sDlnaDeviceId, new H5Interface.pushCallback() {
                @Override
                public void pushResult(int i) {
                    setResult(i, callback);
                }
            });
        }
    }

    /**
     * The SDK steps by its own increment; the share-app path reads the volume first and then sets
     * it one higher.
     */
    public void volumeUp() {
        HiLog.d(TAG, "volumeUp prog = " + sCurrentVolume);
        if (canUseLeboDlna()) {
            LelinkSourceSDK.getInstance().addVolume();
        } else if (sIsShareApp) {
            getVolume(new DlnaCallback() {
                @Override
                public void result(long res) {
                    // The step is applied to the value just read (the cached one when the read
                    // fails). A read of 100 or more stops the increase.
                    if (res >= 100) {
                        return;
                    }
                    if (res >= 0) {
                        sCurrentVolume = (int) res;
                    }
                    setVolume(++sCurrentVolume, mDlnaControlCallback);
                }
            });

        }
    }

    // 声音减小
    public void volumeDown() {
        HiLog.d(TAG, "volumeDown prog = " + sCurrentVolume);
        // The SDK steps by its own decrement; the share-app path reads the volume first and then
        // sets it one lower.
        if (canUseLeboDlna()) {
            LelinkSourceSDK.getInstance().subVolume();
        } else if (sIsShareApp) {
            getVolume(new DlnaCallback() {
                @Override
                public void result(long res) {
                    // A read of 0 or less stops the decrease. The step is applied to the value
                    // just read.
                    if (res <= 0) {
                        return;
                    }
                    sCurrentVolume = (int) res;
                    setVolume(--sCurrentVolume, mDlnaControlCallback);
                }
            });
        }
    }

    /**
     * Only the share-app branch sends a request; its reply code goes to the control callback.
     */
    public void getMute() {
        HiLog.d(TAG, "protocolGetMute deviceId = " + sDlnaDeviceId);
        if (canUseLeboDlna()) {
        } else if (sIsShareApp) {
            H5InterfaceDlna.Protocol_GetMute(sDlnaDeviceId, new H5Interface.pushCallback() {
                @Override
                public void pushResult(int i) {
                    setResult(i, mDlnaControlCallback);
                }
            });
        }
    }

    public void stop() {
        HiLog.d(TAG, "protocolStop deviceId = " + sDlnaDeviceId);
        if (canUseLeboDlna()) {
            LelinkSourceSDK.getInstance().stopPlay();
        } else if (sIsShareApp) {
            H5InterfaceDlna.Protocol_Stop(sDlnaDeviceId, new H5Interface.pushCallback() {
                @Override
                public void pushResult(int i) {
                    setResult(i, mDlnaControlCallback);
                }
            });
        }
    }

    /**
     * Cancels all pending handler work first. With the SDK and a known device, the worker sets the
     * exiting flag, stops playback and polls every 100 ms until a player event clears the flag or
     * 40 polls (about 4 s) pass, then always reports 0. Without a device id it reports 0 at once.
     * The share-app path reports the reply code of Protocol_Exit.
     */
    public void exit(final DlnaCallback dlnaCallback) {
        HiLog.d(TAG, "protocolExit begin deviceId = " + sDlnaDeviceId);

        sHandler.removeCallbacksAndMessages(null);
        if (canUseLeboDlna()) {
            if (TextUtils.isEmpty(sDlnaDeviceId)) {
                setResult(0L, dlnaCallback);
            } else {
                // This blocks the single worker for up to about 4 s, so browse starts and list
                // pushes queued behind it wait.
                sExecutor.submit(new Runnable() {
                    @Override
                    public void run() {
                        sIsCurrentExiting = true;
                        LelinkSourceSDK.getInstance().stopPlay();

                        int count = 0;
                        while (sIsCurrentExiting) {
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            //最多等待4秒
                            if (++count > 40) {
                                sIsCurrentExiting = false;
                                break;
                            }
                        }
                        setResult(0L, dlnaCallback);
                        HiLog.d(TAG, "protocolExit end count = " + count);
                    }
                });
            }
        } else if (sIsShareApp) {
            H5InterfaceDlna.Protocol_Exit(sDlnaDeviceId, new H5Interface.pushCallback() {
                @Override
                public void pushResult(int i) {
                    setResult(i, dlnaCallback);
                }
            });
        }
    }

    public void stopService(Context context) {
    }

    /**
     * This callback is also handed to the pushes made by playSelectVideo, so it hears about
     * auto-advanced videos too.
     */
    public void setDlnaPushCallback(DlnaCallback callback) {
        mDlnaPushCallback = callback;
    }

    public void setDlnaControlCallback(DlnaCallback callback) {
        mDlnaControlCallback = callback;
    }

    /**
     * The listener receives SDK events through the player listener whenever casting is not
     * internal. A share app additionally registers a bridge with H5InterfaceDlna that forwards its
     * events and updates the static caches.
     */
    public void setDlnaVideoPlayCallback(final DlnaListener dlnaCallback) {
        mDlnaVideoPlayCallback = dlnaCallback;
        HiLog.d(TAG, "setDlnaVideoPlayCallback");
        if (sIsShareApp) {
            H5InterfaceDlna.setDlnaCallback(new H5InterfaceDlna.dlnaCallback() {

                @Override
                public void playing() {
                    if (mDlnaVideoPlayCallback != null) {
                        mDlnaVideoPlayCallback.playing();
                    }
                }

                @Override
                public void stopped() {
                    if (mDlnaVideoPlayCallback != null) {
                        mDlnaVideoPlayCallback.stopped();
                    }
                }

                @Override
                public void paused() {
                    if (mDlnaVideoPlayCallback != null) {
                        mDlnaVideoPlayCallback.paused();
                    }
                }

                @Override
                public void transitioning() {
                    if (mDlnaVideoPlayCallback != null) {
                        mDlnaVideoPlayCallback.transitioning();
                    }

                }

                @Override
                public void dlna_vol(String volume) {
                    // Values arrive as strings; a value that fails to parse skips both the cache
                    // update and the forward.
                    try {
                        int vol = Integer.parseInt(volume);
                        sCurrentVolume = vol;
                        mDlnaVideoPlayCallback.dlna_vol(vol);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void dlna_mute(String mute) {
                    try {
                        int vol = Integer.parseInt(mute);
                        sCurrentVolume = vol;
                        mDlnaVideoPlayCallback.dlna_mute(vol);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void dlna_cupros(String current) {
                    // The position is cached as received, without the seconds-to-ms conversion
                    // used for SDK events.
                    try {
                        long progress = Long.parseLong(current);
                        sCurrentPosition = progress;
                        mDlnaVideoPlayCallback.dlna_position(sCurrentPosition);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void dlna_duration(String current) {
                    try {
                        long progress = Long.parseLong(current);
                        // A zero duration is neither cached nor forwarded, so the last known
                        // duration stays in place.
                        if (progress != 0) {
                            sCurrentDuration = progress;
                            mDlnaVideoPlayCallback.dlna_duration(sCurrentDuration);
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void dlna_vedioListPlayChange(int videoIndex) {
                    if (mDlnaVideoPlayCallback != null) {
                        mDlnaVideoPlayCallback.dlna_video_list_play_change(videoIndex);
                    }
                }

                @Override
                public void dlna_vedioListPlayOver() {
                    if (mDlnaVideoPlayCallback != null) {
                        mDlnaVideoPlayCallback.dlna_video_list_play_over();
                    }
                }
            });
        }
    }

    /**
     * Clears the listener, push and control callbacks, and for a share app unregisters the bridge.
     * The one-shot callback of a pending push is left as it is.
     */
    public void removeCallback() {
        mDlnaVideoPlayCallback = null;
        mDlnaPushCallback = null;
        mDlnaControlCallback = null;
        if (sIsShareApp) {
            H5InterfaceDlna.removeCallback();
        } else {
            mDlnaVideoPlayCallback = null;
        }
    }

    /**
     * Pushes video index of the details page for internal casting, or ends casting when that is
     * not allowed. An index at or past the end wraps to 0, e.g. index 5 of 5 videos plays video 0.
     * A null video, a blocked paid video or a sold-out page calls notifyDlnaQuitInternal, while a
     * null or empty list does nothing. The URL comes from PlayUtil as an EDU video, and the push
     * goes to the current device id with the long-lived push callback.
     */
    public void playSelectVideo(int index, int position) {
        HiLog.i(TAG, "playSelectVideo index:" + index);
        if (mDlnaDetailsPage == null) {
            notifyDlnaQuitInternal();
            return;
        }
        List<Videos> videos = mDlnaDetailsPage.getVideos();
        if (videos != null && videos.size() > 0) {
            if (videos.size() <= index) {
                index = 0;
            }
            Videos video = videos.get(index);
            if (video == null) {
                notifyDlnaQuitInternal();
                HiLog.i(TAG, "playSelectVideo video null:");
                return;
            }
            video.setVideo_index(index);
            mDlnaPushIndex = index;
            List<Play_ways> play_ways = Arrays.asList(video.getPlay_ways());
            if (mDlnaDetailsPage != null) {
                if (mDlnaDetailsPage.getIs_fee() != 0) {
                    // On a paid page the video may play if the limited-free window is active (end
                    // time in seconds compared with now in seconds) or it was bought. Otherwise it
                    // is blocked when the first play way is paid (fee not -1) with no free
                    // seconds.
                    if ((mDlnaDetailsPage.getIs_limitFree() == 1 && mDlnaDetailsPage.getLimitFreeEndTime() >= System.currentTimeMillis() / 1000) || mIsBought) {
                        // Bought but without VIP playback, the same first-play-way check still
                        // blocks the video.
                        if (!mCanPlayVip && mIsBought) {
                            LogUtil.i(TAG, "show account limit");
                            if (play_ways.size() > 0 && play_ways.get(0).getFee() != -1 && play_ways.get(0).getFeeSeconds() == 0) {
                                HiLog.i(TAG, "account limit play video fee");
                                notifyDlnaQuitInternal();
                                return;
                            }
                        }
                    } else {
                        if (play_ways.size() > 0 && play_ways.get(0).getFee() != -1 && play_ways.get(0).getFeeSeconds() == 0) {
                            notifyDlnaQuitInternal();
                            HiLog.i(TAG, "play video fee mCanPlayVip" + mCanPlayVip);
                            return;
                        }
                    }
                }
                if (mDlnaDetailsPage.getVender_online() == -1) {
                    HiLog.d(TAG, "  getVender_online() == -1 已售罄");
                    notifyDlnaQuitInternal();
                    return;
                }
            }

            HiLog.d(TAG, "  isAutoSkipHeader:" + SettingUtils.isAutoSkipHeader(mContext) + " position " + position + " getTail_length " + video.getTail_length() + " getHead_length() " + video.getHead_length());
            // With auto skip on and no start position given, playback starts after the header,
            // e.g. a head length of 90 gives 90000 ms.
            if (SettingUtils.isAutoSkipHeader(mContext) && position <= 0) {
                position = video.getHead_length() * 1000;
            }
            Videos videos1 = PlayUtil.getInstance(mContext).getPlayVideo(video, VideoTypeEnum.EDU);

            DLNAManager.getInstance().pushNetVideo(DLNAManager.getInstance().getDeviceId(), videos1.getRealDlnaPlayUrl(), position, videos1.getTitle(), mDlnaPushCallback);
        }
    }

    /**
     * The JavaScript stop runs only when casting is internal and a web view is set, and it is
     * posted to the main thread because loadUrl runs there. The flag is cleared in every case, so
     * later events take the H5 path.
     */
    private void notifyDlnaQuitInternal() {//与前端失去联系则直接退出投屏
        if (sIsInternalProcess && mWebView != null) {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mWebView != null) {
                        mWebView.loadUrl("javascript:jsApi4Native.dlnaCastStop()");
                        HiLog.d("javascript:jsApi4Native.dlnaCastStop()");
                    }
                }
            });
        }
        sIsInternalProcess = false;
    }
}

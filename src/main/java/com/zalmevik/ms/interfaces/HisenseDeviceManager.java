/*
 * Tracks TV devices found on the local network and manages the connection to one of them.
 * Discovery events arrive through the DLNA device listener, which merges them into the shared
 * static device list under deviceListLock. Refresh threads instead rebuild that list from a full
 * DLNA query; both paths end by notifying the CallBack and posting an EventDlnaMsg on EventBus.
 * Service start, stop, restart, search and teardown each run on their own short-lived Thread, so
 * callers never block on them. init must accept the caller first, because it sets the contexts
 * that the DLNA start paths and the MQTT setup read. Connections go over MQTT or HPP depending on
 * the device's transport value.
 */
package com.zalmevik.ms.interfaces;

import android.content.Context;

import com.zalmevik.ms.Utils.Log;
import com.zalmevik.ms.Utils.ParseXmlService;
import com.zalmevik.ms.deviceinfo.HisenseDevice;
import com.zalmevik.ms.fly2tv.Device.DeviceService;
import com.zalmevik.ms.deviceinfo.HisenseDeviceList;
import com.zalmevik.ms.interfaces.base.DeviceManager;
import com.zalmevik.ms.interfaces.event.EventDlnaMsg;
import com.zalmevik.ms.managers.HppDeviceManager;
import com.zalmevik.ms.promqtt.ToolsMqtt;
import com.zalmevik.multiscreen.dlna.Callbackinterface;
import com.zalmevik.multiscreen.dlna.DeviceListener;
import com.zalmevik.multiscreen.dlna.DlnaInterface;
import com.zalmevik.multiscreen.dlna.enums.DLNADeviceStatus;
import com.zalmevik.multiscreen.dlna.enums.DLNADeviceType;
import com.zalmevik.multiscreen.dlna.model.DLNADevice;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * A single instance, handed out by getInstance, owns the worker threads and the current-device
 * field; the device list itself is reached through the static methods of the device-list class.
 */
public class HisenseDeviceManager implements DeviceManager {
    private static final String TAG = "HisenseDeviceManager";
    private static HisenseDeviceManager instance;
    private DeviceSearchThread deviceSearchThread;
    private InitDlnaServiceThread initDlnaThread;
    /**
     * Volatile because refreshDlnaService and its polling timer both read and replace it from
     * different threads.
     */
    private volatile ReFreshDlnaServiceThread refreshDlnaThread;
    private UnInitDlnaServiceThread uninitDlnaThread;
    private InitMqttServiceThread initMqttThread;
    private UnInitThread uninitThread;
    private DeviceFreashThread deviceFreshThread;
    private HppDeviceManager hppDeviceManager;

    /**
     * This per-instance list is only created here and cleared in initDeviceList; the device data
     * callers see comes from the static device-list methods.
     */
    private ArrayList<HisenseDevice> devices;
    private CallBack mDeviceCallBack;
    private HisenseDevice currentDevice;

    /**
     * Non-null while a 100 ms poll is waiting for the running list refresh to end;
     * startRefreshDevice checks it so that at most one follow-up refresh is queued.
     */
    private volatile Timer watchTimer = null;
    private static Context mContext;
    /**
     * True while a DeviceFreashThread is inside updateHisenseDeviceList; the watch timer waits for
     * it to drop back to false.
     */
    private volatile boolean deviceFreshFlag=false;
    /**
     * Holds the latest IP passed to refreshDlnaService while a restart was still running; each
     * further call overwrites it, so only the newest pending IP is used.
     */
    private volatile String nextIpAddress=null;

    /**
     * Guards clearing and filling the shared device list, so the listener's match-and-insert never
     * interleaves with a refresh or search that clears it.
     */
    private Object deviceListLock=new Object();
    /**
     * True during the first second after a device appears in an empty list; while it is set, newly
     * added devices are not announced one by one, and the one-second timer sends a single
     * notification instead.
     */
    private volatile boolean isFirstDevice=true;
    /**
     * Receives each DLNA status change. Type 0 devices are matched by MAC and other types by
     * device ID; an ONLINE device with no match is appended, while OFFLINE only logs, so entries
     * leave the list only when a refresh or search clears it.
     */
    private DeviceListener mDeviceListener=new DeviceListener() {
        @Override
        public int onStatus(DLNADevice m_dev, DLNADeviceStatus status) {
            synchronized (deviceListLock){
                boolean isHasDevice=true;
                // Returning 0 early drops events that the converter cannot turn into a device.
                HisenseDevice deviceInfo = HisenseDevice.toHisenseDeviceInfo(m_dev);
                if(deviceInfo==null){
                    return 0;
                }
                Log.i(TAG, "DeviceListener mac = " + deviceInfo.getMac() + ", NAME = " +deviceInfo.getName()+",status "+status);
                ArrayList<HisenseDevice> deviceList = HisenseDeviceList.getDeviceList();
                // For type 0, a list entry with a null MAC or the all-zero literal never matches,
                // and the loop stops at the first match.
                if(deviceInfo.getDeviceType()==0) {
                    isHasDevice = false;
                    for(int i=0;i<deviceList.size();i++) {
                        Log.i(TAG, "devicesList mac = " + deviceList.get(i).getMac() + ", NAME = " + deviceList.get(i).getName());
                        if (deviceList.get(i).getDeviceType() == 0&&deviceList.get(i).getMac()!=null&&!deviceList.get(i).getMac().equals("000000000000")&&deviceList.get(i).getMac().equals(deviceInfo.getMac())) {
                            isHasDevice = true;
                            // A known MAC coming online under a new device ID replaces the stored
                            // entry in place. Example: stored entry has MAC M and ID U1, and an
                            // ONLINE event arrives with MAC M and ID U2, so the slot now holds U2.
                            // If the current device has MAC M and ID U1, it is disconnected and
                            // listeners are told the list changed.
                            if(status==DLNADeviceStatus.DLNA_DEV_STATUS_ONLINE&&!deviceList.get(i).getDevicID().equals(deviceInfo.getDevicID())) {
                                deviceList.set(i, deviceInfo);

                                if(currentDevice!=null) {
                                    if (currentDevice.getMac().equals(deviceInfo.getMac())) {
                                        if (!currentDevice.getDevicID().equals(deviceInfo.getDevicID())) {
                                            disConnectDevice(currentDevice);
                                            Log.i(TAG, "devicesList change uuid  " + deviceInfo.getName());
                                            if (mDeviceCallBack != null) {
                                                mDeviceCallBack.onDeviceListFindFinished();
                                                Log.v(TAG, "mDeviceCallBack.onDeviceListFindFinished()");
                                            }
                                            EventBus.getDefault().post(new EventDlnaMsg(9015));
                                        }
                                    }
                                }
                                Log.i(TAG, "devicesList change hisense device name to " + deviceInfo.getName());

                            }
                            break;
                        }
                    }
                }else{
                    // For other types, isHasDevice ends true only when some entry with a nonzero
                    // type has the same device ID; it is reset after every entry that does not
                    // match.
                    isHasDevice = false;
                    for(int i=0;i<deviceList.size();i++) {
                        Log.i(TAG, "devicesList mac = " + deviceList.get(i).getMac() + ", NAME = " + deviceList.get(i).getName());
                        if (deviceList.get(i).getDeviceType() != 0&&deviceList.get(i).getDevicID().equals(deviceInfo.getDevicID())) {
                            isHasDevice = true;
                            break;
                        }
                        isHasDevice = false;
                    }
                }

                Log.i(TAG,"DeviceListener isHasDevice " +isHasDevice);
                if(status==DLNADeviceStatus.DLNA_DEV_STATUS_ONLINE){
                    // An ONLINE event against an empty list starts a discovery burst:
                    // isFirstDevice is set, and a one-shot timer fires a second later to check the
                    // current device, notify once and clear the flag. Because the device is added
                    // just below, later events in the burst see a non-empty list and schedule no
                    // further timer.
                    if(deviceList.size()==0){
                        isFirstDevice=true;
                        Timer timer=new Timer();
                        TimerTask task=new TimerTask() {
                            @Override
                            public void run() {
                                if(currentDevice!=null){
                                    if(getDeviceByName(currentDevice.getName())==null){
                                        disConnectDevice(currentDevice);
                                    }
                                }
                                if (mDeviceCallBack != null) {
                                    mDeviceCallBack.onDeviceListFindFinished();
                                    Log.v(TAG, "mDeviceCallBack.onDeviceListFindFinished()");
                                }
                                EventBus.getDefault().post(new EventDlnaMsg(9015));
                                isFirstDevice=false;
                            }
                        };
                        timer.schedule(task,1000);
                    }
                    // While isFirstDevice is set, the device is added without a notification;
                    // otherwise the current device is rechecked and the change is announced at
                    // once. Example: the list is empty and device A comes online, so a timer is
                    // scheduled and A is added silently. B comes online 200 ms later and is also
                    // added silently. At 1000 ms, one notification covers both.
                    if(!isHasDevice) {
                        HisenseDeviceList.add(deviceInfo);
                        if(!isFirstDevice) {
                            //device disconnect自动刷新,监测是否是当前设备断开，是则断开设备
                            if (currentDevice != null) {
                                if (getDeviceByName(currentDevice.getName()) == null) {
                                    disConnectDevice(currentDevice);
                                }
                            }
                            if (mDeviceCallBack != null) {
                                mDeviceCallBack.onDeviceListFindFinished();
                                Log.v(TAG, "mDeviceCallBack.onDeviceListFindFinished()");
                            }
                            EventBus.getDefault().post(new EventDlnaMsg(9015));
                        }
                    }
                }else if(status==DLNADeviceStatus.DLNA_DEV_STATUS_OFFLINE){
                    if(isHasDevice) {
                        Log.v(TAG, "DLNA_DEV_STATUS_OFFLINE " + deviceInfo.getName());
                    }
                }
            }
            return 0;
        }
    };

    /**
     * Creates the shared instance on first use; the class lock is taken on every call, so creation
     * happens only once even when threads race.
     */
    public static HisenseDeviceManager getInstance() {
        synchronized (HisenseDeviceManager.class) {
            if (instance == null) {
                instance = new HisenseDeviceManager();
            }
            return instance;
        }
    }

    @Override
    public void init(Context context) {
        // The listeners are registered before the caller's package is checked, so they are in
        // place even when the package is rejected below.
        DlnaInterface.registerDeviceListener (mDeviceListener);
        DlnaInterface.registerRenderEventListener();
        //检查调用者包名，限制使用范围
        String packageName = context.getPackageName();
        boolean isAllow = false;
        // The package name must match an entry of PACKAGENAME exactly; a rejected caller skips
        // setting both contexts and skips the MQTT setup.
        for(int i=0; i<PACKAGENAME.size(); i++) {
            if (packageName.equals(PACKAGENAME.get(i))) {
                isAllow = true;
                Log.d(TAG, "init -- packageName: "+packageName);
                break;
            }
        }
        if( isAllow )
        {
            mContext=context;
            HisenseMultiScreenRegister.setContext(mContext);
            // The MQTT thread reads mContext when it runs rather than when it is created, so
            // mContext must still be set at that point.
            initMqttThread = new InitMqttServiceThread();
            initMqttThread.start();

            // The returned version is only logged here.
            getSdkVersion();
        }
        else
        {
            Log.e(TAG, "init-- packageName: "+packageName+" is illegal");
            // 禁止第三方应用使用，直接返回
            return;
        }
    }

    public static String getSdkVersion() {
        String string = "3.01.001";
        Log.v(TAG, "getSdkVersion = " + string);
        return string;
    }

    @Override
    public void initDlnaService(String ip) {
        // When the register holds no context, nothing starts and no status message is sent.
        if(HisenseMultiScreenRegister.getContext()==null){
           return;
        }
        initDlnaThread = new InitDlnaServiceThread(ip);
        initDlnaThread.start();
    }

    @Override
    public void unInitDlnaService() {

        // The stop runs asynchronously; its result reaches the app only through the DLNA
        // callback's UNINITOK or UNINITBAD message.
        uninitDlnaThread = new UnInitDlnaServiceThread();
        uninitDlnaThread.start();
    }

    /**
     * Coalesces restart requests. If no restart is running, a ReFreshDlnaServiceThread starts at
     * once; otherwise the IP is parked in nextIpAddress, and a one-second poll starts the next
     * restart once the running one clears isRunning. Example: refresh(A) is running, refresh(B)
     * parks B and starts the poll, then refresh(C) overwrites B with C. After A ends, the next
     * tick starts C and clears nextIpAddress.
     */
    public void refreshDlnaService(final String ip) {
        try {
            if (refreshDlnaThread != null && refreshDlnaThread.isRunning) {
                if (nextIpAddress == null) {
                    nextIpAddress = ip;
                    final Timer timer = new Timer();
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            if (!refreshDlnaThread.isRunning) {
                                Log.i(TAG, "currentThread is stop ,cancel timer,start new thread " + nextIpAddress);
                                refreshDlnaThread = new ReFreshDlnaServiceThread(nextIpAddress);
                                refreshDlnaThread.start();
                                nextIpAddress = null;
                                // Cancelling from inside the task stops further ticks, so the
                                // pending IP is consumed only once.
                                if(timer!=null){
                                    timer.cancel();
                                }
                            }
                        }
                    };
                    timer.schedule(task, 1000, 1000);
                } else {
                    nextIpAddress = ip;
                }
            } else {
                Log.i(TAG, "start currentThread  " + ip);
                refreshDlnaThread = new ReFreshDlnaServiceThread(ip);
                refreshDlnaThread.start();
            }
        }catch (Exception e){

        }

    }


    @Override
    public void unInit() {
        // mContext is cleared right away, before the background teardown in UnInitThread runs.
        mContext=null;
        uninitThread = new UnInitThread();
        uninitThread.start();
    }

    @Override
    public void startFindDevice(String ip) {
        // interrupt only sets the old thread's interrupt flag; the new search starts without
        // waiting for the old one to end.
        if (deviceSearchThread != null) {
            if (deviceSearchThread.getState() != Thread.State.TERMINATED) {
                deviceSearchThread.interrupt();
                Log.i(TAG, "deviceSearchThread is started ,stop it");
            }
        }
        deviceSearchThread = new DeviceSearchThread(ip);
        deviceSearchThread.start();
    }

    @Override
    public void startRefreshDevice() {
        // There are three cases. If nothing is running and no poll exists, a refresh starts now.
        // If a refresh is running and no poll exists, a poll checks every 100 ms and starts one
        // more refresh when the current one ends. If a poll is already waiting, the call does
        // nothing, since the queued refresh will read the latest state.
        if(!deviceFreshFlag&&watchTimer==null) {
            if (deviceFreshThread != null) {
                if (deviceFreshThread.getState() != Thread.State.TERMINATED) {
                    deviceFreshThread.interrupt();
                }
            }
            deviceFreshThread = new DeviceFreashThread();
            deviceFreshThread.start();
        }else if(watchTimer==null){
            watchTimer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    if (!deviceFreshFlag) {
                        if (watchTimer != null) {
                            watchTimer.cancel();
                        }
                        // The follow-up refresh starts from the timer thread, and watchTimer is
                        // cleared last, so a request made meanwhile still sees the poll as
                        // pending.
                        deviceFreshThread = new DeviceFreashThread();
                        deviceFreshThread.start();
                        watchTimer = null;
                    }
                }
            };
            watchTimer.schedule(task, 100, 100);
        }
    }
    @Override
    public void stopFindDevice() {
        // Sends the same list-finished notifications as a refresh, without stopping any search
        // thread.
        if (mDeviceCallBack != null) {
            mDeviceCallBack.onDeviceListFindFinished();
        }
        EventBus.getDefault().post(new EventDlnaMsg(9015));
    }

    @Override
    public HisenseDevice getCurrentDevice() {
        return currentDevice;
    }

    @Override
    public HisenseDevice getDeviceByName(String name) {
        return HisenseDeviceList.getDeviceByName(name);
    }

    @Override
    public HisenseDevice getDeviceByIp(String ip) {
        return HisenseDeviceList.getDeviceByIp(ip);
    }

    @Override
    public ArrayList<HisenseDevice> getDeviceList() {
        // The list is returned as obtained from the static device-list class; no copy is made
        // here.
        return HisenseDeviceList.getDeviceList();
    }

    @Override
    public int getDeviceCount() {
        return HisenseDeviceList.getDeviceCount();
    }

    @Override
    public void setDeviceCallBack(CallBack callBack) {
        // A null callback is allowed: every notify site checks for null, and setDeviceConnectInfo
        // then only updates the current device.
        mDeviceCallBack = callBack;
    }

    public HisenseDeviceManager() {
        devices = new ArrayList<HisenseDevice>();
        // The HPP manager is obtained once; connection, disconnection and unInit for non-MQTT
        // devices all go through it.
        hppDeviceManager = HppDeviceManager.getHppDeviceManager();
    }

    //connect/disconnect device&corresponding function
    @Override
    public void connectDevice(HisenseDevice device) {
        if (device == null) {
            return;
        }
       // Any transport value other than 1 is treated as HPP.
       if(device.getTransProtocol()==1){//mqtt
            ToolsMqtt.getInstance().connect(device);
        }else{//hpp
            hppDeviceManager.connectDevice(device);
        }
    }

    @Override
    public void disConnectDevice() {
        disConnectDevice(currentDevice);
    }

    /**
     * The MQTT path only disconnects the MQTT client and leaves currentDevice as it is. The HPP
     * path first clears currentDevice and fires onDeviceDisConnect through setDeviceConnectInfo,
     * then closes the HPP link.
     */
    private void disConnectDevice(HisenseDevice device) {
        if (device == null) {
            return;
        }
        if(device.getTransProtocol()==1){//mqtt
            ToolsMqtt.getInstance().disconnect();
        }else{//hpp
            setDeviceConnectInfo(null);
            hppDeviceManager.disConnectDevice();
        }
    }

    /**
     * With no callback registered, the current device is still updated, just without a connected
     * or disconnected notification.
     */
    public void setDeviceConnectInfo(HisenseDevice hisenseDevice) {
        if (mDeviceCallBack == null) {
            Log.d(TAG, "device call back not set!");
            setCurrentDevice(hisenseDevice);
            return;
        }
        if (hisenseDevice == null) {
            setCurrentDevice(null);
            mDeviceCallBack.onDeviceDisConnect();
        } else {
            setCurrentDevice(hisenseDevice);
            mDeviceCallBack.onDeviceConnected();
        }
    }

    public void setCurrentDevice(HisenseDevice device) {
        HisenseDevice previous = currentDevice;
        currentDevice = device;
        // DeviceService is told both the old and the new device on every change, including a
        // change from null to null.
        DeviceService.onCurrentDeviceChanged(previous, device);
    }

    public CallBack getCallBack() {
        return mDeviceCallBack;
    }

    /**
     * Logs the fields of each list entry at info level; null entries are skipped.
     */
    private void printDeviceInfo() {
        for (int i = 0; i < HisenseDeviceList.getDeviceCount(); i++) {
            if (HisenseDeviceList.getDeviceList() != null) {
                if (HisenseDeviceList.getDeviceList().get(i) != null) {
                    Log.i(TAG, "DEVICE " + i + ":name=" + HisenseDeviceList.getDeviceList().get(i).getName()
                            + ",ip=" + HisenseDeviceList.getDeviceList().get(i).getIp()
                            + ",country=" + HisenseDeviceList.getDeviceList().get(i).getCountry()
                            + ",conf_version=" + HisenseDeviceList.getDeviceList().get(i).getConfVersion()
                            + ",tvversion=" + HisenseDeviceList.getDeviceList().get(i).getTv_version()
                            + ",modelname=" + HisenseDeviceList.getDeviceList().get(i).getModelName()
                            + ",platform=" + HisenseDeviceList.getDeviceList().get(i).getPlatform()
                            + "remotetype=" + HisenseDeviceList.getDeviceList().get(i).getRemoteType()
                            + ",region=" + HisenseDeviceList.getDeviceList().get(i).getRegion()
                            + ",transport=" + HisenseDeviceList.getDeviceList().get(i).getTransProtocol()
                            + ",mac=" + HisenseDeviceList.getDeviceList().get(i).getMac()
                            + ",macethnet=" + HisenseDeviceList.getDeviceList().get(i).getDeviceMacEthernet()
                            + ",macwifi=" + HisenseDeviceList.getDeviceList().get(i).getDeviceMacWifi()
                            + ",language=" + HisenseDeviceList.getDeviceList().get(i).getLanguage()
                            + ",issupportvoice=" + HisenseDeviceList.getDeviceList().get(i).isVoiceControlSupport()
                            + ",issupportcap=" + HisenseDeviceList.getDeviceList().get(i).isCapShareSupport()
                            + "，issupportwire=" + HisenseDeviceList.getDeviceList().get(i).isWirelessHeadsetSupport()
                            + ",issupportchangename=" + HisenseDeviceList.getDeviceList().get(i).isChangeNameSupport()
                            + ",issupportemal=" + HisenseDeviceList.getDeviceList().get(i).isEmanualSupport()
                            + ",issupportwakeup=" + HisenseDeviceList.getDeviceList().get(i).isWakeupSupport()
                            + ",iswupporthandle=" + HisenseDeviceList.getDeviceList().get(i).isHandleGameSupport()
                            + ",issupportsensor=" + HisenseDeviceList.getDeviceList().get(i).isSenserGameSupport()
                            + ",issuppportnum=" + HisenseDeviceList.getDeviceList().get(i).isNumerickeySupport()
                           + ",issuppportjubao=" + HisenseDeviceList.getDeviceList().get(i).isJubaoKeySupport()
                           + ",isDoubleWechatTV=" + HisenseDeviceList.getDeviceList().get(i).isDoubleWechatTV()
                    );
                }
            }
        }

    }

    // update deviceList
    private void updateHisenseDeviceList() {
        // The full DLNA query runs outside the lock, and only the clear-and-fill is locked, so
        // listener events never see a half-filled list. A null result leaves the current list
        // untouched and sends no notification.
        ArrayList<HisenseDevice> hisenseDevicesList = getHisenseDeviceList();
        if (hisenseDevicesList == null) {
            return;
        }
        synchronized (deviceListLock) {
            HisenseDeviceList.deviceListClear();
            HisenseDeviceList.addAll(hisenseDevicesList);
        }
        //device disconnect自动刷新,监测是否是当前设备断开，是则断开设备
        if(currentDevice!=null){
            if(getDeviceByName(currentDevice.getName())==null){
                disConnectDevice(currentDevice);
            }
        }
        if (mDeviceCallBack != null) {
            mDeviceCallBack.onDeviceListFindFinished();
            Log.v(TAG, "mDeviceCallBack.onDeviceListFindFinished()");
        }
        EventBus.getDefault().post(new EventDlnaMsg(9015));
    }

    //get hisense deviceList
    private ArrayList<HisenseDevice> getHisenseDeviceList() {
        try {
            // Only renderer devices are requested.
            List<DLNADevice> deviceInfo = DlnaInterface.getDeviceList(DLNADeviceType.DLNA_DEV_TYPE_RENDER);
            Log.v(TAG, "======DlnaInterface get_lan_device_list num = ======" + deviceInfo.size());
            ArrayList<DLNADevice> deviceMessageInfos = new ArrayList<DLNADevice>();
            int sz = deviceInfo.size();
            // keep a device only if no later entry has the same name and uri
            for (int i = 0; i < sz; i++) {
                String frensname = deviceInfo.get(i).getFriendlyName();
                String frensUrl = deviceInfo.get(i).getUri();
                // Example with entries A, B, A sharing one uri: i=0 meets the equal A at j=2 and
                // is skipped, while i=1 reaches j=2 unequal and is kept. The last entry is always
                // added below, giving B, A, so the last copy of a duplicate survives.
                int j = i + 1;
                for ( ; j < sz; j++) {
                    if (!frensname.equals(deviceInfo.get(j).getFriendlyName()) || !frensUrl.equals(deviceInfo.get(j).getUri())) {
                        if (j == sz - 1) {
                            deviceMessageInfos.add(deviceInfo.get(i));
                            break;
                        }
                        continue;
                    } else {
                        break;
                    }
                }
            }
            // The inner loop never runs for the last index, so that entry is added here
            // unconditionally; an empty result stays empty.
            if (sz > 0) {
                deviceMessageInfos.add(deviceInfo.get(sz - 1));
            }

            ArrayList<HisenseDevice> devices = HisenseDevice.toHisenseDeviceInfo(deviceMessageInfos);
            Log.v(TAG, "====== deviceInfo toHisenseDeviceInfo = ======");
            return devices;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    //initial device deviceList
    private void initDeviceList() {
        devices.clear();
    }
    /**
     * Raises deviceFreshFlag for the duration of the rebuild, so startRefreshDevice queues a
     * refresh instead of overlapping one.
     */
    class DeviceFreashThread extends Thread {
        @Override
        public void run() {
            deviceFreshFlag=true;
            updateHisenseDeviceList();
            deviceFreshFlag=false;
        }
    }

    class DeviceSearchThread extends Thread {
        private String ip;

        DeviceSearchThread(String ip) {
            this.ip = ip;
        }

        @Override
        public void run() {
            Log.v(TAG, "Dlna start searchDevices  ip == " + ip);
            // The list is emptied before searching, so only devices reported afterwards through
            // the listener fill it; this also restarts the listener's empty-list burst handling.
            synchronized (deviceListLock){
                HisenseDeviceList.deviceListClear();
            }
            int res = DlnaInterface.searchDevice(ip);
            // Only a nonzero result produces a message here; on success, results arrive later as
            // listener events.
            if (res != 0) {
                DlnaInterface.getCallfunc().msginfo(Callbackinterface.MsgType.MSG_INFO_STATUS_BAD);
            }
        }
    }

    /**
     * Clears the local list, interrupts any search, clears the current device with a DeviceService
     * notification and unInits the HPP manager; it does not stop the DLNA service, which
     * unInitDlnaService handles.
     */
    class UnInitThread extends Thread {

        @Override
        public void run() {
            Log.v(TAG, "unInit");
            initDeviceList();
            if (deviceSearchThread != null) {
                deviceSearchThread.interrupt();
            }
            setCurrentDevice(null);
            hppDeviceManager.unInit();
            try{
                instance.finalize();
            }catch(Throwable e){
                e.printStackTrace();
            }
        }
    }

    class ReFreshDlnaServiceThread extends Thread {
        private String ip;
       /**
        * Set inside run rather than at construction, so it is false between start() and the moment
        * the thread actually runs.
        */
       public volatile boolean isRunning = false;

        ReFreshDlnaServiceThread(String ip) {
            this.ip = ip;
        }

        @Override
        public void run() {
            isRunning = true;
            // Stop must return 0 before a start is tried; otherwise only UNINITBAD is reported and
            // the service stays stopped.
            int reListval = DlnaInterface.stop();
            Log.v(TAG, "reInitDlnaServiceThread result = " + reListval);
            Log.v(TAG, "reInitDlnaServiceThread ip = " + ip);
            // Because the list is cleared under the lock, devices reappear only through listener
            // events after the restart.
            synchronized (deviceListLock){
                HisenseDeviceList.deviceListClear();
            }

            if (reListval == 0) {
                int ret1 = DlnaInterface.start(HisenseMultiScreenRegister.getContext(), ip);
                Log.v(TAG, "DlnaInterface.start  ret1= " + ret1);
                if (null != DlnaInterface.getCallfunc()) {
                    if (ret1 == 0) {
                        DlnaInterface.getCallfunc().msginfo(Callbackinterface.MsgType.MSG_INFO_STATUS_OK);
                    } else {
                        DlnaInterface.getCallfunc().msginfo(Callbackinterface.MsgType.MSG_INFO_STATUS_BAD);
                    }
                }

            } else {
                if (null != DlnaInterface.getCallfunc()) {
                    DlnaInterface.getCallfunc().msginfo(Callbackinterface.MsgType.MSG_INFO_UNINITBAD);
                }
            }
            // Cleared only after all messages are sent, so the refreshDlnaService poll starts the
            // next restart once this one has fully reported.
            isRunning = false;
        }
    }

    class UnInitDlnaServiceThread extends Thread {

        @Override
        public void run() {
            int reListval = DlnaInterface.stop();
            Log.v(TAG, "UnInitDlnaServiceThread result = " + reListval);

            if (null != DlnaInterface.getCallfunc()) {
                if (reListval == 0) {
                    DlnaInterface.getCallfunc().msginfo(Callbackinterface.MsgType.MSG_INFO_UNINITOK);
                } else {
                    DlnaInterface.getCallfunc().msginfo(Callbackinterface.MsgType.MSG_INFO_UNINITBAD);
                }
            }
        }
    }

    class InitDlnaServiceThread extends Thread {
        private String ip;

        InitDlnaServiceThread(String ip) {
            this.ip = ip;
        }

        @Override
        public void run() {
            // Reads the register context at run time, not when the thread was created.
            int ret = DlnaInterface.start(HisenseMultiScreenRegister.getContext(), ip);
            Log.v(TAG, "InitDlnaServiceThread IP == " + ip + "ret = " + ret);

            if (DlnaInterface.getCallfunc() != null) {
                if (ret == 0) {
                    DlnaInterface.getCallfunc().msginfo(Callbackinterface.MsgType.MSG_INFO_STATUS_OK);
                } else {
                    DlnaInterface.getCallfunc().msginfo(Callbackinterface.MsgType.MSG_INFO_STATUS_BAD);
                }
            }
        }
    }


    class InitMqttServiceThread extends Thread {
        @Override
        public void run() {
            Log.v(TAG, "InitMqttServiceThread");
            ToolsMqtt.getInstance().init(mContext);
        }
    }

    /**
     * Fetches an XML list over HTTP on a new thread and hands its deviceinfo entry to the
     * register. The class lock covers only creating the thread, so overlapping calls run their
     * fetches in parallel.
     */
    public static class Getnodevicelist {
        public static void  start(){
            synchronized (Getnodevicelist.class) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Log.v(TAG, "Getnodevicelist");

                        try {
                            String urlpath = update_url;

                            URL url =new URL(urlpath);
                            HttpURLConnection conn=(HttpURLConnection)url.openConnection();
                            int code=conn.getResponseCode();
                            // Any status other than 200 leaves mHashMap as it was, so the code
                            // below uses the previous result or the initial empty map.
                            if(code==200){
                                InputStream is=conn.getInputStream();
                                mHashMap = new ParseXmlService ().parseXml(is);
                            }

                        }catch (Exception e){
                            // A network or parse failure ends the thread without touching the
                            // register.
                            e.printStackTrace();
                            return;
                        }
                        // With the initial empty map, get returns null, and that null is passed on
                        // to the register.
                        if(mHashMap!=null) {
                            String devicelist=mHashMap.get("deviceinfo");
                            Log.v(TAG,"avoid deviceinfo="+devicelist);
                            HisenseMultiScreenRegister. setDeviceInfo(devicelist);
                        }

                    }
                }).start();
            }
        }
    }

    /**
     * Shared by all fetches and replaced as a whole by each successful parse.
     */
    private static HashMap<String,String> mHashMap = new HashMap<String, String>();

    private static String update_url="http://updates.example/down/vidaa3share/deviceavoidlist.xml";

    /**
     * init refuses any caller whose package name is not in this fixed list.
     */
    private final static List<String> PACKAGENAME = Arrays.asList(
            "com.zalmevik.ms.fly2tv",
            "com.example.sdkdemo",
            "com.zalmevik.hicloud.edca.mobile",
            "com.ms.smartsoundbox",
            "com.zalmevik.p2psharemp"
    );

}

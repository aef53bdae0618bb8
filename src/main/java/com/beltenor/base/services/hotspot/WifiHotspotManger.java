/*
 * Turns the device's Wi-Fi into a hotspot and tracks the devices that join it. initialize must run
 * first: it builds the link-local presence and service, fetches the WifiManager and sets default
 * credentials, which setWifiApEnabled replaces and connectCurrentWifiSpot reads to join as a
 * client. AP control and state go through hidden WifiManager methods found by reflection, with
 * failures turned into false or AP_STATE_FAILED. chekckAndCallBack starts or stops a task that
 * rereads the ARP table through getDevicesConnectWifiRouter and reports the device set to a stored
 * listener only when it changes.
 */
package com.beltenor.base.services.hotspot;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.beltenor.base.ProviderRemoteService;
import com.beltenor.base.android.util.IgrsType;
import com.beltenor.base.android.util.IgrsUtil;
import com.beltenor.base.android.util.TaskEngine;
import com.beltenor.base.common.BaseModule;
import com.beltenor.base.lan.listener.IgrsLanTvCommandListener;
import com.beltenor.base.pakects.extensions.WifiSpotSettingExt;
import com.beltenor.base.pakects.iqs.WifiHotspotSettingBean;
import com.beltenor.base.util.CommonModelUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ScheduledFuture;

import org.jivesoftware.smack.LLPresence;
import org.jivesoftware.smack.LLPresenceDiscoverer;
import org.jivesoftware.smack.LLService;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.util.AsynchronousResultListener;

public class WifiHotspotManger extends BaseModule {

    public enum ApModeStatus {
        AP_STATE_DISABLING, AP_STATE_DISABLED, AP_STATE_ENABLING, AP_STATE_ENABLED, AP_STATE_FAILED;

        /**
         * Maps the integer from the hidden getWifiApState call onto the constants in declaration
         * order, 0 through 4; any other value, e.g. 7 or -1, falls to AP_STATE_FAILED.
         */
        public static ApModeStatus changeValues(int value) {

            ApModeStatus state;
            switch (value) {
                case 0:
                    state = ApModeStatus.AP_STATE_DISABLING;
                    break;
                case 1:
                    state = ApModeStatus.AP_STATE_DISABLED;
                    break;
                case 2:
                    state = ApModeStatus.AP_STATE_ENABLING;
                    break;
                case 3:
                    state = ApModeStatus.AP_STATE_ENABLED;
                    break;
                case 4:
                    state = ApModeStatus.AP_STATE_FAILED;
                    break;
                default:
                    state = ApModeStatus.AP_STATE_FAILED;
                    break;
            }
            return state;
        }
    }

    private Context context;
    private String TAG = WifiHotspotManger.class.getSimpleName();
    private WifiManager wifiManager;
    public String ssid;
    public String passwd;
    private LLPresence presence;
    private LLService llService;
    private TaskEngine taskEngine = TaskEngine.getInstance();
    private ScheduledFuture<?> scheduledFuture = null;
    private IgrsLanTvCommandListener deviceCallBack;
    /**
     * Last set of ARP addresses reported to the listener; the polling task compares each fresh
     * read against it.
     */
    private CopyOnWriteArraySet<String> devicesSet = new CopyOnWriteArraySet<String>();
    private SharedPreferences mPreferences = null;

    public WifiHotspotManger(String name) {
        super(name);
    }

    @Override
    public void initialize(ProviderRemoteService context) {
        super.initialize(context);
        this.context = context;

        mPreferences = this.context.getSharedPreferences("setting_infos", Context.MODE_PRIVATE);
        int value = mPreferences.getInt("deviceType", 7);
        IgrsType.DeviceType deviceType = IgrsType.DeviceType.getTypeByValue(value);

        String proclaimName = CommonModelUtil.getBuildName();
        presence = new LLPresence(proclaimName);
        presence.setNick(proclaimName);
        presence.setType(deviceType.toString().toLowerCase());
        presence.setNode("http://www.vendor.example");
        llService = new DefaultApLLService(presence, new LLPresenceDiscoverer());
        wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);

        // Default credentials, kept until setWifiApEnabled runs; it stores whatever it is given
        // unless ssid and password are both empty.
        ssid = CommonModelUtil.buildProclaimName();
        passwd = "12345678";
    }



    /**
     * Brings up the link-local service on the current address; an XMPPException from init goes to
     * the local listener as 2001 rather than to the caller, and that listener ignores every
     * result.
     */
    public void apStart() throws IllegalStateException {
        AsynchronousResultListener listener = new AsynchronousResultListener() {
            @Override
            public void back(int state) {
            }
        };

        InetAddress address = IgrsUtil.getInetAddress();
        try {
            llService.init(address, listener);
        } catch (XMPPException e1) {
            listener.back(2001);
        }
    }

    public void APstop() {
            llService.makeUnavailable();
            llService.close();
    }

    public boolean setWifiApEnabled(boolean enabled, String ssid, String passwd) {

        // Enabling first turns client Wi-Fi off; despite the indentation, only that call depends
        // on enabled, and the credential update below runs for disable requests too.
        if (enabled)
            wifiManager.setWifiEnabled(!enabled);

            // fall back to the default hotspot when no ssid and password are given
            if ((!CommonModelUtil.hasLength(ssid)) && (!CommonModelUtil.hasLength(passwd))) {
              // Fallback applies only when both are empty; with just one empty the given pair is
              // stored unchanged, e.g. ssid "Room" with an empty password.
              ssid=CommonModelUtil.buildProclaimName();
              passwd="12345678";
            }
            this.ssid=ssid;
            this.passwd=passwd;

        try {
            WifiConfiguration wifiConfiguration = new WifiConfiguration();
            wifiConfiguration.SSID = ssid;
            wifiConfiguration.preSharedKey = passwd;
            wifiConfiguration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
            wifiConfiguration.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
            wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            // Best-effort attempt to set ipAssignment to DHCP by reflection; any exception is
            // dropped so the hotspot call below still runs.
            try {
                Class<?> wcClass = Class.forName("android.net.wifi.WifiConfiguration");
                @SuppressWarnings({
                        "unchecked", "rawtypes"
                })
                Enum enuming = Enum.valueOf((Class<Enum>) wcClass, "DHCP");
                wifiConfiguration.getClass().getField("ipAssignment").set(wifiConfiguration, enuming);
            } catch (Exception e) {
            }

            // setWifiApEnabled is not public API, so it is found by reflection; its Boolean is
            // returned, and any lookup or invocation error is logged and gives false.
            Method writeConfigurationMethod = wifiManager.getClass().getMethod("setWifiApEnabled",
                    WifiConfiguration.class, boolean.class);
            boolean status = (Boolean) writeConfigurationMethod.invoke(wifiManager, wifiConfiguration, enabled);
            return status;
        } catch (Exception e) {
            Log.e(TAG, "Cannot set WiFi AP state", e);
            return false;
        }
    }



    /**
     * Joins the network named by ssid and passwd as a client after a one-second pause that blocks
     * the calling thread; an interrupt is only printed and the join continues.
     */
    public void connectCurrentWifiSpot() {
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
        
        WifiConfiguration config = new WifiConfiguration();
        // Client configurations take the SSID and pre-shared key wrapped in double quotes, unlike
        // the hotspot configuration above.
        config.SSID = "\"" + ssid + "\"";
        config.preSharedKey = "\"" + passwd + "\"";
        config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
        config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
        config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
        config.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        // The id from addNetwork is passed straight to enableNetwork, whose true argument disables
        // the other configured networks while connecting.
        config.networkId = wifiManager.addNetwork(config);
        wifiManager.enableNetwork(config.networkId, true);
    }
    

    /**
     * True for AP_STATE_ENABLED and also AP_STATE_DISABLING; ENABLING, DISABLED and FAILED,
     * including a failed reflective lookup, give false.
     */
    public boolean isApEnabled() {
        ApModeStatus apState = getWifiApState();
        return ApModeStatus.AP_STATE_DISABLING == apState || ApModeStatus.AP_STATE_ENABLED == apState;
    }

    /**
     * Reads the hidden getWifiApState through reflection and converts the int with changeValues;
     * any exception is logged and gives AP_STATE_FAILED.
     */
    private ApModeStatus getWifiApState() {
        try {
            Method method = wifiManager.getClass().getMethod("getWifiApState");

            int tmp = ((Integer) method.invoke(wifiManager)).intValue();

            return ApModeStatus.changeValues(tmp);
        } catch (Exception e) {
            Log.e(TAG, "Cannot get WiFi AP state", e);
            return ApModeStatus.AP_STATE_FAILED;
        }
    }



    /**
     * The listener is replaced on every call, even when stopping; the running task reads it
     * through the field, so a repeat enable call only swaps the listener.
     */
    public void chekckAndCallBack(boolean isEnable, IgrsLanTvCommandListener deviceCallBack) {

        this.deviceCallBack=deviceCallBack;
        
        if (isEnable) {
            if (scheduledFuture == null) {
                scheduledFuture = taskEngine.schedule(new Runnable() {
                    @Override
                    public void run() {
                        getDevicesConnectWifiRouter();

                        // A report is sent only when the sets differ: {a,b} against {a,c} has
                        // equal sizes but fails containsAll, so it triggers; {a,b} against {b,a}
                        // does not.
                        if ((connectedIP.size() != devicesSet.size()) || (!connectedIP.containsAll(devicesSet))) {
                            devicesSet.clear();
                            devicesSet.addAll(connectedIP);

                            if (WifiHotspotManger.this.deviceCallBack != null) {
                                WifiSpotSettingExt returnExt = new WifiSpotSettingExt();
                                returnExt.defaultMode = WifiHotspotSettingBean.ApActionMode.GETDEVICES;
                                returnExt.devicesList.addAll(devicesSet);

                                WifiHotspotManger.this.deviceCallBack.replyForAnswer("", "", returnExt);

							}
                        }
                    }
                }, 1000, 3000);
            }
        } else {
            if (scheduledFuture != null) {
                // Cancels with interruption and clears the handle so a later enable schedules a
                // fresh task.
                scheduledFuture.cancel(true);
                scheduledFuture = null;
            }
        }
    }

    /**
     * Shared result set, cleared and refilled by every getDevicesConnectWifiRouter call; callers
     * and the polling task get this same instance, not a copy.
     */
    HashSet<String> connectedIP = new HashSet<String>();

    public HashSet<String> getDevicesConnectWifiRouter() {
        String ip = "";
        connectedIP.clear();
        BufferedReader bufferedReader = null;
        try {
            // Each line of the kernel ARP table is split on runs of spaces, and any line with four
            // or more fields adds its first field; on a read error, what was collected so far is
            // returned.
            bufferedReader = new BufferedReader(new FileReader("/proc/net/arp"));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                String[] splitted = line.split(" +");
                if (splitted != null && splitted.length >= 4) {
                    ip = splitted[0];
                    connectedIP.add(ip);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return connectedIP;
    }

}

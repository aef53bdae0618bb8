/*
 * Routes remote-control requests from the app to whichever device HisenseDeviceManager currently
 * reports, through the one shared instance from getInstance. Most device methods first re-read the
 * current device into currentDevice and return false when there is none. They then send the
 * request through ToolsMqtt when the device's transport protocol is 1 and through SendKeyManager
 * otherwise; some requests use only one route. Callbacks the app registers are only stored here
 * and handed back through getters, so they must be set before the calls that use them. Recording
 * and speech calls go straight to MobileVoice.
 */
package com.zalmevik.ms.interfaces;

import android.content.Context;

import com.zalmevik.ms.Utils.Log;
import com.zalmevik.ms.deviceinfo.HisenseDevice;
import com.zalmevik.ms.interfaces.base.EpgInterface;
import com.zalmevik.ms.interfaces.base.InputInterface;
import com.zalmevik.ms.interfaces.base.KeyInterface;
import com.zalmevik.ms.interfaces.base.MoblieVoiceInterface;
import com.zalmevik.ms.interfaces.base.PlatformInterface;
import com.zalmevik.ms.interfaces.base.ScreenShotInterface;
import com.zalmevik.ms.interfaces.base.StrInterface;
import com.zalmevik.ms.interfaces.base.UiInterface;
import com.zalmevik.ms.interfaces.base.VoiceInterface;
import com.zalmevik.ms.managers.SendKeyManager;
import com.zalmevik.ms.promqtt.ToolsMqtt;
import com.zalmevik.ms.subfunc.MobileVoice;
import com.zalmevik.ms.subfunc.ScreenShotClient;
import com.zalmevik.voice.SoundTranslateInterface;

import org.json.JSONObject;

public class HisenseDeviceInterface implements EpgInterface, VoiceInterface, InputInterface, KeyInterface, ScreenShotInterface, UiInterface, PlatformInterface, MoblieVoiceInterface
{
    /**
     * Each callback field is written only by its setter and read only through its getter. None is
     * ever cleared here, so a registered callback stays until it is replaced.
     */
    private EpgInterface.CallBack epgCallBack;
    private VoiceInterface.CallBack voiceCallBack;
    private InputInterface.CallBack inputCallBack;
    private MoblieVoiceInterface.CallBack mobileVoiceCallBack;
    private SendKeyManager sendKeyManager = SendKeyManager.getInstance();
    /**
     * Overwritten at the start of each device call with the manager's current device. A change of
     * the current device in HisenseDeviceManager therefore redirects the very next call.
     */
    private HisenseDevice currentDevice;
    private ScreenShotInterface.CallBack screenCallBack;
    private StrInterface.CallBack strCallback;
    private static HisenseDeviceInterface hisenseDeviceInterface;
    private static final String TAG = HisenseDeviceInterface.class.getSimpleName();
    private final static int mMouseMoveGap = 3;// 鼠标的步进间隔

    /**
     * The check and the creation run under the class lock, so two threads cannot both see null and
     * build separate instances. The first call creates the object, and every later call returns
     * that same one.
     */
    public static HisenseDeviceInterface getInstance()
    {
        synchronized (HisenseDeviceInterface.class)
        {
            if(hisenseDeviceInterface == null)
            {
                hisenseDeviceInterface = new HisenseDeviceInterface();
            }
        }
        return hisenseDeviceInterface;
    }

    @Override
    public boolean getEpgVersion()
    {
        // The EPG requests through sendEpgChannel go only through SendKeyManager, whatever the
        // transport protocol. Each boolean result is whatever that manager returns.
        currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
        if(currentDevice == null)
            return false;
        return sendKeyManager.getEpgVersion(currentDevice);
    }

    @Override
    public boolean getEpgCount()
    {
        currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
        if(currentDevice == null)
            return false;
        return sendKeyManager.getEpgCount(currentDevice);
    }

    @Override
    public boolean getEpgList()
    {
        currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
        if(currentDevice == null)
            return false;
        return sendKeyManager.getEpgList(currentDevice);
    }

    @Override
    public boolean getCurrentChannel()
    {
        currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
        if(currentDevice == null)
            return false;
        return sendKeyManager.getCurrentChannel(currentDevice);
    }

    @Override
    public boolean sendEpgChannel(String channel)
    {
        currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
        if(currentDevice == null)
            return false;
        return sendKeyManager.sendEpgChannel(channel, currentDevice);
    }

    @Override
    public void setEpgCallBack(EpgInterface.CallBack epgCallBack)
    {
        this.epgCallBack = epgCallBack;
    }

    public EpgInterface.CallBack getEpgCallBack()
    {
        return epgCallBack;
    }

    @Override
    public boolean connectVoice()
    {
        currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
        if (currentDevice == null)
            return false;

        // transport protocol 1: MQTT
        if (currentDevice.getTransProtocol() == 1)
        {
            // The result of ToolsMqtt.connectVoice is not checked, so true is returned once the
            // request has been issued.
            ToolsMqtt.getInstance().connectVoice();
        }
        else
        {
            // No connection is made for other protocols; success is reported at once through the
            // voice callback. If setVoiceCallBack was never called, this throws
            // NullPointerException. getInstance() returns the same object as this when the
            // instance came from getInstance.
            getInstance().getVoiceCallBack().voiceConnectSuccess();
        }
        return true;
    }

    @Override
    public boolean disConnectVoice()
    {
        currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
        if (currentDevice == null)
            return false;

        // Only MQTT devices have a voice link to close. Other protocols return false and nothing
        // is sent.
        if (currentDevice.getTransProtocol() == 1)
        {
            ToolsMqtt.getInstance().disConnectVoice();
            return true;
        }
        return false;
    }

    @Override
    public boolean startVoice()
    {
        currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
        if(currentDevice == null)
            return false;

        // Here both routes report their own result: the MQTT start command, or SendKeyManager's
        // start with the device passed along.
        if (currentDevice.getTransProtocol() == 1)
        {
            return ToolsMqtt.getInstance().sendVoiceStartCmd();
        }
        else
        {
            return sendKeyManager.startVoice(currentDevice);
        }
    }

    @Override
    public boolean closeVoice()
    {
        currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
        if(currentDevice == null)
            return false;

        if (currentDevice.getTransProtocol() == 1)
        {
            return ToolsMqtt.getInstance().sendVoiceCloseCmd();
        }
        else
        {
            return sendKeyManager.closeVoice(currentDevice);
        }
    }

    @Override
    public boolean sendVoiceData(byte[] data)
    {
        currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
        if(currentDevice == null)
            return false;

        // Audio bytes travel only over MQTT. For any other protocol the data is dropped and false
        // is returned.
        if (currentDevice.getTransProtocol() == 1)
        {
            return ToolsMqtt.getInstance().sendVoiceData(data);
        }

        return false;
    }

    @Override
    public void setVoiceCallBack(VoiceInterface.CallBack voiceCallBack)
    {
        this.voiceCallBack = voiceCallBack;
    }

    public VoiceInterface.CallBack getVoiceCallBack()
    {
        return voiceCallBack;
    }

    @Override
    public boolean startInput()
    {
        currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
        if(currentDevice == null)
            return false;
        // The input methods from here through changeTVName share one shape: MQTT devices go
        // through ToolsMqtt, and all others go through SendKeyManager with the whole device.
        if (currentDevice.getTransProtocol() == 1)
        {
            return ToolsMqtt.getInstance().startInput();
        }
        return sendKeyManager.startInput(currentDevice);
    }

    @Override
    public boolean startSendConnect(String info)
    {
        currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
        if(currentDevice == null)
            return false;

        if (currentDevice.getTransProtocol() == 1)
        {
            return ToolsMqtt.getInstance().sendConnect(info);
        }
        return sendKeyManager.sendConnect(info, currentDevice);
    }

    @Override
    public boolean startSendDisConnect()
    {
        currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
        if(currentDevice == null)
            return false;

        if (currentDevice.getTransProtocol() == 1)
        {
            return ToolsMqtt.getInstance().sendDisConnect();
        }
        return sendKeyManager.sendDisConnect(currentDevice);
    }

    @Override
    public boolean getTvContent()
    {
        currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
        if(currentDevice == null)
            return false;
        if (currentDevice.getTransProtocol() == 1)
        {
            return ToolsMqtt.getInstance().getTVContent();
        }
        return sendKeyManager.getTVContent(currentDevice);
    }

    @Override
    public boolean closeInput()
    {
        currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
        if(currentDevice == null)
            return false;
        if (currentDevice.getTransProtocol() == 1)
        {
            return ToolsMqtt.getInstance().closeInput();
        }
        return sendKeyManager.closeInput(currentDevice);
    }

    @Override
    public boolean commitInput()
    {
        currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
        if(currentDevice == null)
            return false;
        if (currentDevice.getTransProtocol() == 1)
        {
            return ToolsMqtt.getInstance().commitInput();
        }
        return sendKeyManager.commitInput(currentDevice);
    }

    @Override
    public boolean startBeat()
    {
        currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
        if(currentDevice == null)
            return false;
        if (currentDevice.getTransProtocol() == 1)
        {
            return ToolsMqtt.getInstance().startBeat();
        }
        return sendKeyManager.startBeat(currentDevice);
    }

    @Override
    public boolean sendContent(String content)
    {
        currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
        if(currentDevice == null)
            return false;
        if (currentDevice.getTransProtocol() == 1)
        {
            // The MQTT route receives only the device's platform number, while SendKeyManager
            // receives the full device object.
            return ToolsMqtt.getInstance().sendContent(content,currentDevice.getPlatform());
        }
        return sendKeyManager.sendContent(content, currentDevice);
    }

    @Override
    public boolean changeTVName(String name)
    {
        currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
        if(currentDevice == null)
            return false;
        if (currentDevice.getTransProtocol() == 1)
        {
            return ToolsMqtt.getInstance().changeTVName(name,currentDevice.getPlatform());
        }
        return sendKeyManager.changeTVName(name, currentDevice);
    }

    @Override
    public void setInputCallBack(InputInterface.CallBack inputCallBack)
    {
        this.inputCallBack = inputCallBack;
    }

    public InputInterface.CallBack getInputCallBack()
    {
        return inputCallBack;
    }

    public StrInterface.CallBack getStrCallback()
    {
        return strCallback;
    }

    public void setStrCallback(StrInterface.CallBack callback)
    {
        this.strCallback = callback;
    }

    @Override
    public boolean sendTouchCmd(int x, int y, int z, int force)
    {
        currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
        if(currentDevice == null)
            return false;
        // Joins the four values with underscores. For example, x=10, y=20, z=0, force=1 gives
        // "TOUCH_10_20_0_1", and a negative x such as -5 keeps its sign, as in "TOUCH_-5_20_0_1".
        String touchCmd = "TOUCH_"+x + "_" + y + "_" + z + "_" + force;
        if (currentDevice.getTransProtocol() == 1)
        {
            // MQTT is given the fixed key type 3 rather than the device platform that sendKeyCmd
            // uses. SendKeyManager is given key type 0.
            return ToolsMqtt.getInstance().sendKeyCmd(touchCmd,3);
        }
        return sendKeyManager.sendCmd(touchCmd, 0, currentDevice);
    }

    @Override
    public boolean sendSensorCmd(int x, int y, int z, int force)
    {
        currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
        if (currentDevice == null)
            return false;
        // Same layout and routing as sendTouchCmd, with a "SENSOR_" prefix. For example, 1, 2, 3,
        // 4 gives "SENSOR_1_2_3_4".
        String sensorCmd = "SENSOR_" + x + "_" + y + "_" + z + "_" + force;
        if (currentDevice.getTransProtocol() == 1)
        {
            return ToolsMqtt.getInstance().sendKeyCmd(sensorCmd, 3);
        }
        return sendKeyManager.sendCmd(sensorCmd, 0, currentDevice);
    }

    @Override
    public boolean sendHsGameControlCmd(String cmd)
    {
        currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
        if (currentDevice == null)
            return false;
        // There is no protocol check: with a current device present, game-control commands go
        // through ToolsMqtt even when the transport protocol isn't 1.
        return ToolsMqtt.getInstance().sendHsGameControlCmd(cmd);
    }

    @Override
    public boolean sendMouseCmd(String cmd)
    {
        currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
        if (currentDevice == null)
            return false;
        if (currentDevice.getTransProtocol() == 1)
        {
            // Over MQTT only platforms 1 and 3 are handled, each by a different ToolsMqtt call.
            // Any other platform is logged and returns false. Non-MQTT devices take the command
            // through SendKeyManager with key type 0 on every platform.
            if (currentDevice.getPlatform() == 1)
            {
                return ToolsMqtt.getInstance().sendOverseasMouseCmd(cmd);
            }
            else if (currentDevice.getPlatform() == 3)
            {
                return ToolsMqtt.getInstance().sendKeyCmd(cmd, 3);
            }
            else
            {
                Log.v(TAG, "The platform do not support Mouse");
                return false;
            }
        }
        return sendKeyManager.sendCmd(cmd, 0, currentDevice);
    }

    @Override
    public boolean sendKeyCmd(String cmd, int keyType)
    {
        currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
        if(currentDevice == null)
            return false;
        if (currentDevice.getTransProtocol() == 1)
        {
            // On the MQTT path the device's platform number is sent in place of keyType, so the
            // caller's keyType is used only by SendKeyManager.
            return ToolsMqtt.getInstance().sendKeyCmd(cmd,currentDevice.getPlatform());
        }
        return sendKeyManager.sendCmd(cmd, keyType, currentDevice);
    }

    @Override
    public boolean startScreenShot(String deviceType, Context context)
    {
        currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
        if(currentDevice == null)
            return false;
        if (currentDevice.getTransProtocol() == 1)
        {
            return ToolsMqtt.getInstance().startScreenShot();
        }
        // A new ScreenShotClient is built on each call with the caller's context and deviceType.
        // True is returned as soon as startGetPic returns, without checking any result.
        new ScreenShotClient(context).startGetPic(deviceType);
        return true;
    }

    /**
     * Not part of any implemented interface. Only MQTT devices can be sent a screen-on command;
     * other protocols get false.
     */
    public boolean sendScreenOn()
    {
        currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
        if(currentDevice == null)
            return false;
        if (currentDevice.getTransProtocol() == 1)
        {
            return ToolsMqtt.getInstance().sendScreenOn();
        }
        return false;
    }

    @Override
    public boolean startGetTVScreenShot()
    {
        currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
        if(currentDevice == null)
            return false;
        // The TV screenshot request exists only over MQTT. For other protocols it returns false.
        if (currentDevice.getTransProtocol() == 1)
        {
            return ToolsMqtt.getInstance().startGetTVScreenShot();
        }
        return false;
    }

    @Override
    public void setScreenShotCallBack(ScreenShotInterface.CallBack screenCallBack)
    {
        this.screenCallBack = screenCallBack;
    }

    public ScreenShotInterface.CallBack getScreenCallBack()
    {
        return screenCallBack;
    }

    @Override
    public boolean closeTranslate()
    {
        // Needs no current device. False is returned after Close() and, in startTranslate, after
        // Start(), whatever those calls do.
        SoundTranslateInterface.Close();
        return false;
    }

    @Override
    public boolean startTranslate()
    {
        SoundTranslateInterface.Start();
        return false;
    }

    @Override
    public boolean changesource(String content)
    {
        currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
        if(currentDevice == null)
            return false;
        // From here through changevolume, each request goes only through ToolsMqtt with the
        // device's platform number, with no transport-protocol check.
        return ToolsMqtt.getInstance().changesource(content,currentDevice.getPlatform());
    }

    @Override
    public boolean changechannel(JSONObject content)
    {
        currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
        if(currentDevice == null)
            return false;
        // A null JSONObject is sent as an empty string. Otherwise toString() sends the object as
        // compact JSON text; for example, one key a with value 1 is sent as {"a":1}. The same rule
        // holds in getAppListIcon, timeSeek, getChannelList and curallprogram.
        if( content == null ){
            return ToolsMqtt.getInstance().changechannel("",currentDevice.getPlatform());
        }
        return ToolsMqtt.getInstance().changechannel(content.toString(),currentDevice.getPlatform());
    }

    @Override
    public boolean getAppVersion()
    {
        currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
        if(currentDevice == null)
            return false;
        return ToolsMqtt.getInstance().getAppVersion(currentDevice.getPlatform());
    }

    @Override
    public boolean getAppList()
    {
        currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
        if(currentDevice == null)
            return false;
        return ToolsMqtt.getInstance().getAppList(currentDevice.getPlatform());
    }

    @Override
    public boolean getAppListIcon(JSONObject content)
    {
        currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
        if(currentDevice == null)
            return false;
        if( content == null ){
            return ToolsMqtt.getInstance().getAppListIcon("",currentDevice.getPlatform());
        }
        return ToolsMqtt.getInstance().getAppListIcon(content.toString(),currentDevice.getPlatform());
    }

    @Override
    public boolean uninstallapp(String content)
    {
        currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
        if(currentDevice == null)
            return false;
        return ToolsMqtt.getInstance().uninstallapp(content,currentDevice.getPlatform());
    }

    @Override
    public boolean launchapp(String content)
    {
        currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
        if(currentDevice == null)
            return false;
        return ToolsMqtt.getInstance().launchapp(content,currentDevice.getPlatform());
    }

    @Override
    public boolean timeSeek(JSONObject content)
    {
        currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
        if(currentDevice == null)
            return false;
        if( content == null ){
            return ToolsMqtt.getInstance().timeSeek("",currentDevice.getPlatform());
        }
        return ToolsMqtt.getInstance().timeSeek(content.toString(),currentDevice.getPlatform());
    }

    @Override
    public boolean resetiqqiinput()
    {
        currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
        if(currentDevice == null)
            return false;
        return ToolsMqtt.getInstance().resetiqqiinput(currentDevice.getPlatform());
    }

    @Override
    public boolean defaultNext()
    {
        currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
        if(currentDevice == null)
            return false;
        return ToolsMqtt.getInstance().defaultNext(currentDevice.getPlatform());
    }

    @Override
    public boolean defaultPrevious()
    {
        currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
        if(currentDevice == null)
            return false;
        return ToolsMqtt.getInstance().defaultPrevious(currentDevice.getPlatform());
    }

    @Override
    public boolean getTvState()
    {
        currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
        if(currentDevice == null)
            return false;
        return ToolsMqtt.getInstance().getTvState(currentDevice.getPlatform());
    }

    @Override
    public boolean getChannelList(JSONObject content)
    {
        currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
        if(currentDevice == null)
            return false;
        if( content == null ){
            return ToolsMqtt.getInstance().getChannelList("",currentDevice.getPlatform());
        }
        return ToolsMqtt.getInstance().getChannelList(content.toString(),currentDevice.getPlatform());
    }

    @Override
    public boolean getChannellistInfo()
    {
        currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
        if(currentDevice == null)
            return false;
        return ToolsMqtt.getInstance().getChannellistInfo(currentDevice.getPlatform());
    }

    @Override
    public boolean curallprogram(JSONObject content)
    {
        currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
        if(currentDevice == null)
            return false;
        if( content == null ){
            return ToolsMqtt.getInstance().curallprogram("", currentDevice.getPlatform());
        }
        return ToolsMqtt.getInstance().curallprogram(content.toString(), currentDevice.getPlatform());
    }

    @Override
    public boolean channelepg(String content)
    {
        currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
        if(currentDevice == null)
            return false;
        return ToolsMqtt.getInstance().channelepg(content, currentDevice.getPlatform());
    }

    @Override
    public boolean programinfo(String content)
    {
        currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
        if(currentDevice == null)
            return false;
        return ToolsMqtt.getInstance().programinfo(content, currentDevice.getPlatform());
    }

    @Override
    public boolean getSourceList()
    {
        currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
        if(currentDevice == null)
            return false;
        return ToolsMqtt.getInstance().getSourceList(currentDevice.getPlatform());
    }

    @Override
    public boolean getVolume()
    {
        currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
        if(currentDevice == null)
            return false;
        return ToolsMqtt.getInstance().getVolume(currentDevice.getPlatform());
    }

    @Override
    public boolean changevolume(String content)
    {
        currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
        if(currentDevice == null)
            return false;
        return ToolsMqtt.getInstance().changevolume(content, currentDevice.getPlatform());
    }

    @Override
    public boolean initRecord(Context context,int recognizeMode,String language,int sampleRate,int inputType,String appKey)
    {
        // The recording settings pass to MobileVoice unchanged. No current device is needed, and
        // true is returned however initialisation goes; the same holds for the record and speaking
        // calls below.
        MobileVoice.getInstance().init(context,recognizeMode,language,sampleRate,inputType,appKey);
        return true;
    }
    @Override
    public boolean unInitRecord()
    {
        MobileVoice.getInstance().unInit();
        return true;
    }
    @Override
    public boolean startRecord()
    {
        MobileVoice.getInstance().startRecord();
        return true;
    }
    @Override
    public boolean stopRecord()
    {
        MobileVoice.getInstance().stopRecord();
        return true;
    }
    @Override
    public boolean cancelRecord()
    {
        MobileVoice.getInstance().cancelRecord();
        return true;
    }
    @Override
    public void setMobileVoiceCallBack(MoblieVoiceInterface.CallBack mobileVoiceCallback)
    {
        // Stored for getMobileVoiceCallBack to hand out. This class never reads it itself.
        this.mobileVoiceCallBack = mobileVoiceCallback;
    }
    @Override
    public boolean startSpeaking(String text)
    {
        // The text passes to MobileVoice unchanged. This and the pause, resume and stop calls need
        // no connected device.
        MobileVoice.getInstance().startSpeaking(text);
        return true;
    }

    @Override
    public boolean stopSpeaking()
    {
        MobileVoice.getInstance().stopSpeaking();
        return true;
    }

    @Override
    public boolean pauseSpeaking()
    {
        MobileVoice.getInstance().pauseSpeaking();
        return true;
    }

    @Override
    public boolean resumeSpeaking()
    {
        MobileVoice.getInstance().resumeSpeaking();
        return true;
    }

    public MoblieVoiceInterface.CallBack getMobileVoiceCallBack()
    {
        return mobileVoiceCallBack;
    }
}

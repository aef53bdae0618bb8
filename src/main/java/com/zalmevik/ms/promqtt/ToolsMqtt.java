/*
 * Keeps two MQTT connections to a TV device on one shared instance: a command client and a voice
 * client. init must run first. It builds both client ids from a UUID kept in preferences, derives
 * their will topics and prepares the connect options. connect(device) then builds a tcp URI from
 * the device's IP and MQTT port and opens the command client, and connectVoice reuses that URI for
 * the voice client. Connect, subscribe and publish outcomes arrive on the inner listener classes,
 * which update the shared flags, notify the device manager callbacks or post EventBus events, and
 * subscribe to the TV topics after a command connect. The send methods pick a topic for a client
 * id and publish at QoS 0 without retain, returning whether the publish was handed to the client.
 */
package com.zalmevik.ms.promqtt;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.zalmevik.ms.Utils.Log;
import com.zalmevik.ms.deviceinfo.HisenseDevice;
import com.zalmevik.ms.interfaces.HisenseDeviceInterface;
import com.zalmevik.ms.interfaces.HisenseDeviceManager;
import com.zalmevik.ms.interfaces.base.DeviceManager;
import com.zalmevik.ms.interfaces.event.EventDlnaMsg;
import com.zalmevik.ms.promqtt.MqttConfigs.ActionType;

import java.util.UUID;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.greenrobot.eventbus.EventBus;

/**
 * One instance is shared through getInstance. The inner listener classes read and write this
 * instance's fields directly, so connection state lives here and not in the listeners.
 */
public class ToolsMqtt {

    private static final String TAG = "ToolsMqtt";
    private String mClientCmdInfo = null;
    private String mClientVoiceInfo = null;
    /**
     * Set by connect(device) and read later by the listeners and disconnectSuccess, which choose
     * their notification by the device's platform value.
     */
    private HisenseDevice mCurDevice = null;

    /**
     * Applied to both option sets, so the broker is asked to keep session state across connections
     * of the same client id.
     */
    boolean cleanSession = false;
    private MqttConnectOptions conCmdOpt = null;
    private MqttConnectOptions conVoiceOpt = null;
    /**
     * Paho reads the connection timeout and the keep-alive interval in seconds, so connects give
     * up after 5 s and pings go out every 30 s of idle time.
     */
    private int TIME_OUT = 5;
    private int KEEP_ALIVE_INTERVAL = 30;
    private MqttMessage receivedMsg = null;
    private Context mContext = null;
    
    /**
     * These stay empty until connect(device) runs. connectVoice passes uri as it stands, so the
     * command connect must have set it first.
     */
    private String mIp = "";
    private String mPort = "";
    private String uri = "";
    private MqttAndroidClient myClientCmd = null;
    private MqttAndroidClient myClientVoice = null;
    private HisenseDeviceManager deviceManager = HisenseDeviceManager.getInstance();
    private HisenseDeviceInterface deviceInterface = HisenseDeviceInterface.getInstance();
    /**
     * Both are cleared when the matching connect succeeds. The public setters let other code mark
     * a connection as lost.
     */
    private boolean hasLostCmd = false;
    private boolean hasLostVoice = false;
    /**
     * disconnect sets this before it asks the client to disconnect, and a successful command
     * connect clears it, so a reader can tell a requested disconnect from a lost one.
     */
    private boolean isAutoDisConnect = false;
    private boolean isVoiceAutoDisConnect = false;
    /**
     * True from connect(device) until the first CONNECT result of the command client. The command
     * listener fires the device-manager notifications only while it is set, then clears it.
     */
    private boolean isAutoConnect = false;

    /**
     * Built by init and null before it runs. Each send method passes one of the ids to a topic
     * builder, and the listeners compare against them.
     */
    private String mCmdClientId = null;
    private String mVoiceClientId=null;
    private String mCmdLswTopic = null;
    private String mVoiceLswTopic=null;

    /**
     * Replaced on every connect call of the matching branch, so they always belong to the most
     * recent connect attempt.
     */
    private MqttCmdConnectCallback mMqttCmdCallback;
    private MqttVoiceConnectCallback mMqttVoiceCallback;
    private ActionCmdListener mMqttCmdListener;
    private ActionVoiceListener mMqttVoiceListener;

    /**
     * Preference keys for the persisted client UUID and client id.
     */
    private final String SHARED_PREF_KEY_CLIENT_UUID = "hellen.client.uuid";
    private final String SHARED_PREF_KEY_CLIENT_ID = "hellen.client.id";

    private static ToolsMqtt instance = null;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ToolsMqtt getInstance() {
        if (instance == null) {
            instance = new ToolsMqtt();
        }
        return instance;
    }

    private ToolsMqtt() {
    }

    /**
     * True after disconnect() has asked the command client to disconnect. It returns to false when
     * a command connect succeeds.
     */
    public boolean getIsAutoDisConnect() {
        return isAutoDisConnect;
    }

    private void setIsAutoDisConnect(boolean isAutoDisConnect) {
        this.isAutoDisConnect = isAutoDisConnect;
    }

    /**
     * Lets the listener know whether the current command connect attempt came from
     * connect(device).
     */
    public boolean getIsAutoConnect() {
        return isAutoConnect;
    }

    private void setIsAutoConnect(boolean isAutoConnect) {
        this.isAutoConnect = isAutoConnect;
    }

    /**
     * Set by disConnectVoice before it disconnects and cleared when a voice connect succeeds.
     */
    public boolean getIsVoiceAutoDisConnect() {
        return isVoiceAutoDisConnect;
    }

    private void setIsVoiceAutoDisConnect(boolean isVoiceAutoConnect) {
        this.isVoiceAutoDisConnect = isVoiceAutoConnect;
    }

    private void setCurDevice(HisenseDevice curDevice) {
        this.mCurDevice = curDevice;
    }

    public HisenseDevice getCurDevice() {
        return this.mCurDevice;
    }

    /**
     * Public so other code can record a lost command connection. ActionCmdListener resets it to
     * false when a connect succeeds.
     */
    public void setHasLostCmd(boolean hasLostCmd) {
        this.hasLostCmd = hasLostCmd;
    }

    public boolean getHasLostCmd() {
        return hasLostCmd;
    }

    public void setHasLostVoice(boolean hasLostVoice) {
        this.hasLostVoice = hasLostVoice;
    }

    public boolean getHasLostVoice() {
        return hasLostVoice;
    }

    /**
     * Must run before any connect or send. The context it stores is used to build the clients and
     * to read preferences. With a null context getClientUuid returns "", and the ids become ":00"
     * and ":01".
     */
    public void init(Context context) {
        mContext = context;
        // Create a client id
        String mClientIdInfo = getClientUuid();
        // The trailing segment tells the two clients apart. connect and disconnectSuccess split on
        // ':' and check whether the last part is "00" (command) or "01" (voice). A UUID contains
        // hyphens but no colons, so the split always leaves the suffix last.
        this.mCmdClientId = mClientIdInfo+":00";
        this.mVoiceClientId=mClientIdInfo+":01";
        this.mCmdLswTopic = MqttTopicMobilePubTvSub
            .sendCmdLswTopic(this.mCmdClientId);
        this.mVoiceLswTopic=MqttTopicMobilePubTvSub.sendVoiceLswTopic(this.mVoiceClientId);
        // Both option sets get the same timeout, keep-alive and session setting. Automatic
        // reconnect is off, so after a drop nothing reconnects unless a caller does.
        this.conCmdOpt = new MqttConnectOptions();
        this.conCmdOpt.setConnectionTimeout(TIME_OUT);
        this.conCmdOpt.setKeepAliveInterval(KEEP_ALIVE_INTERVAL);
        this.conCmdOpt.setCleanSession(cleanSession);
        this.conCmdOpt.setAutomaticReconnect(false);
        // Both option sets use the same fixed user name and password. The will message is not set
        // here; connect adds it just before each connect.
        this.conCmdOpt.setUserName("MQTT_USERNAME");
        char[] paw = "MQTT_PASSWORD".toCharArray();
        this.conCmdOpt.setPassword(paw);
        
        this.conVoiceOpt=new MqttConnectOptions();
        this.conVoiceOpt.setConnectionTimeout(TIME_OUT);
        this.conVoiceOpt.setKeepAliveInterval(KEEP_ALIVE_INTERVAL);
        this.conVoiceOpt.setAutomaticReconnect(false);
        this.conVoiceOpt.setCleanSession(cleanSession);
        this.conVoiceOpt.setUserName("MQTT_USERNAME");
        char[] voicebuf="MQTT_PASSWORD".toCharArray();
        this.conVoiceOpt.setPassword(voicebuf);
    }

    /**
     * A null device is ignored, and no state is changed. Only the command client is opened here;
     * the voice client needs a later connectVoice call.
     */
    public void connect(HisenseDevice device) {

        if (device == null) {
            return;
        }
        setCurDevice(device);
        mIp = mCurDevice.getIp();
        mPort=mCurDevice.getMqttport();
        uri="tcp://"+mIp+":"+mPort;
        Log.d(TAG,"auto connect uri: " + uri);
        // This is set before connecting so the command listener's CONNECT result sees it and
        // reports to the device manager or EventBus.
        setIsAutoConnect(true);
        connect(this.mCmdClientId,this.mCmdLswTopic, uri);

    }

    /**
     * The parameter clientId only picks the branch. Each branch connects with the stored
     * mVoiceClientId or mCmdClientId and builds a new MqttAndroidClient, replacing the stored
     * client, callback and listener references.
     */
    public void connect(String clientId,String lswTopic, String uri) {
        Log.v(TAG,"mqtt connect clientId---"+clientId);
        // Example: "uuid:01" splits to ["uuid", "01"], so the voice branch runs. An id whose last
        // part is neither "00" nor "01" reaches the final else and only logs.
        String[] arrayOfString = clientId.split(":");
        if("01".equals(arrayOfString[arrayOfString.length-1])){
            this.mClientVoiceInfo=uri+this.mVoiceClientId;
            this.myClientVoice=new MqttAndroidClient(mContext,uri,this.mVoiceClientId);
            this.mMqttVoiceCallback=new MqttVoiceConnectCallback(mContext, mClientVoiceInfo);
            this.myClientVoice.setCallback(this.mMqttVoiceCallback);
            // The client id travels in the listener's arguments. onFailure acts only when the
            // first argument equals the current voice client id.
            String[] paras = { this.mVoiceClientId };
            this.mMqttVoiceListener=new ActionVoiceListener(mContext, ActionType.CONNECT, mClientVoiceInfo,
                paras);
            // If setting the will throws, the failure goes to the listener and no connect is
            // attempted.
            boolean flag = true;
            try {
                Log.v(TAG,"set last will topic="+lswTopic+",lwm=CLOSE");
                // Registers "CLOSE" as the will message at QoS 0, not retained. The broker
                // publishes it on lswTopic if this client drops without a clean disconnect. Paho's
                // setWill throws on a topic it rejects.
                this.conVoiceOpt.setWill(lswTopic, "CLOSE".getBytes(), 0, false);
            } catch (Exception e) {
                flag = false;
                Log.e(TAG,"Exception Occured:" + e);
                // A null token is passed. onFailure never reads its token argument, so this is
                // enough to trigger the voice connect-failed callback.
                this.mMqttVoiceListener.onFailure(null, e);
            }
            if (flag) {
                try {
                    // The connect is asynchronous, and its real outcome arrives on
                    // mMqttVoiceListener. This catch only handles immediate failures and sends
                    // them to the same onFailure path.
                    this.myClientVoice.connect(this.conVoiceOpt, null, this.mMqttVoiceListener);
                } catch (Exception e) {
                    this.mMqttVoiceListener.onFailure(null, e);
                    Log.e(TAG,this.mClientVoiceInfo + " myClientVoice connect failed: " + e.toString());
                }
            }
        }else if("00".equals(arrayOfString[arrayOfString.length-1])){
            // This branch mirrors the voice branch but uses conCmdOpt and ActionCmdListener. On
            // success that listener also sets the current device and subscribes to the TV topics.
            this.mClientCmdInfo = uri+this.mCmdClientId;
            this.myClientCmd = new MqttAndroidClient(mContext, uri, this.mCmdClientId);
            this.mMqttCmdCallback = new MqttCmdConnectCallback(mContext, mClientCmdInfo);
            this.myClientCmd.setCallback(this.mMqttCmdCallback);
            String[] paras = { this.mCmdClientId };
            this.mMqttCmdListener = new ActionCmdListener(mContext, ActionType.CONNECT, mClientCmdInfo,
                paras);
            boolean flag = true;
            try {
                Log.v(TAG,"set last will topic="+lswTopic+",lwm=CLOSE");
                this.conCmdOpt.setWill(lswTopic, "CLOSE".getBytes(), 0, false);
            } catch (Exception e) {
                flag = false;
                Log.e(TAG,"Exception Occured:" + e);
                this.mMqttCmdListener.onFailure(null, e);
            }
            if (flag) {
                try {
                    this.myClientCmd.connect(this.conCmdOpt, null, this.mMqttCmdListener);
                } catch (Exception e) {
                    this.mMqttCmdListener.onFailure(null, e);
                    Log.e(TAG,this.mClientCmdInfo + "myClientCmd  connect failed: " + e.toString());
                }
            }
        }else{
            // No client is created and no listener is called, so the caller gets no failure
            // callback for an unrecognized id.
            Log.v(TAG,"unknown clientid");
        }   
    }

    /**
     * A null client, or an exception from isConnected, is reported as not connected.
     */
    private boolean isConnect(MqttAndroidClient client) {
        boolean isCon=false;
        if (client != null) {
            try {
                isCon=client.isConnected();
                Log.v(TAG," client.isConnected() isCon ="+ isCon );
            } catch (Exception e) {
                Log.e(TAG," client.isConnected() Exception ="+ e.toString());
                isCon=false;                
            }
        }
        return  isCon;
    }

    /**
     * Only the command client is affected. This method calls disconnectSuccess itself only when
     * disconnect throws or no client exists; on the normal path disconnect() is called without a
     * listener, so ActionCmdListener gets no DISCONNECT result from it.
     */
    public void disconnect() {
        Log.d(TAG,"===disconnect() start===");
        if (myClientCmd != null) {
            try {
                setIsAutoDisConnect(true);
                this.myClientCmd.disconnect();
            } catch (MqttException e) {
                e.printStackTrace();
                Log.e(TAG,"===disconnect() MqttException===");
                disconnectSuccess(this.myClientCmd);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG,"===disconnect() MqttException===");
                disconnectSuccess(this.myClientCmd);
            }
        } else {
            Log.d(TAG,"===disconnect() client == null===");
            // disconnectSuccess ignores a null client, so this branch ends up only logging.
            disconnectSuccess(this.myClientCmd);
        }
    }
    
    /**
     * Reuses the URI from the last connect(device), and the voice id sends connect down the voice
     * branch.
     */
    public void connectVoice(){
        connect(this.mVoiceClientId,this.mVoiceLswTopic, uri);
    }
    
    /**
     * Catches only MqttException, unlike disconnect, so any other exception from the voice client
     * reaches the caller.
     */
    public void disConnectVoice() {
        Log.d(TAG,"===disconnectVoice() start===");
        if (this.myClientVoice != null) {
            try {
                setIsVoiceAutoDisConnect(true);
                this.myClientVoice.disconnect();
            } catch (MqttException e) {
                e.printStackTrace();
                Log.e(TAG,"===disconnectVoice() MqttException===");
                // The voice id ends in "01", so disconnectSuccess only logs for it and sends no
                // notification.
                disconnectSuccess(this.myClientVoice);
            }
        } else {
            Log.d(TAG,"===disconnectVoice() client == null===");
            disconnectSuccess(this.myClientVoice);
        }
    }
    
    /**
     * Notifies only for the command client, whose id ends in "00". With platform 3 it calls the
     * device manager's onDeviceDisConnect. With platform 1 it posts EventDlnaMsg(9018) on
     * EventBus. Any other platform, or a null current device, is only logged.
     */
    private void disconnectSuccess(MqttAndroidClient client) {
        if (client != null) {
            String clientId = client.getClientId();
            String[] arrayOfString = clientId.split(":");
            Log.v(TAG,"disconnectSuccess clientId = "+clientId);
            if ("00".equals(arrayOfString[arrayOfString.length-1])) {
                if(this.mCurDevice!=null&&this.mCurDevice.getPlatform()==3){
                    DeviceManager.CallBack cb=deviceManager.getCallBack();
                    cb.onDeviceDisConnect();
                }else if(this.mCurDevice!=null&&this.mCurDevice.getPlatform()==1){
                    EventBus.getDefault().post(new EventDlnaMsg(9018));
                }else{
                    Log.v(TAG,"disconnectsuccess new platform");
                }
            }
        }
    }

    /**
     * Does nothing if the command client is missing or not connected. With paras holding the
     * topic, the listener's onFailure returns early unless the topic equals the client id, so
     * subscribe failures surface only here in the log.
     */
    public void subscribeCmd(String topic, int qos) {
        Log.v(TAG,"subscribeCmd topic = "+topic);
        try {
            String[] paras = { topic };
            if (this.myClientCmd != null && this.myClientCmd.isConnected()) {
                this.myClientCmd
                        .subscribe(topic, qos, null, new ActionCmdListener(mContext, ActionType.SUBSCRIBE,
                                this.mClientCmdInfo, paras));
            }
        } catch (Exception e) {
            Log.e(TAG,this.mClientCmdInfo + " subscribecmd failed: " + e.toString());
        }
    }


    /**
     * The client is asked to unsubscribe only while connected, and no listener is attached.
     * Exceptions are logged and not rethrown.
     */
    public void unsubscribe(MqttAndroidClient client,String topic) {
        try {
            String[] paras = { topic };
            if (client != null && client.isConnected()) {
                client.unsubscribe(topic);
            }
        } catch (Exception e) {
            Log.e(TAG,"unsubscribe failed: " + e.toString());
        }
    }

    /**
     * Refuses to send until the device manager has a current device. connect(device) does not set
     * one; ActionCmdListener sets it when the command connect result arrives. A true result means
     * the publish was handed to the client, not that it was delivered.
     */
    private boolean publishCmd(String topic, String message, int qos, boolean retained) {

        if (HisenseDeviceManager.getInstance().getCurrentDevice() == null) {
            return false;
        }
        Log.d(TAG,"---publish method start---");
        // The message comes first here, so the listener's client-id check in onFailure fails and
        // publish failures return before the switch.
        String[] paras = { message, topic + ";qos:" + qos + ";retained:" + retained };
        try {
            if ((this.myClientCmd != null) && (this.myClientCmd.isConnected())) {
                Log.d(TAG,"---myClientCmd topic:" + topic);
                Log.d(TAG,"---myClientCmd message:" + message);
                // Android's default charset is UTF-8, so the text goes out as UTF-8 bytes.
                this.myClientCmd.publish(topic, message.getBytes(), qos, retained, null,
                        new ActionCmdListener(mContext, ActionType.PUBLISH, this.mClientCmdInfo, paras));
                return true;
            }
        } catch (Exception e) {
            Log.e(TAG,this.mClientCmdInfo + "myClientCmd publish failed: " + e.toString());
        }
        return false;
    }
    
    /**
     * Follows the same current-device guard as publishCmd but publishes raw bytes unchanged on the
     * voice client. It returns false while the voice client is not connected.
     */
    private boolean publishVoicedata(String topic, byte[] message, int qos, boolean retained){
        if (deviceManager.getCurrentDevice() == null) {
            return false;
        }
        Log.d(TAG,"---publish method start---");
        String[] paras = { message.toString(), topic + ";qos:" + qos + ";retained:" + retained };
        try {
            if ((this.myClientVoice != null) && (this.myClientVoice.isConnected())) {
                Log.d(TAG,"---myClientVoice topic:" + topic);
                Log.d(TAG,"---myClientVoice message:" + message);
                this.myClientVoice.publish(topic, message, qos, retained, null,
                        new ActionVoiceListener(mContext, ActionType.PUBLISH, this.mClientVoiceInfo, paras));
                return true;
            }
        } catch (Exception e) {
            Log.e(TAG,this.mClientVoiceInfo + "myClientCmd publish failed: " + e.toString());
        }
        return false;
    }

    /**
     * 向电视发送连接命令
     * 
     * @param deviceid 连接的电视的id
     * @return 是否发送成功
     */
    public boolean sendConnect( String deviceid) {
        // Example: deviceid "tv01" gives the payload "SEND_DEVICE_CONNECT$tv01" on the connect
        // topic for the command client id.
        String msg = "SEND_DEVICE_CONNECT$" + deviceid;
        return sendCmd(MqttTopicMobilePubTvSub.sendConnectTopic(this.mCmdClientId), msg);
    }

    /**
     * 向电视发送断开连接的命令
     * 
     * @return 是否发送成功
     */
    public boolean sendDisConnect() {
        // Uses the same topic as sendConnect; only the payload differs.
        return sendCmd(MqttTopicMobilePubTvSub.sendConnectTopic(this.mCmdClientId), "SEND_DEVICE_DISCONNECT");
    }

    /**
     * 向电视发送开启语音说话
     * 
     * @return 发送是否成功
     */
    public boolean startVoiceToMe() {
        // startVoiceToMe and closeVoiceToMe share one topic and differ only in the "START" or
        // "CLOSE" payload.
        return sendCmd(MqttTopicMobilePubTvSub.pubVoiceToMeTopic(this.mCmdClientId), "START");
    }

    /**
     * 向电视发送关闭语音说话
     * 
     * @return 发送是否成功
     */
    public boolean closeVoiceToMe() {
        return sendCmd(MqttTopicMobilePubTvSub.pubVoiceToMeTopic(this.mCmdClientId), "CLOSE");
    }

    /**
     * 向电视发送改变电视名字指令
     * 
     * @param tvName 电视名字
     * @param platform 1：海外电视，3：中国电视
     */
    public boolean changeTVName(String tvName, int platform) {
        
        // Platform 1 and platform 3 use different name topics. Any other value returns false
        // without publishing.
        if (platform==1) {
            Log.v(TAG,"changeTVName sendOverseasChangeNameTopic tvname ="+tvName);
            return sendCmd(MqttTopicMobilePubTvSub.sendOverseasChangeNameTopic(this.mCmdClientId), tvName);
        } else if (platform==3) {
            Log.v(TAG,"changeTVName sendChangeNameTopic tvname ="+tvName);
            return sendCmd(MqttTopicMobilePubTvSub.sendChangeNameTopic(this.mCmdClientId), tvName);
        }
        Log.v(TAG,"platform = "+platform+",don't changeTVName");
        return false;
    }

    /**
     * 发送启动心跳指令
     */
    public boolean startBeat() {
        // startBeat, startInput, getTVContent, closeInput and commitInput all publish on the input
        // topic and differ only in their fixed payload.
        return sendInputCmd("TICK_INPUT_METHOD");
    }
    
    /**
     * 发送启动文字输入指令
     */
    public boolean startInput() {
        return sendInputCmd("START_INPUT_METHOD");
    }

    /**
     * 发送获取电视文字内容指令
     */
    public boolean getTVContent() {
        return sendInputCmd("GET_TV_CONTENT");
    }

    /**
     * 发送关闭文字输入指令
     */
    public boolean closeInput() {
        return sendInputCmd("CLOSE_INPUT_METHOD");
    }

    /**
     * 发送提交文字输入指令
     */
    public boolean commitInput() {
        return sendInputCmd("COMMIT_INPUT_METHOD");
    }

    /**
     * 向电视发送输入内容，一般为中文时
     * 
     * @param platform 1：海外电视，3：中国电视
     */
    public boolean sendContent(String inputValue, int platform) {
        
        // Platform 1 sends the raw value on the overseas input topic. Platform 3 adds a prefix and
        // uses the input topic: "hello" becomes "SEND_EDIT_CONTENT$hello".
        if (platform==1) {
            Log.v(TAG,"sendContent sendOverseasInputCmd inputValue ="+inputValue);
            return sendOverseasInputCmd(inputValue);
        } else if (platform==3) {
            String msg = "SEND_EDIT_CONTENT$" + inputValue;
            Log.v(TAG,"sendContent sendInputCmd inputValue ="+msg);
            return sendInputCmd(msg);
        }
        Log.v(TAG,"platform = "+platform+",don't sendContent");
        return false;
    }

    /**
     * 向电视发送键盘事件的指令
     * 
     * @param platform 1：海外电视，3：中国电视
     */
    public boolean sendKeyCmd(String msg,int platform) {
        if (platform==3) {
            Log.v(TAG,"sendKeyCmd sendKeyTopic msg ="+msg);
            return sendCmd(MqttTopicMobilePubTvSub.sendKeyTopic(this.mCmdClientId), msg);
        } else if (platform==1) {
            Log.v(TAG,"sendKeyCmd sendOverseasKeyTopic msg ="+msg);
            return sendCmd(MqttTopicMobilePubTvSub.sendOverseasKeyTopic(this.mCmdClientId), msg);
        }
        // Unlike the other platform-checked methods, an unknown platform here is not refused. It
        // falls back to the same key topic that platform 3 uses.
        Log.v(TAG,"platform = "+platform);
        Log.v(TAG,"sendKeyCmd sendKeyTopic msg ="+msg);
        return sendCmd(MqttTopicMobilePubTvSub.sendKeyTopic(this.mCmdClientId), msg);
    }

    /**
     * 向电视发送游戏按键命令
     *
     * @param msg 游戏按键命令KEY消息
     * @return 发送是否成功
     */
    public boolean sendHsGameControlCmd(String msg) {
        Log.v(TAG,"sendHsGameControlCmd  msg ="+msg);
        // Publishes the key message unchanged on the game-control topic for the command client id.
        return sendCmd(MqttTopicMobilePubTvSub.sendHsGameControlTopic(this.mCmdClientId),msg );
    }

    public boolean sendInputCmd(String msg) {
        return sendCmd(MqttTopicMobilePubTvSub.sendInputTopic(this.mCmdClientId), msg);
    }

    public boolean sendOverseasInputCmd(String msg) {
        return sendCmd(MqttTopicMobilePubTvSub.sendOverseasInputTopic(this.mCmdClientId), msg);
    }

    public boolean sendOverseasMouseCmd(String msg) {
        return sendCmd(MqttTopicMobilePubTvSub.sendOverseasMouseTopic(this.mCmdClientId), msg);
    }


    public boolean sendVoiceStartCmd() {
        return sendCmd(MqttTopicMobilePubTvSub.sendVoiceTopic(this.mCmdClientId), "START_VOICE_CONTROL");
    }


    public boolean sendVoiceCloseCmd() {
        return sendCmd(MqttTopicMobilePubTvSub.sendVoiceTopic(this.mCmdClientId), "CLOSE_VOICE_CONTROL");
    }

    /**
     * The topic is built from the voice client id, and the data goes through the voice client, so
     * connectVoice must have succeeded first.
     */
    public boolean sendVoiceData(byte[] data){
        return sendVoiceData(MqttTopicMobilePubTvSub.sendVoiceDataTopic(this.mVoiceClientId),data);
    }

    
    /**
     * 向电视发送截屏命令
     * 
     * @return 是否发送成功
     */
    public boolean startScreenShot() {
        // Sends an empty payload; the topic alone carries the request.
        return sendCmd(MqttTopicMobilePubTvSub.sendScreenShotTopic(this.mCmdClientId), "");
    }
    public boolean sendScreenOn() {
        return sendCmd(MqttTopicMobilePubTvSub.sendTvScreenOn(this.mCmdClientId), "SET_TV_SCREEN_ON");
    }
    
    public boolean startGetTVScreenShot() {
        // This topic builder takes no client id, unlike the other send methods.
        return sendCmd(MqttTopicMobilePubTvSub.sendTVScreenShotTopic(), "");
    }

    /**
     * Every text command goes through here with QoS 0 and no retain. QoS 0 means at most once, so
     * a lost message is not resent.
     */
    public boolean sendCmd(String topic, String msg) {
        return publishCmd(topic, msg, 0, false);
    }
    
    public boolean sendVoiceData(String topic, byte[] payload){
        return publishVoicedata(topic, payload, 0, false);
    }

    /**
     * This method and the platform-checked methods after it publish only when platform is 1. Any
     * other value returns false without publishing.
     */
    public boolean changesource(String source,int platform) {
        if (platform==1) {
            return sendCmd(MqttTopicMobilePubTvSub.sendOverseasChangeSourceTopic(this.mCmdClientId), source);
        }
        return false;
    }

    public boolean changechannel(String chnnl,int platform) {
        if (platform==1) {
            return sendCmd(MqttTopicMobilePubTvSub.sendOverseasChangeChannelTopic(this.mCmdClientId), chnnl);
        }
        return false;
    }

    public boolean getAppVersion(int platform) {
        if (platform==1) {
            // Requests with no argument send an empty payload; the topic alone selects the
            // request.
            return sendCmd(MqttTopicMobilePubTvSub.sendOverseasGetAppVersionTopic(this.mCmdClientId), "");
        }
        return false;
    }

    public boolean getAppList(int platform) {
        if (platform==1) {
            return sendCmd(MqttTopicMobilePubTvSub.sendOverseasGetAppListTopic(this.mCmdClientId), "");
        }
        return false;
    }

    public boolean getAppListIcon(String appid,int platform) {
        if (platform==1) {
            return sendCmd(MqttTopicMobilePubTvSub.sendOverseasGetAppListIconTopic(this.mCmdClientId), appid);
        }
        return false;
    }

    public boolean uninstallapp(String appid,int platform) {
        if (platform==1) {
            return sendCmd(MqttTopicMobilePubTvSub.sendOverseasUninstallAppTopic(this.mCmdClientId), appid);
        }
        return false;
    }

    public boolean launchapp(String appid,int platform) {
        if (platform==1) {
            return sendCmd(MqttTopicMobilePubTvSub.sendOverseasLaunchAppTopic(this.mCmdClientId), appid);
        }
        return false;
    }

    public boolean timeSeek(String time,int platform) {
        if (platform==1) {
            return sendCmd(MqttTopicMobilePubTvSub.sendOverseasTimeSeekTopic(this.mCmdClientId), time);
        }
        return false;
    }

    public boolean resetiqqiinput(int platform) {
        if (platform==1) {
            return sendCmd(MqttTopicMobilePubTvSub.sendOverseasResetIqqiInputTopic(this.mCmdClientId), "");
        }
        return false;
    }

    public boolean defaultNext(int platform) {
        if (platform==1) {
            return sendCmd(MqttTopicMobilePubTvSub.sendOverseasDefaultNextTopic(this.mCmdClientId), "");
        }
        return false;
    }

    public boolean defaultPrevious(int platform) {
        if (platform==1) {
            return sendCmd(MqttTopicMobilePubTvSub.sendOverseasDefaultPreviousTopic(this.mCmdClientId), "");
        }
        return false;
    }

    public boolean getTvState(int platform) {
        if (platform==1) {
            return sendCmd(MqttTopicMobilePubTvSub.sendOverseasGetTvStateTopic(this.mCmdClientId), "");
        }
        return false;
    }

    public boolean getChannelList(String source,int platform) {
        if (platform==1) {
            return sendCmd(MqttTopicMobilePubTvSub.sendOverseasGetChannelListTopic(this.mCmdClientId), source);
        }
        return false;
    }

    public boolean getChannellistInfo(int platform) {
        if (platform==1) {
            return sendCmd(MqttTopicMobilePubTvSub.sendOverseasGetChannelListInfoTopic(this.mCmdClientId), "");
        }
        return false;
    }

    public boolean curallprogram(String time,int platform) {
        if (platform==1) {
            return sendCmd(MqttTopicMobilePubTvSub.sendOverseasGetCurProgramTopic(this.mCmdClientId), time);
        }
        return false;
    }

    public boolean channelepg(String msg,int platform) {
        if (platform==1) {
            return sendCmd(MqttTopicMobilePubTvSub.sendOverseasGetChannelEpgTopic(this.mCmdClientId), msg);
        }
        return false;
    }

    public boolean programinfo(String msg,int platform) {
        if (platform==1) {
            return sendCmd(MqttTopicMobilePubTvSub.sendOverseasGetProgramInfoTopic(this.mCmdClientId), msg);
        }
        return false;
    }

    public boolean getSourceList(int platform) {
        if (platform==1) {
            return sendCmd(MqttTopicMobilePubTvSub.sendOverseasGetSourceListTopic(this.mCmdClientId), "");
        }
        return false;
    }

    public boolean getVolume(int platform) {
        if (platform==1) {
            return sendCmd(MqttTopicMobilePubTvSub.sendOverseasGetVolumeTopic(this.mCmdClientId), "");
        }
        return false;
    }

    public boolean changevolume(String msg ,int platform) {
        if (platform==1) {
            return sendCmd(MqttTopicMobilePubTvSub.sendOverseasChangeVolumeTopic(this.mCmdClientId), msg);
        }
        return false;
    }
    
    /**
     * Generates a random UUID on first use and saves it with a synchronous commit. Later calls
     * return the same value until the app's preferences are cleared, so the client ids stay stable
     * across restarts. Returns "" when init has not stored a context.
     */
    public String getClientUuid() {

        if (mContext == null) {
            Log.e(TAG,"getClientUuid context == null");
            return "";
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        if (!sp.contains(SHARED_PREF_KEY_CLIENT_UUID)) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(SHARED_PREF_KEY_CLIENT_UUID, UUID.randomUUID().toString());
            editor.commit();
        }
        // The default argument matters only if the key is still absent. After the commit above it
        // is present, so the stored UUID is returned.
        String uuid = sp.getString(SHARED_PREF_KEY_CLIENT_UUID, UUID.randomUUID().toString());
        return uuid;
    }
    
    /**
     * Works like getClientUuid but stores the Wi-Fi MAC address. Because the default argument is
     * evaluated first, getMacAddress runs on every call, even when a value is already stored.
     */
    public String getClientId() {

        if (mContext == null) {
            Log.e(TAG,"getClientId context == null");
            return "";
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        if (!sp.contains(SHARED_PREF_KEY_CLIENT_ID)) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(SHARED_PREF_KEY_CLIENT_ID, getMacAddress(mContext));
            editor.commit();
        }
        String clientid = sp.getString(SHARED_PREF_KEY_CLIENT_ID, getMacAddress(mContext));
        return clientid;
    }
    
    /**
     * Reads the address from the current Wi-Fi connection info through the system WifiManager.
     */
    public String getMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return info.getMacAddress();
    }

    /**
     * Only the action and args are kept; the context and clientInfo arguments are not stored.
     */
    public class ActionVoiceListener implements IMqttActionListener {

        private ActionType mAction;
        private String[] mAdditionalArgs;

        public ActionVoiceListener(Context context, ActionType action, String clientInfo, String... args) {
            mAction = action;
            mAdditionalArgs = args;
        }

        @Override
        public void onFailure(IMqttToken arg0, Throwable arg1) {

            // Acts only when the first argument is the current voice client id, which is true for
            // the connect listener. The publish listener's first argument is the payload's string
            // form, so publish failures return here.
            if (mAdditionalArgs == null || TextUtils.isEmpty(mAdditionalArgs[0])
                    || !mAdditionalArgs[0].equals(mVoiceClientId)) {
                return;
            }
            switch (mAction) {

            case CONNECT:
                Log.d(TAG,"ActionVoiceListener CONNECT FAILED");
                // Only a failed voice connect is reported onward, to the voice callback; the other
                // actions only log.
                HisenseDeviceInterface.getInstance().getVoiceCallBack().voiceConnectfailed(); 
                break;

            case DISCONNECT:
                Log.d(TAG,"ActionVoiceListener DISCONNECT FAILED");
                break;

            case SUBSCRIBE:
                Log.d(TAG,"ActionVoiceListener SUBSCRIBE FAILED");
                break;

            case PUBLISH:
                Log.d(TAG,"ActionVoiceListener PUBLISH FAILED");
                break;

            default:
                break;
            }
        }

        @Override
        public void onSuccess(IMqttToken arg0) {
            // There is no argument check on success, so this switch runs for every action.
            switch (mAction) {

            case CONNECT:
                Log.d(TAG,"ActionVoiceListener CONNECT SUCCESS");
                // Resets the requested-disconnect and lost flags before the voice callback is told
                // the connect succeeded.
                setIsVoiceAutoDisConnect(false);
                setHasLostVoice(false);
                HisenseDeviceInterface.getInstance().getVoiceCallBack().voiceConnectSuccess();
                break;

            case DISCONNECT:
                Log.d(TAG,"ActionVoiceListener DISCONNECT SUCCESS");
                break;

            case SUBSCRIBE:
                Log.d(TAG,"ActionVoiceListener SUBSCRIBE SUCCESS.");
                break;

            case PUBLISH:
                Log.d(TAG,"ActionVoiceListener PUBLISH SUCCESS.");
                break;

            default:
                break;
            }
        }
    }

    /**
     * Handles command client results. Unlike the voice listener, it also updates the device
     * manager and subscribes after a connect.
     */
    public class ActionCmdListener implements IMqttActionListener {

        private ActionType mAction;
        private String[] mAdditionalArgs;

        public ActionCmdListener(Context context, ActionType action, String clientInfo, String... args) {
            mAction = action;
            mAdditionalArgs = args;
        }

        @Override
        public void onFailure(IMqttToken arg0, Throwable arg1) {

            // Only the connect listener carries the command client id as its first argument.
            // Subscribe and publish listeners carry a topic or payload, so their failures stop
            // here unless that value equals the id.
            if (mAdditionalArgs == null || TextUtils.isEmpty(mAdditionalArgs[0])
                    || !mAdditionalArgs[0].equals(mCmdClientId)) {
                return;
            }
            switch (mAction) {

            case CONNECT:
                Log.d(TAG,"ActionCmdListener CONNECT FAILED");
                // Reports only when the attempt came from connect(device), then clears the flag.
                // Platform 1 posts EventDlnaMsg(9019). Every other case, including a null device,
                // sets it as the current device and calls onDeviceConnectFailed.
                if (getIsAutoConnect()) {
                    if(mCurDevice!=null&&mCurDevice.getPlatform()==3){
                        deviceManager.setCurrentDevice(mCurDevice);
                        DeviceManager.CallBack callback = deviceManager.getCallBack();
                        callback.onDeviceConnectFailed();
                    }else if(mCurDevice!=null&&mCurDevice.getPlatform()==1){
                        EventBus.getDefault().post(new EventDlnaMsg(9019));
                    }else{
                        deviceManager.setCurrentDevice(mCurDevice);
                        DeviceManager.CallBack callback = deviceManager.getCallBack();
                        callback.onDeviceConnectFailed();
                    }
                    setIsAutoConnect(false);
                }
                break;

            case DISCONNECT:
                Log.d(TAG,"ActionCmdListener DISCONNECT FAILED");
                // The disconnect failure is reported only for a platform 1 device; other platforms
                // only log it.
                if(mCurDevice!=null&&mCurDevice.getPlatform()==1){
                    EventBus.getDefault().post(new EventDlnaMsg(9020));
                }
                break;

            case SUBSCRIBE:
                Log.d(TAG,"ActionCmdListener SUBSCRIBE FAILED");
                break;

            case PUBLISH:
                Log.d(TAG,"ActionCmdListener PUBLISH FAILED");
                break;

            default:
                break;
            }
        }

        @Override
        public void onSuccess(IMqttToken arg0) {
            switch (mAction) {

            case CONNECT:
                Log.d(TAG,"ActionCmdListener CONNECT SUCCESS");
                // Setting the manager's current device here is what lets publishCmd and
                // publishVoicedata pass their guard. publishCmd reads the manager from
                // getInstance, the same call this field came from. The manager callback may be
                // null, so it is checked.
                if (getIsAutoConnect()) {
                    deviceManager.setCurrentDevice(mCurDevice);
                    if(mCurDevice!=null){
                        mCurDevice.setTransProtocol(1);
                    }
                    DeviceManager.CallBack callback = deviceManager.getCallBack();
                    if(callback!=null){
                        callback.onDeviceConnected();
                    }
                    setIsAutoConnect(false);
                }
                // These flags reset on every successful command connect, whether or not
                // connect(device) started it.
                setIsAutoDisConnect(false);
                setHasLostCmd(false);
                if(mCurDevice!=null&&mCurDevice.getPlatform()==1){
                    EventBus.getDefault().post(new EventDlnaMsg(9017));
                }
                // Subscribes after each successful connect, when the client reports connected, to
                // the TV topic for this client id and to the broadcast topic, both at QoS 0.
                subscribeCmd(MqttTopicMobilePubTvSub.subTvTopic(mCmdClientId), 0);
                subscribeCmd(MqttTopicMobilePubTvSub.subBroadcastTopic(), 0);
                break;

            case DISCONNECT:
                Log.d(TAG,"ActionCmdListener DISCONNECT SUCCESS");
                break;

            case SUBSCRIBE:
                Log.d(TAG,"ActionCmdListener SUBSCRIBE SUCCESS.");
                break;

            case PUBLISH:
                Log.d(TAG,"ActionCmdListener PUBLISH SUCCESS.");
                break;

            default:
                break;
            }
        }
    }
}

/*
 * Receives MQTT messages from the TV side of the command connection and turns them into callbacks
 * on the interfaces held by HisenseDeviceInterface, or into EventBus posts. messageArrived splits
 * each topic on '/' and picks fields by position. It routes hiservice topics to one handler and
 * platform_service and ui_service replies to one handler each. A separate check sends broadcast
 * topics to handlers for the same two services, plus a parser for a binary screenshot format.
 * connectionLost reads and sets disconnect flags on the shared ToolsMqtt singleton, so what it
 * does depends on state other code sets there.
 */
package com.zalmevik.ms.promqtt;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalmevik.ms.Utils.BytesTransUtils;
import com.zalmevik.ms.Utils.Log;
import com.zalmevik.ms.Utils.Util;
import com.zalmevik.ms.interfaces.HisenseDeviceInterface;
import com.zalmevik.ms.interfaces.HisenseDeviceManager;
import com.zalmevik.ms.interfaces.base.InputInterface;
import com.zalmevik.ms.interfaces.base.ScreenShotInterface;
import com.zalmevik.ms.interfaces.base.StrInterface;
import com.zalmevik.ms.interfaces.base.VoiceInterface;
import com.zalmevik.ms.interfaces.event.EventDlnaMsg;
import com.zalmevik.ms.interfaces.event.EventPlatformMsg;
import com.zalmevik.ms.interfaces.event.EventUIMsg;
import com.zalmevik.ms.interfaces.event.InfoPlatform;
import com.zalmevik.ms.interfaces.event.InfoUi;

import java.io.UnsupportedEncodingException;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.greenrobot.eventbus.EventBus;

import static com.zalmevik.ms.promqtt.MqttTopicAll.*;

/**
 * Paho calls these MqttCallback methods on its client callback thread, so every interface callback
 * and EventBus post below is made from that thread.
 */
public class MqttCmdConnectCallback implements MqttCallback {

    private static final String TAG = "MqttCmdConnectCallback";
    /**
     * Read only by the connectionLost log line, where it identifies which client lost its link.
     */
    private String mClientHandle;
    private Context mContext;
    private HisenseDeviceManager deviceManager = HisenseDeviceManager.getInstance();
    private HisenseDeviceInterface deviceInterface = HisenseDeviceInterface.getInstance();
    /**
     * Shared ToolsMqtt singleton whose hasLostCmd flag, isAutoDisConnect flag and current device
     * connectionLost reads and writes.
     */
    private ToolsMqtt mqttInstance = ToolsMqtt.getInstance();

    public MqttCmdConnectCallback(Context context, String clientHandle) {
        mClientHandle = clientHandle;
        mContext = context;
    }

    @Override
    public void connectionLost(Throwable cause) {
        Log.e(TAG, "===MqttCmdConnectCallback connectionLost " + " isAutoDisConnect==" + mqttInstance.getIsAutoDisConnect() + ";" +
                "" + "mClientHandle=" + mClientHandle);
        // The flag is set before any callback, so a second loss report does nothing until other
        // code clears hasLostCmd.
        if (!mqttInstance.getHasLostCmd()) {
            mqttInstance.setHasLostCmd(true);
            // When isAutoDisConnect is not set, the loss is reported to the input callback. When
            // it is set, the stored connection info is cleared instead, and only if a current
            // device exists.
            if (!mqttInstance.getIsAutoDisConnect()) {
                InputInterface.CallBack callBack = deviceInterface.getInputCallBack();
                if (callBack != null) {
                    callBack.inputDisconectCallBack();//CMD 连接断开是 call back
                }
            } else {
                if (mqttInstance.getCurDevice() != null) {
                    deviceManager.setDeviceConnectInfo(null);
                }
            }
            // Runs after either branch above, so a device whose platform is 1 also gets this
            // EventDlnaMsg.
            if(mqttInstance.getCurDevice() != null && mqttInstance.getCurDevice().getPlatform() == 1){
                EventBus.getDefault().post(new EventDlnaMsg(9018));
            }
        }
    }

    /**
     * 接收消息
     *
     * @param topic
     * @param message
     * @throws Exception
     */
    @Override
    public void messageArrived(String topic, MqttMessage message) throws Exception {

        Log.d(TAG, "===MqttCmdConnectCallback topic:" + topic + "===");

        // A null or empty topic is dropped before any parsing.
        if (TextUtils.isEmpty(topic)) {
            return;
        }

        // The field names are offset from the split indexes. For
        // /remoteapp/mobile/abc/platform_service/data/channellist, index 0 is empty, so
        // topicSecond is /abc (index 3), topicThree /platform_service, topicFour /data and
        // topicFive /channellist. A field the topic lacks stays an empty string, which equals no
        // constant.
        String[] spliteTopic = topic.split("/");
        String topicSecond = "";
        String topicThree = "";
        String topicFour = "";
        String topicFive = "";


        int length = spliteTopic.length;
        if (length > 3) {
            topicSecond = "/" + spliteTopic[3];
        }
        if (length > 4) {
            topicThree = "/" + spliteTopic[4];
        }
        if (length > 5) {
            topicFour = "/" + spliteTopic[5];
        }
        if (length > 6) {
            topicFive = "/" + spliteTopic[6];
        }

        // The payload is decoded once here for the service handlers. An empty result is only
        // logged and is still dispatched.
        String info = "";
        try {
            info = new String(message.getPayload(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(info)) {
            Log.d(TAG, "===info:" + "is empty");

        }

        // The hiservice branch takes the last field rather than a fixed index, so its command may
        // sit at any depth. It gets the raw message because screenshot payloads can be binary.
        if (topicThree.equals(TOPIC_RECEIVE_APPNAME)) {
            String topicCommond = "/" + spliteTopic[spliteTopic.length - 1];
            delHiserviceMessgae(topicCommond, message);

        } else if (topicThree.equals(TOPIC_RECEIVE_PLATFORMSERVICE)) {
            dealMinePlatformServiceTopic(topicFour, topicFive, info);

        } else if (topicThree.equals(TOPIC_RECEIVE_UISERVICE)) {
            dealMineUIServiceTopic(topicFour, topicFive, info);

        } else {
            Log.d(TAG, "===revert " + " messgae:");
        }

        // This check is separate from the chain above. A broadcast topic whose index-4 field is
        // platform_service or ui_service therefore goes through the direct handler first and then
        // through the broadcast one.
        if (topicSecond.equals(TOPIC_RECEIVE_BROADCAST)) {

            if (topicThree.equals(TOPIC_PUB_THREE_TVSCREENSHOT)) {
                delTvScreenShotBroadcastMessgae(message);

            } else if (topicThree.equals(TOPIC_RECEIVE_PLATFORMSERVICE)) {
                dealBroadcastPlatformServiceTopic(topicFour, topicFive, info);

            } else if (topicThree.equals(TOPIC_RECEIVE_UISERVICE)) {
                dealBroadcastUIServiceTopic(topicFour, topicFive, info);

            } else {
                Log.d(TAG, "===revert " + " broadcast messgae:");
            }

        }

    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {

    }

    /**
     * Dispatches on the last topic field. Each branch does nothing when its callback is not
     * registered.
     */
    private void delHiserviceMessgae(String topicCommond, MqttMessage message) throws UnsupportedEncodingException {
        if (topicCommond.equals(TOPIC_RECEIVE_ACTION_VOICE)) {
            String info = "";
            try {
                info = new String(message.getPayload(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            Log.d(TAG, "receive info =" + info);

            // Util.doSpilt yields the command word at index 0. START_VOICE_CONTROL also needs an
            // integer at index 1, and a non-numeric value makes parseInt throw out of
            // messageArrived.
            String[] infothree = Util.doSpilt(info);
            if ("START_VOICE_CONTROL".equals(infothree[0])) {
                VoiceInterface.CallBack voiceCallBack = deviceInterface.getVoiceCallBack();
                if (voiceCallBack == null) {
                    return;
                }
                voiceCallBack.voiceStarted(Integer.parseInt(infothree[1]));

            } else if ("CLOSE_VOICE_CONTROL".equals(infothree[0])) {
                VoiceInterface.CallBack voiceCallBack = deviceInterface.getVoiceCallBack();
                if (voiceCallBack == null) {
                    return;
                }
                voiceCallBack.voiceClosed();
            } else if ("START_VOICE_RECOGNITION".equals(infothree[0])) {
                VoiceInterface.CallBack voiceCallBack = deviceInterface.getVoiceCallBack();
                if (voiceCallBack == null) {
                    return;
                }
                voiceCallBack.voiceRecognitionStarted();
            }

        } else if (topicCommond.equals(TOPIC_RECEIVE_ACTION_INPUT)) {
            String info = new String(message.getPayload(), "UTF-8");
            InputInterface.CallBack callBack = deviceInterface.getInputCallBack();
            if (callBack != null) {
                callBack.inputContentCallBack(info);//开始和结束输入的 call back
            }

        } else if (topicCommond.equals(TOPIC_RECEIVE_ACTION_CHANGE_TV_NAME)) {
            String info = new String(message.getPayload(), "UTF-8");
            InputInterface.CallBack callBack = deviceInterface.getInputCallBack();
            if (callBack != null) {
                callBack.inputChangeTvNameCallBack(info);//修改电视名称的 call back
            }

        } else if (topicCommond.equals(TOPIC_RECEIVE_ACTION_SCREENSHOT)) {

            Bundle bundle = new Bundle();
            Log.d(TAG, "messge=" + message.getPayload());
            String messge = new String(message.getPayload(), "UTF-8");
            ScreenShotInterface.CallBack callBack = deviceInterface.getScreenCallBack();
            // The literal text FAILED marks a failed capture. Any other payload goes to
            // screenShotSuccess as the raw, undecoded bytes.
            if (messge.equals("FAILED")) {
                if (callBack != null) {
                    callBack.screenShotFailed();
                }
            } else {
                byte[] bitmap = message.getPayload();
                if (callBack != null) {
                    callBack.screenShotSuccess(bitmap);
                }
            }
        } else if (topicCommond.equals(TOPIC_RECEIVE_ACTION_STR_STATE)) {//STR是否开启监听
            String messge = new String(message.getPayload(), "UTF-8");
            StrInterface.CallBack callBack = deviceInterface.getStrCallback();
            if (callBack != null) {
                callBack.strState(messge);
            }
        } else if (topicCommond.equals(TOPIC_RECEIVE_ACTION_FAKE_STATE)) {//Fake Strandby
            String messge = new String(message.getPayload(), "UTF-8");
            StrInterface.CallBack callBack = deviceInterface.getStrCallback();
            if (callBack != null) {
                callBack.fakeState(messge);
            }
        }else {
            Log.d(TAG, "===MqttCmdConnectCallback unknown topic :" + topicCommond);
        }

    }

    /**
     * Maps each fifth field under /actions to a fixed InfoPlatform code. Only vkbinvoke and
     * volumechange carry the payload text, and a field that matches nothing posts no event.
     */
    private void dealBroadcastPlatformServiceTopic(String topicFour, String topicFive, String info) {
        if (topicFour.equals(TOPIC_RECEIVE_ACTIONS)) {
            if (topicFive.equals(TOPIC_RECEIVE_ACTION_CHANNELVERCHANGE)) {
                EventBus.getDefault().post(new EventPlatformMsg(new InfoPlatform(3007)));
            } else if (topicFive.equals(TOPIC_RECEIVE_ACTION_SOURCEINSERT)) {
                EventBus.getDefault().post(new EventPlatformMsg(new InfoPlatform(3008)));
            } else if (topicFive.equals(TOPIC_RECEIVE_ACTION_VKBINVOKE)) {
                EventBus.getDefault().post(new EventPlatformMsg(new InfoPlatform(3009, info)));
            } else if (topicFive.equals(TOPIC_RECEIVE_ACTION_VOLUMECHANGE)) {
                EventBus.getDefault().post(new EventPlatformMsg(new InfoPlatform(3010, info)));
            } else if (topicFive.equals(TOPIC_TVSLEEP)){
                EventBus.getDefault().post(new EventPlatformMsg(new InfoPlatform(3011)));
            } else if (topicFive.equals(TOPIC_RECEIVE_ACTION_BROWERLAUNCH)){
                EventBus.getDefault().post(new EventPlatformMsg(new InfoPlatform(30012)));
            }
        }
    }

    /**
     * The three remote_* fields share one code. A /state fourth field posts code 2011 with the
     * payload, whatever the fifth field is.
     */
    private void dealBroadcastUIServiceTopic(String topicFour, String topicFive, String info) {
        if (topicFour.equals(TOPIC_RECEIVE_ACTIONS)) {
            if (topicFive.equals(TOPIC_RECEIVE_ACTION_VKBINVOKE)) {
                EventBus.getDefault().post(new EventUIMsg(new InfoUi(2006, info)));
            } else if (topicFive.equals(TOPIC_RECEIVE_ACTION_APPLISTCHANGE)) {
                EventBus.getDefault().post(new EventUIMsg(new InfoUi(2007)));
            } else if (topicFive.equals(TOPIC_RECEIVE_ACTION_SOURCECHANGE)) {
                EventBus.getDefault().post(new EventUIMsg(new InfoUi(2008)));
            } else if (topicFive.equals(TOPIC_RECEIVE_ACTION_REMOTE_EPG) || topicFive.equals(TOPIC_RECEIVE_ACTION_REMOTE_LAUNCHER) || topicFive.equals(TOPIC_RECEIVE_ACTION_REMOTE_SETTING)) {
                EventBus.getDefault().post(new EventUIMsg(new InfoUi(2009)));
            } else if (topicFive.equals(TOPIC_RECEIVE_ACTION_INITSUCCESS)) {
                EventBus.getDefault().post(new EventUIMsg(new InfoUi(2010)));
            }
        } else if (topicFour.equals(TOPIC_RECEIVE_STATE)) {
            EventBus.getDefault().post(new EventUIMsg(new InfoUi(2011, info)));
        }
    }

    /**
     * Replies under /data are matched against the same fifth-level names used for outgoing get
     * requests, and each is posted as an InfoUi code with the payload text.
     */
    private void dealMineUIServiceTopic(String topicFour, String topicFive, String info) {
        if (topicFour.equals(TOPIC_RECEIVE_ACTIONS)) {
            if (topicFive.equals(TOPIC_PUB_FIVE_CHANGE_CHANNEL)) {

            }
        } else if (topicFour.equals(TOPIC_RECEIVE_DATA)) {
            if (topicFive.equals(TOPIC_RECEIVE_AVSSTATE)) {
                EventBus.getDefault().post(new EventUIMsg(new InfoUi(2004, info)));
            } else if (topicFive.equals(TOPIC_PUB_FIVE_GET_APP_VERSION)) {
                EventBus.getDefault().post(new EventUIMsg(new InfoUi(2001, info)));
            } else if (topicFive.equals(TOPIC_PUB_FIVE_GET_APPLIST)) {
                EventBus.getDefault().post(new EventUIMsg(new InfoUi(2002, info)));
            } else if (topicFive.equals(TOPIC_PUB_FIVE_GET_APPLIST_ICON)) {
                EventBus.getDefault().post(new EventUIMsg(new InfoUi(2003, info)));
            } else if (topicFive.equals(TOPIC_PUB_FIVE_GET_SOURCE_LIST)) {
                EventBus.getDefault().post(new EventUIMsg(new InfoUi(2005, info)));
            }
        }
    }

    /**
     * Under /data, each channel, program or volume reply named by its request's fifth-level
     * segment becomes an InfoPlatform code carrying the payload text.
     */
    private void dealMinePlatformServiceTopic(String topicFour, String topicFive, String info) {
        if (topicFour.equals(TOPIC_RECEIVE_ACTIONS)) {

        } else if (topicFour.equals(TOPIC_RECEIVE_DATA)) {
            if (topicFive.equals(TOPIC_PUB_FIVE_GET_CHANNEL_LISTINFO)) {
                EventBus.getDefault().post(new EventPlatformMsg(new InfoPlatform(3001, info)));
            } else if (topicFive.equals(TOPIC_PUB_FIVE_GET_CHANNEL_LIST)) {
                EventBus.getDefault().post(new EventPlatformMsg(new InfoPlatform(3002, info)));
            } else if (topicFive.equals(TOPIC_PUB_FIVE_GET_CHANNEL_EPG)) {
                EventBus.getDefault().post(new EventPlatformMsg(new InfoPlatform(3003, info)));
            } else if (topicFive.equals(TOPIC_PUB_FIVE_GET_PROGRAM_INFO)) {
                EventBus.getDefault().post(new EventPlatformMsg(new InfoPlatform(3004, info)));
            } else if (topicFive.equals(TOPIC_PUB_FIVE_GET_CUR_PROGRAM)) {
                EventBus.getDefault().post(new EventPlatformMsg(new InfoPlatform(3005, info)));
            } else if (topicFive.equals(TOPIC_PUB_FIVE_GET_VOLUME)) {
                EventBus.getDefault().post(new EventPlatformMsg(new InfoPlatform(3006, info)));
            }
        }
    }

    /**
     * The payload layout is a 4-byte name length, the UTF-8 name, a 4-byte image length, then the
     * image bytes. Both lengths are read with BytesTransUtils.getInt.
     */
    private void delTvScreenShotBroadcastMessgae(MqttMessage message) throws UnsupportedEncodingException {
        byte[] data = message.getPayload();
        if (data == null || data.length < 4) {
            Log.d(TAG, "tv screenshot data too short");
            return;
        }
        byte[] b = new byte[4];
        for (int i = 0; i < 4; i++) {
            b[i] = data[i];
        }
        int namelength = BytesTransUtils.getInstance().getInt(b);
        Log.d(TAG, "namelength=" + namelength);
        // Capping namelength at data.length - 8 leaves room for both 4-byte headers, so the reads
        // at namelength + 4 stay in bounds. For example, a 20-byte payload with namelength 3 puts
        // the name at indexes 4..6 and the image length at 7..10.
        if (namelength < 0 || namelength > data.length - 8) {
            Log.d(TAG, "tv screenshot name length out of range");
            return;
        }
        byte[] c = new byte[namelength];
        for (int j = 0; j < namelength; j++) {
            c[j] = data[j + 4];
        }
        String imageName = new String(c, "UTF-8");
        Log.d(TAG, "imageName=" + imageName);

        byte[] imgelengthBytes = new byte[4];
        for (int i = 0; i < 4; i++) {
            imgelengthBytes[i] = data[namelength + 4 + i];
        }
        int imagelength = BytesTransUtils.getInstance().getInt(imgelengthBytes);
        Log.d(TAG, "imagelength=" + imagelength);
        // The image may use only what remains after both headers and the name. In the 20-byte
        // example that is 20 - 8 - 3 = 9 bytes at indexes 11..19. Bytes beyond imagelength are
        // ignored.
        if (imagelength < 0 || imagelength > data.length - 8 - namelength) {
            Log.d(TAG, "tv screenshot image length out of range");
            return;
        }

        byte[] imageBytes = new byte[imagelength];
        for (int j = 0; j < imagelength; j++) {
            imageBytes[j] = data[j + namelength + 4 + 4];
        }


        ScreenShotInterface.CallBack callBack = deviceInterface.getScreenCallBack();
        if (callBack != null) {
            callBack.tvScreenShotinfo(imageName, imageBytes);
        }

    }

}

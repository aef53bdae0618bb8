/*
 * Paho MqttCallback for the voice connection; it reports a lost connection once to the voice
 * callback registered with HisenseDeviceInterface, guided by flags on the shared ToolsMqtt
 * instance.
 */
package com.zalmevik.ms.promqtt;

import android.content.Context;
import android.text.TextUtils;

import com.zalmevik.ms.interfaces.HisenseDeviceInterface;
import com.zalmevik.ms.interfaces.base.VoiceInterface;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * Connect 用
 * <p>
 * 主要用来 处理 MQTT 的回调
 */
public class MqttVoiceConnectCallback implements MqttCallback {

    /**
     * Singleton taken when the callback is created; its voice flags decide whether connectionLost
     * reports anything.
     */
    private ToolsMqtt mqttInstance = ToolsMqtt.getInstance();

    private String mClientHandle;

    private Context mContext;

    public MqttVoiceConnectCallback(Context context, String clientHandle) {
        mClientHandle = clientHandle;
        mContext = context;
    }


    @Override
    public void connectionLost(Throwable cause) {
        // The lost flag is set before anything is reported, so further connectionLost calls do
        // nothing while it stays true.
        if (!mqttInstance.getHasLostVoice()) {
            mqttInstance.setHasLostVoice(true);

            // A disconnect flagged as automatic is recorded as lost but not passed on to the app.
            if (!mqttInstance.getIsVoiceAutoDisConnect()) {
                //回调
                VoiceInterface.CallBack voiceCallBack = HisenseDeviceInterface.getInstance().getVoiceCallBack();
                // With no callback registered, the loss is only recorded in the flag.
                if (voiceCallBack != null) {
                    voiceCallBack.voiceConnectionLost();
                }
            }

        }
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) throws Exception {
        if (!TextUtils.isEmpty(topic)) {
        }
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {

    }

}

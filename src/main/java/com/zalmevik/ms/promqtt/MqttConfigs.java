package com.zalmevik.ms.promqtt;

public class MqttConfigs {

    /**
     * Kinds of operation on the cmd MQTT connection, one per constant.
     */
    public enum ActionType {
        CONNECT,//apk与cmd mqtt连接
        DISCONNECT,//与cmd断开连接
        PUBLISH,//发送消息
        SUBSCRIBE,//订阅主题
        UNSUBSCRIBE,//取消订阅主题
        TYPE_SCREENSHOT,//截屏
    }
}

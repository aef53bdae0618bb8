/*
 * Builds MQTT topic strings for a mobile client that publishes commands to a TV and subscribes to
 * what the TV sends, only by joining constants from MqttTopicAll with a device id. Subscribe
 * topics end in "/#", the MQTT multi-level wildcard, so one subscription covers every subtopic
 * under a device or broadcast prefix. Publish topics are built in two layers: a front method joins
 * the common head, a service segment, the device id and the action segment, and each send method
 * appends one command segment to one of those fronts. All methods are static and read only
 * constants, so call order does not matter.
 */
package com.zalmevik.ms.promqtt;

import static com.zalmevik.ms.promqtt.MqttTopicAll.*;

/**
 * Mqtt 订阅的Topic
 *
 */
public class MqttTopicMobilePubTvSub {

    /**
     * 订阅 Tv发过来的信息
     * @return
     */
    public static String getTvServiceFront() {
        // Joins the two constants with no separator inserted, so the result is exactly their
        // joined text; subTvTopic and subBroadcastTopic both build on it.
        return TOPIC_FIRST + TOPIC_SUB_SECOND;
    }

    public static String subTvTopic(String cid_deviceId) {
        // Yields front + "/" + id + "/#"; for an id "abc" the topic is the front followed by
        // "/abc/#", which matches every topic beneath that device's path. A null id is appended as
        // the text "null".
        return getTvServiceFront() + "/" + cid_deviceId + "/#";
    }

    /**
     * 订阅Tv广播消息
     * @return
     */
    public static String subBroadcastTopic() {
        // Unlike the per-device case, no "/" is inserted between the front and the broadcast
        // segment, and the trailing "/#" takes every subtopic under the broadcast segment rather
        // than under one device.
        return getTvServiceFront() + TOPIC_SUB_THREE_BROADCAST + "/" + "#";
    }

    /**
     * 订阅 voiceToMe
     * @return
     */
    public static String subVoiceToMeTopicFront() {
        // Shares only TOPIC_FIRST with getTvServiceFront and uses a different second segment;
        // subVoiceToMeTopic then adds the device id and wildcard in the same way that subTvTopic
        // does.
        return TOPIC_FIRST + TOPIC_SUB_SECOND_VOICETOME;
    }

    public static String subVoiceToMeTopic(String cid_deviceId) {
        return subVoiceToMeTopicFront() + "/" + cid_deviceId + "/#";
    }

    //===================================================================================
    // pub

    /**
     * TV apk 订阅的前缀
     * @param cid_deviceId
     * @return
     */
    public static String pubTopicFront(String cid_deviceId) {
        // The next five methods follow this pattern: head, publish second segment, a service
        // segment, "/" plus the device id, then the action segment. Only the service constant
        // changes between them, and the send methods below append a command segment to one of
        // these results.
        return TOPIC_FIRST + TOPIC_PUB_SECOND + TOPIC_PUB_THREE_HISERVICE + "/" + cid_deviceId + TOPIC_PUB_FOUR_ACTION;
    }

    public static String pubTopicGameFront(String cid_deviceId) {
        return TOPIC_FIRST + TOPIC_PUB_SECOND + TOPIC_PUB_THREE_HSGAME + "/" + cid_deviceId + TOPIC_PUB_FOUR_ACTION;
    }

    public static String pubOverseasRemoteTopicFront(String cid_deviceId) {
        return TOPIC_FIRST + TOPIC_PUB_SECOND + TOPIC_PUB_OVERSEA_THREE_SERVICE + "/" + cid_deviceId + TOPIC_PUB_FOUR_ACTION;
    }

    public static String pubOverseasPlatformTopicFront(String cid_deviceId) {
        return TOPIC_FIRST + TOPIC_PUB_SECOND + TOPIC_PUB_THREE_PLATFORMSERVICE + "/" + cid_deviceId + TOPIC_PUB_FOUR_ACTION;
    }

    public static String pubOverseasUiServiceTopicFront(String cid_deviceId) {
        return TOPIC_FIRST + TOPIC_PUB_SECOND + TOPIC_PUB_THREE_UISERVICE + "/" + cid_deviceId + TOPIC_PUB_FOUR_ACTION;
    }

    public static String pubLauncherTopicFront(String cid_deviceId) {
        return TOPIC_FIRST + TOPIC_PUB_SECOND + TOPIC_PUB_THREE_LAUNCHER + "/" + cid_deviceId + TOPIC_PUB_FOUR_ACTION;
    }

    /**
     * TV 截图 订阅的前缀
     * @return
     */
    public static String pubTopicTVScreenFront() {
        // Unlike the other fronts this one takes no device id, so the screenshot topic built from
        // it is the same for every device.
        return TOPIC_FIRST + TOPIC_PUB_SECOND + TOPIC_PUB_THREE_TVSCREENSHOT + TOPIC_PUB_FOUR_ACTION;
    }

    /**
     * voiceToMe 发布的Topic
     * @return
     */
    public static String pubVoiceToMeTopic(String cid_deviceId) {
        // Returns a complete topic, not a front: the voiceToMe receive-action segment comes
        // directly after the action segment.
        return TOPIC_FIRST + TOPIC_PUB_SECOND + TOPIC_PUB_THREE_VOICETOME + "/" + cid_deviceId + TOPIC_PUB_FOUR_ACTION + TOPIC_RECEIVE_ACTION_VOICETOME;
    }

    //===================================================================================
    // lwt topic

    /**
     * 手机发送 hiservice Lwt
     * @return
     */
    public static String sendCmdLswTopic(String cid_deviceId) {
        // Last-will topics follow the publish prefix of their service and end with the last-will
        // segment; this string equals pubTopicFront(id) plus that segment, although it is rebuilt
        // here rather than obtained by calling pubTopicFront.
        return TOPIC_FIRST + TOPIC_PUB_SECOND + TOPIC_PUB_THREE_HISERVICE + "/" + cid_deviceId + TOPIC_PUB_FOUR_ACTION + TOPIC_RECEIVE_ACTION_LASTWILL;
    }

    /**
     * 手机发送 voiceToMe Lwt
     * @return
     */
    public static String sendVoiceToMeLswTopic(String cid_deviceId) {
        return TOPIC_FIRST + TOPIC_PUB_SECOND + TOPIC_PUB_THREE_VOICETOME + "/" + cid_deviceId + TOPIC_PUB_FOUR_ACTION + TOPIC_RECEIVE_ACTION_LASTWILL;
    }

    /**
     * 发送Voice  Lwt
     *
     * @return
     */
    public static String sendVoiceLswTopic(String cid_deviceId) {
        // Same shape as the two last-will topics above, with the voice service segment in the
        // third position.
        return TOPIC_FIRST + TOPIC_PUB_SECOND + TOPIC_PUB_THREE_VOICE + "/" + cid_deviceId + TOPIC_PUB_FOUR_ACTION + TOPIC_RECEIVE_ACTION_LASTWILL;
    }

    // pub 发送数据

    /**
     * 发送Voice data topic
     *
     * @return
     */
    public static String sendVoiceDataTopic(String cid_deviceId) {
        // Unlike the other topics with a device id, TOPIC_RECEIVE_DATA stands where the action
        // segment would be, and the voice command segment follows it.
        return TOPIC_FIRST + TOPIC_PUB_SECOND + TOPIC_PUB_THREE_VOICE + "/" + cid_deviceId + TOPIC_RECEIVE_DATA + TOPIC_PUB_FIVE_VOICE;
    }

    /**
     * 按键
     * @return
     */
    public static String sendKeyTopic(String cid_deviceId) {
        // Each send method from here on is one front plus one command constant, so changing a
        // front changes every command topic built on it.
        return pubTopicFront(cid_deviceId) + TOPIC_PUB_FIVE_SEND_KEY;
    }

    /**
     * 游戏控制
     * @param cid_deviceId
     * @return
     */
    public static String sendHsGameControlTopic(String cid_deviceId) {
        // Built on the game front rather than pubTopicFront, so game control lives under the game
        // service segment.
        return pubTopicGameFront(cid_deviceId) + TOPIC_PUB_FIVE_CONTROL;
    }

    /**
     * 按键
     * @return
     */
    public static String sendOverseasKeyTopic(String cid_deviceId) {
        // Same key segment as sendKeyTopic on the overseas remote front, so the two key topics
        // differ only in their service segment.
        return pubOverseasRemoteTopicFront(cid_deviceId) + TOPIC_PUB_FIVE_SEND_KEY;
    }

    /**
     * 语音
     * @return
     */
    public static String sendVoiceTopic(String cid_deviceId) {
        return pubTopicFront(cid_deviceId) + TOPIC_PUB_FIVE_VOICE;
    }

    /**
     * 输入文本
     * @return
     */
    public static String sendInputTopic(String cid_deviceId) {
        return pubTopicFront(cid_deviceId) + TOPIC_PUB_FIVE_INPUT;
    }

    /**
     * 输入文本
     * @return
     */
    public static String sendOverseasInputTopic(String cid_deviceId) {
        return pubOverseasRemoteTopicFront(cid_deviceId) + TOPIC_PUB_FIVE_INPUT;
    }

    /**
     * 发送鼠标
     * @return
     */
    public static String sendOverseasMouseTopic(String cid_deviceId) {
        return pubOverseasRemoteTopicFront(cid_deviceId) + TOPIC_PUB_FIVE_MOUSE;
    }

    /**
     * 请求截图
     * @return
     */
    public static String sendScreenShotTopic(String cid_deviceId) {
        // Per-device screenshot request; sendTVScreenShotTopic uses the same segment without any
        // device id.
        return pubTopicFront(cid_deviceId) + TOPIC_PUB_FIVE_SCREENSHOT;
    }

    /**
     * 亮屏
     * @return
     */
    public static String sendTvScreenOn(String cid_deviceId) {
        return pubTopicFront(cid_deviceId) + TOPIC_PUB_FIVE_SCREEN_ON;
    }


    public static String sendTVScreenShotTopic() {
        // Same screenshot segment as sendScreenShotTopic, but on the front with no device id, so
        // every caller gets the same topic.
        return pubTopicTVScreenFront() + TOPIC_PUB_FIVE_SCREENSHOT;
    }

    /**
     * 修改Tv名称
     * @param cid_deviceId
     * @return
     */
    public static String sendChangeNameTopic(String cid_deviceId) {
        // The rename command exists on two fronts: this one on pubTopicFront, and
        // sendOverseasChangeNameTopic on the overseas platform front.
        return pubTopicFront(cid_deviceId) + TOPIC_PUB_FIVE_CHANGE_TV_NAME;
    }

    public static String sendOverseasChangeNameTopic(String cid_deviceId) {
        return pubOverseasPlatformTopicFront(cid_deviceId) + TOPIC_PUB_FIVE_CHANGE_TV_NAME;
    }

    public static String sendConnectTopic(String cid_deviceId) {
        return pubTopicFront(cid_deviceId) + TOPIC_PUB_FIVE_DEVICE_CONNECT;
    }

    public static String sendOverseasGetChannelListInfoTopic(String cid_deviceId) {
        // Methods down to sendOverseasChangeVolumeTopic all use the overseas platform front, for
        // channel, program, EPG, source list and volume commands.
        return pubOverseasPlatformTopicFront(cid_deviceId) + TOPIC_PUB_FIVE_GET_CHANNEL_LISTINFO;
    }

    public static String sendOverseasGetChannelListTopic(String cid_deviceId) {
        return pubOverseasPlatformTopicFront(cid_deviceId) + TOPIC_PUB_FIVE_GET_CHANNEL_LIST;
    }

    public static String sendOverseasGetCurProgramTopic(String cid_deviceId) {
        return pubOverseasPlatformTopicFront(cid_deviceId) + TOPIC_PUB_FIVE_GET_CUR_PROGRAM;
    }

    public static String sendOverseasGetChannelEpgTopic(String cid_deviceId) {
        return pubOverseasPlatformTopicFront(cid_deviceId) + TOPIC_PUB_FIVE_GET_CHANNEL_EPG;
    }

    public static String sendOverseasGetProgramInfoTopic(String cid_deviceId) {
        return pubOverseasPlatformTopicFront(cid_deviceId) + TOPIC_PUB_FIVE_GET_PROGRAM_INFO;
    }

    public static String sendOverseasGetSourceListTopic(String cid_deviceId) {
        return pubOverseasPlatformTopicFront(cid_deviceId) + TOPIC_PUB_FIVE_GET_SOURCE_LIST;
    }

    public static String sendOverseasGetVolumeTopic(String cid_deviceId) {
        return pubOverseasPlatformTopicFront(cid_deviceId) + TOPIC_PUB_FIVE_GET_VOLUME;
    }

    public static String sendOverseasChangeVolumeTopic(String cid_deviceId) {
        return pubOverseasPlatformTopicFront(cid_deviceId) + TOPIC_PUB_FIVE_CHANGE_VOLUME;
    }

    public static String sendOverseasChangeSourceTopic(String cid_deviceId) {
        // From here to the end every method uses the overseas UI service front, for source and
        // channel switching, apps, time seek, input reset, next and previous, and TV state.
        return pubOverseasUiServiceTopicFront(cid_deviceId) + TOPIC_PUB_FIVE_CHANGE_SOURCE;
    }

    public static String sendOverseasChangeChannelTopic(String cid_deviceId) {
        return pubOverseasUiServiceTopicFront(cid_deviceId) + TOPIC_PUB_FIVE_CHANGE_CHANNEL;
    }

    public static String sendOverseasGetAppVersionTopic(String cid_deviceId) {
        return pubOverseasUiServiceTopicFront(cid_deviceId) + TOPIC_PUB_FIVE_GET_APP_VERSION;
    }

    public static String sendOverseasGetAppListTopic(String cid_deviceId) {
        return pubOverseasUiServiceTopicFront(cid_deviceId) + TOPIC_PUB_FIVE_GET_APPLIST;
    }

    public static String sendOverseasGetAppListIconTopic(String cid_deviceId) {
        return pubOverseasUiServiceTopicFront(cid_deviceId) + TOPIC_PUB_FIVE_GET_APPLIST_ICON;
    }

    public static String sendOverseasUninstallAppTopic(String cid_deviceId) {
        return pubOverseasUiServiceTopicFront(cid_deviceId) + TOPIC_PUB_FIVE_UNINSTALL_APP;
    }

    public static String sendOverseasLaunchAppTopic(String cid_deviceId) {
        return pubOverseasUiServiceTopicFront(cid_deviceId) + TOPIC_PUB_FIVE_LAUNCH_APP;
    }

    public static String sendOverseasTimeSeekTopic(String cid_deviceId) {
        return pubOverseasUiServiceTopicFront(cid_deviceId) + TOPIC_PUB_FIVE_TIMESEEK;
    }

    public static String sendOverseasResetIqqiInputTopic(String cid_deviceId) {
        return pubOverseasUiServiceTopicFront(cid_deviceId) + TOPIC_PUB_FIVE_RESET_IQQI_INPUT;
    }

    public static String sendOverseasDefaultNextTopic(String cid_deviceId) {
        return pubOverseasUiServiceTopicFront(cid_deviceId) + TOPIC_PUB_FIVE_DEFAULT_NEXT;
    }

    public static String sendOverseasDefaultPreviousTopic(String cid_deviceId) {
        return pubOverseasUiServiceTopicFront(cid_deviceId) + TOPIC_PUB_FIVE_DEFAULT_PREVIOUS;
    }

    public static String sendOverseasGetTvStateTopic(String cid_deviceId) {
        return pubOverseasUiServiceTopicFront(cid_deviceId) + TOPIC_PUB_FIVE_GET_TV_STATE;
    }

}

/*
 * Holds the topic path fragments used to build MQTT topics for publishing and to recognise
 * incoming ones. Every value starts with '/', so fragments join by plain concatenation. They also
 * compare directly with the '/'-prefixed fields that MqttCmdConnectCallback.messageArrived
 * rebuilds from a split topic, which reaches them through a static import.
 */
package com.zalmevik.ms.promqtt;

/**
 * The fields are public static but not final, so an assignment anywhere changes what both
 * publishing and the receive-side comparisons use.
 */
public class MqttTopicAll {

    /*pub 主题*/
    /*第一级*/
    public static String TOPIC_FIRST="/remoteapp";

    /*第二级*/
    public static String TOPIC_PUB_SECOND = "/tv";
    public static String TOPIC_PUB_OVERSEA_THREE_SERVICE = "/remote_service";


    public static String TOPIC_SUB_SECOND_VOICETOME = "/mobile_voicetome";

    /*第三级*/

    public static String TOPIC_PUB_THREE_HISERVICE = "/hiservice_cmd";
    public static String TOPIC_PUB_THREE_VOICE = "/hiservice_voicedata";
    public static String TOPIC_PUB_THREE_VOICETOME = "/hiservice_voicetome";
    /**
     * Compared with topicThree inside a /broadcast topic to select the binary screenshot parser.
     */
    public static String TOPIC_PUB_THREE_TVSCREENSHOT="/AIVirtualAssistant";


    /**
     * These hold the same text as TOPIC_RECEIVE_PLATFORMSERVICE and TOPIC_RECEIVE_UISERVICE, so
     * one service name serves both directions.
     */
    public static String TOPIC_PUB_THREE_PLATFORMSERVICE = "/platform_service";
    public static String TOPIC_PUB_THREE_UISERVICE = "/ui_service";


    /*第四级*/
    public static String TOPIC_PUB_FOUR_ACTION = "/actions";
    public static String TOPIC_PUB_THREE_HSGAME = "/hsgameservice_cmd";
    public static String TOPIC_PUB_THREE_LAUNCHER = "/launcher";

    /*第五级*/
    public static String TOPIC_PUB_FIVE_VOICE = "/voice";
    public static String TOPIC_PUB_FIVE_SCREENSHOT = "/screenshot";
    public static String TOPIC_PUB_FIVE_DEVICE_CONNECT = "/deviceconnect";
    public static String TOPIC_PUB_FIVE_CONTROL = "/control";
    public static String TOPIC_PUB_FIVE_INPUT = "/input";
    public static String TOPIC_PUB_FIVE_TIMESEEK = "/timeseek";
    public static String TOPIC_PUB_FIVE_CHANGE_TV_NAME = "/changetvname";
    public static String TOPIC_PUB_FIVE_RESET_IQQI_INPUT = "/resetiqqiinput";
    public static String TOPIC_PUB_FIVE_DEFAULT_NEXT = "/defaultnext";
    public static String TOPIC_PUB_FIVE_DEFAULT_PREVIOUS = "/defaultprevious";
    public static String TOPIC_PUB_FIVE_MOUSE = "/mouse";//鼠标事件


    /**
     * These request names are also compared with topicFive of /data replies in the ui_service
     * handler, so a reply is recognised by the request it answers.
     */
    public static String TOPIC_PUB_FIVE_GET_APP_VERSION = "/appversion";
    public static String TOPIC_PUB_FIVE_GET_APPLIST = "/applist";
    public static String TOPIC_PUB_FIVE_GET_APPLIST_ICON = "/applisticon";
    public static String TOPIC_PUB_FIVE_LAUNCH_APP="/launchapp";
    public static String TOPIC_PUB_FIVE_UNINSTALL_APP="/uninstallapp";
    public static String TOPIC_PUB_FIVE_GET_SOURCE_LIST = "/sourcelist";
    public static String TOPIC_PUB_FIVE_CHANGE_SOURCE = "/changesource";
    public static String TOPIC_PUB_FIVE_CHANGE_CHANNEL = "/changechannel";
    public static String TOPIC_PUB_FIVE_CHANGE_VOLUME = "/changevolume";
    public static String TOPIC_PUB_FIVE_SEND_KEY = "/sendkey";


    /**
     * Also compared with topicFive of /data replies in the platform_service handler, each mapped
     * to its own InfoPlatform code.
     */
    public static String TOPIC_PUB_FIVE_GET_CHANNEL_LISTINFO = "/getchannellistinfo";
    public static String TOPIC_PUB_FIVE_GET_CHANNEL_LIST = "/channellist";
    public static String TOPIC_PUB_FIVE_GET_CHANNEL_EPG = "/channelepg";
    public static String TOPIC_PUB_FIVE_GET_PROGRAM_INFO = "/programinfo";
    public static String TOPIC_PUB_FIVE_GET_CUR_PROGRAM = "/curallprogram";
    public static String TOPIC_PUB_FIVE_GET_VOLUME = "/getvolume";
    public static String TOPIC_PUB_FIVE_GET_TV_STATE = "/gettvstate";
    public static String TOPIC_PUB_FIVE_SCREEN_ON = "/tvscreenstate";

    /*订阅主题*/
    /*第一级*/
    public static String TOPIC_SUB_SECOND = "/mobile";
    /**
     * Has the same text as TOPIC_RECEIVE_BROADCAST.
     */
    public static String TOPIC_SUB_THREE_BROADCAST = "/broadcast";

    /*第二级 订阅*/
    public static String TOPIC_RECEIVE_APPNAME = "/hiservice";
    /**
     * These are compared with topicThree. TOPIC_RECEIVE_BROADCAST alone is compared with
     * topicSecond, one field earlier, despite the shared heading.
     */
    public static String TOPIC_RECEIVE_PLATFORMSERVICE = "/platform_service";
    public static String TOPIC_RECEIVE_BROADCAST = "/broadcast";
    public static String TOPIC_RECEIVE_UISERVICE = "/ui_service";


    /*第三级 订阅*/
    public static String TOPIC_RECEIVE_ACTIONS = "/actions";
    /**
     * Compared with topicFour. /state is acted on only for broadcast ui_service topics.
     */
    public static String TOPIC_RECEIVE_STATE = "/state";
    public static String TOPIC_RECEIVE_DATA = "/data";

    /*第四级 订阅*/
    public static String TOPIC_RECEIVE_ACTION_CHANGE_TV_NAME="/changetvname";
    /**
     * Compared with the last field of a hiservice topic, not with a fixed position.
     */
    public static String TOPIC_RECEIVE_ACTION_VOICE="/voice";
    public static String TOPIC_RECEIVE_ACTION_INPUT="/input";
    public static String TOPIC_RECEIVE_ACTION_TSHIFT="/tshift";
    public static String TOPIC_RECEIVE_ACTION_MEDIADLNA="/mediadlna";
    public static String TOPIC_RECEIVE_ACTION_MEDIADMP="/mediadmp";
    public static String TOPIC_RECEIVE_ACTION_LASTWILL="/lastwill";
    public static String TOPIC_RECEIVE_ACTION_LIVETV="/livetv";
    public static String TOPIC_RECEIVE_ACTION_APP="/app";
    public static String TOPIC_RECEIVE_ACTION_SOURCESWITCH="/sourceswitch";
    public static String TOPIC_RECEIVE_ACTION_AMPLIFIER="/amplifier";
    /**
     * Both of these lead to the StrInterface callback, as strState and fakeState respectively.
     */
    public static String TOPIC_RECEIVE_ACTION_STR_STATE="/strState";
    public static String TOPIC_RECEIVE_ACTION_FAKE_STATE="/fakeStandby";

    /**
     * Broadcast platform_service action names, compared with topicFive.
     */
    public static String TOPIC_RECEIVE_ACTION_CHANNELVERCHANGE="/channelverchange";
    public static String TOPIC_RECEIVE_ACTION_SOURCEINSERT="/sourceinsert";
    public static String TOPIC_RECEIVE_ACTION_VKBINVOKE="/vkbinvoke";
    public static String TOPIC_RECEIVE_ACTION_VOLUMECHANGE="/volumechange";
    public static String TOPIC_TVSLEEP="/tvsleep";
    public static String TOPIC_RECEIVE_ACTION_BROWERLAUNCH="/browserlaunch";

    /**
     * Broadcast ui_service action names. The three remote_* values all lead to the same event.
     */
    public static String TOPIC_RECEIVE_ACTION_APPLISTCHANGE="/applistverchange";
    public static String TOPIC_RECEIVE_ACTION_SOURCECHANGE="/sourcechange";
    public static String TOPIC_RECEIVE_ACTION_REMOTE_EPG="/remote_epg";
    public static String TOPIC_RECEIVE_ACTION_REMOTE_LAUNCHER="/remote_launcher";
    public static String TOPIC_RECEIVE_ACTION_REMOTE_SETTING="/remote_setting";
    /**
     * Compared with topicFive under /data of a direct ui_service reply, not a broadcast.
     */
    public static String TOPIC_RECEIVE_AVSSTATE="/avsstate";
    public static String TOPIC_RECEIVE_ACTION_INITSUCCESS="/initsuccess";



    /**
     * Has the same text as TOPIC_PUB_FIVE_SCREENSHOT. As the last field of a hiservice topic, its
     * payload is either the text FAILED or raw image bytes.
     */
    public static String TOPIC_RECEIVE_ACTION_SCREENSHOT="/screenshot";

    public static String TOPIC_RECEIVE_ACTION_VOICETOME="/voicetome";
    public static String TOPIC_RECEIVE_ACTION_VOICETOMEPARA="/voicetomepara";

}

/*
 * Integer message codes, all in the 4000 range, that the device service's Handler switches on to
 * choose an action; each value must stay distinct so the switch cases stay apart.
 */
package com.zalmevik.hiphone.webappbase.device;

public class Config {
    /** 发现设备 */
    public static final int FIND_DEVICE_START = 4000;

    /** 连接成功 */
    public static final int DEVICECONNECTSUCCESS = 4006;

    /** 设备断开 */
    public static final int DEVICEDISCONNECT = 4007;

    /** dlna初始化 */
    public static final int DLNA_INIT = 4008;
    /** 带联的设备断开_需要toast提示 */
    public static final int TOAST_DEVICESIDCONNECT = 4013;

    /** 连接超时提示 */
    public static final int DEVICE_CONNECT_TIME_OUT = 4020;
}

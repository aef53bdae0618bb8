/*
 * Static helpers that turn TV program-guide and key requests into calls on the shared
 * HppDeviceInterface singleton. The guide methods pass the caller-built text command through
 * unchanged with message type 4 and return nothing. Replies such as GET_CHANNEL_TOTAL or
 * GET_CHANNEL_LIST are handled by the receive callback that HppDeviceInterface registers in
 * padInit. While no transport is connected, every send here does nothing.
 */
package com.zalmevik.ms.interfaces.protocol;

import com.zalmevik.ms.deviceinfo.HisenseDevice;

public class HisenseDataInterface {
    //获取电视节目版本
    public static void getEPGVersion(HisenseDevice device,String param) {
        HppDeviceInterface hppDeviceInterface = HppDeviceInterface.getHppInterface();
        hppDeviceInterface.sendMessageToTransport(device,4,param);
    }

    //获取电视节目数量
    public static void getEPGCount(HisenseDevice device,String param) {
        HppDeviceInterface hppDeviceInterface = HppDeviceInterface.getHppInterface();
        hppDeviceInterface.sendMessageToTransport(device,4,param);
    }

    //获取电视节目列表
    public static void getEPGList(HisenseDevice device, int from, int to,String param) {
        HppDeviceInterface hppDeviceInterface = HppDeviceInterface.getHppInterface();
        hppDeviceInterface.sendMessageToTransport(device,4,param);
    }

    //获取电视当前播放节目信号
    public static void getCurrentChannel(HisenseDevice device,String param) {
        HppDeviceInterface hppDeviceInterface = HppDeviceInterface.getHppInterface();
        hppDeviceInterface.sendMessageToTransport(device,4,param);
    }
    //send play epg by number
    public static void sendEpgChannel(HisenseDevice device, String number) {
        HppDeviceInterface hppDeviceInterface = HppDeviceInterface.getHppInterface();
        // The command word and its argument are joined with a dollar sign, so number "12" is sent
        // as PLAY_CHANNEL$12.
        String param = "PLAY_CHANNEL" + "$" + number;
        hppDeviceInterface.sendMessageToTransport(device,4,param);
    }


    /*
     * send key by binary protocol!
     */
    public static void sendKey(HisenseDevice device, int mode, String key, int count) {
        // Keys take a different route from the guide methods: mode becomes the client id and count
        // becomes the repeat count in HppDeviceInterface.sendKey.
        HppDeviceInterface.getHppInterface().sendKey(device, mode, key, count);
    }
}

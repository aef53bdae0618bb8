/*
 * Wraps a device interface singleton's voice-recognition and speech calls, plus a device manager's
 * list of found TVs, behind one lazily created object. Callers register a SmartJuCallBack and then
 * call initRecord, which hooks the internal relay listener into the device interface before
 * initialising it. Recognition results, errors and volume levels then flow back through that
 * listener to the registered callback. Recording and speaking calls pass straight through, and
 * getDeviceList copies the found devices into SmartJuDevice snapshots.
 */
package com.zalmevik.ms.fly2tv;

import com.zalmevik.ms.Utils.MsConfig;
import com.zalmevik.ms.deviceinfo.HisenseDevice;
import com.zalmevik.ms.interfaces.HisenseDeviceInterface;
import com.zalmevik.ms.interfaces.HisenseDeviceManager;
import com.zalmevik.ms.interfaces.HisenseMultiScreenRegister;
import com.zalmevik.ms.interfaces.base.MoblieVoiceInterface;

import java.util.ArrayList;

public class SmartJu {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static SmartJu mInstance;
    /**
     * Set by setSmartJuCallBack and may be null, in which case every event relayed below is
     * dropped.
     */
    private SmartJuCallBack mCallBack;
    /**
     * Registered with the device interface by initRecord; each method relays one event unchanged
     * to mCallBack when one is set, so events that arrive before setSmartJuCallBack are lost.
     */
    private MoblieVoiceInterface.CallBack callBackDown = new MoblieVoiceInterface.CallBack() {

      
        @Override
        public void RecognizeErro(int erro) {
            if (mCallBack != null) {
                mCallBack.RecognizeError(erro);
            }
        }


        @Override
        public void VoiceVolume(int vol) {
            if (mCallBack != null) {
                mCallBack.VoiceVolume(vol);
            }
        }


        @Override
        public void RecognizeResult(String result) {
            if (mCallBack != null) {
                mCallBack.RecognizeResult(result);
            }
        }
    
    };

    public static SmartJu getInstance() {
        if(mInstance == null){
            mInstance = new SmartJu();
        }
        return mInstance;
    }
    
    public interface SmartJuCallBack{
        public void RecognizeResult(String result);
        public void RecognizeError(int error);
        public void VoiceVolume(int volume);
    }
    
    /**
     * An inner, non-static class, so each instance belongs to a SmartJu; getDeviceList fills in
     * one per found device.
     */
    public class SmartJuDevice{
        private String ip;
        private String name;
        private String mac;
        private String uuid;
        
        public void setUUID(String uuid) {
            this.uuid = uuid;
        }
        public String getUUID() {
            return uuid;
        }
        public void setIp(String ip) {
            this.ip = ip;
        }
        public void setName(String name) {
            this.name = name;
        }
        public void setMac(String mac) {
            this.mac = mac;
        }
        
        public String getIp() {
            return ip;
        }
        public String getMac() {
            return mac;
        }
        public String getName() {
            return name;
        }
        
        /**
         * Lists only ip and name; mac and uuid are left out.
         */
        @Override
        public String toString() {
            return "{ip : '" + ip + "', name : '" + name + "'}";
        }
        
    }
    
    /**
     * @param config the device id the recognizer reports; engine and speech start and end limits
     *               are MobileVoice's own defaults, and no accent is given
     */
    public void initRecord(String config){
        // Registers the relay listener first, so recognizer events have a receiver once recording
        // is initialised.
        HisenseDeviceInterface.getInstance().setMobileVoiceCallBack(callBackDown);
        // Always passes the engine constant from MsConfig, the caller's config string, 20000 for
        // both limits and null as the last argument; the caller can change none of these except
        // config.
        HisenseDeviceInterface.getInstance().initRecord(HisenseMultiScreenRegister.getContext(),
                MsConfig.VOICE_ENGINE_IFLYTEK, config, 20000, 20000, null);
    }

    public void startSpeaking(String order){
        HisenseDeviceInterface.getInstance().startSpeaking(order);
    }

    public void stopSpeaking(){
        HisenseDeviceInterface.getInstance().stopSpeaking();
    }
    
    public void pauseSpeaking(){
        HisenseDeviceInterface.getInstance().pauseSpeaking();
    }
    
    public void resumeSpeaking(){
        HisenseDeviceInterface.getInstance().resumeSpeaking();
    }
    
    public void unInitRecord(){
        HisenseDeviceInterface.getInstance().unInitRecord();
    }
    
    public void setSmartJuCallBack(SmartJuCallBack callBack){
        this.mCallBack = callBack;
    }
    
    public void startRecord(){
        HisenseDeviceInterface.getInstance().startRecord();
    }
    
    public void stopRecord(){
        HisenseDeviceInterface.getInstance().stopRecord();
    }
    
    /**
     * The TVs the multiscreen SDK has found (HisenseDeviceManager). Its list is rebuilt by the
     * search threads, so it is read by index, as HisenseDeviceList reads it.
     */
    public ArrayList<SmartJuDevice> getDeviceList(){
        // Builds a fresh list on every call, so later changes to the manager's list do not reach
        // copies already returned.
        ArrayList<SmartJuDevice> list = new ArrayList<SmartJuDevice>();
        ArrayList<HisenseDevice> found = HisenseDeviceManager.getInstance().getDeviceList();
        for (int h = 0; h < found.size(); ++h) {
            HisenseDevice device = found.get(h);
            SmartJuDevice smartJuDevice = new SmartJuDevice();
            smartJuDevice.setIp(device.getIp());
            smartJuDevice.setName(device.getName());
            smartJuDevice.setMac(device.getMac());
            // The device id becomes the UUID.
            smartJuDevice.setUUID(device.getDevicID());
            list.add(smartJuDevice);
        }
        return list;
    }
    
    public void cancelRecoganize(){
        HisenseDeviceInterface.getInstance().cancelRecord();
    }
}

package com.zalmevik.ms.fly2tv;

import com.zalmevik.ms.interfaces.HisenseDeviceInterface;
import com.zalmevik.ms.interfaces.base.MoblieVoiceInterface;

import java.util.ArrayList;

public class SmartJu {

    private static SmartJu mInstance;
    private SmartJuCallBack mCallBack;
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
        
        @Override
        public String toString() {
            return "{ip : '" + ip + "', name : '" + name + "'}";
        }
        
    }
    
    public void initRecord(String config){
        HisenseDeviceInterface.getInstance().setMobileVoiceCallBack(callBackDown);
    }

    public void startSpeaking(String order){

    }

    public void stopSpeaking(){

    }
    
    public void pauseSpeaking(){

    }
    
    public void resumeSpeaking(){

    }
    
    public void unInitRecord(){

    }
    
    public void setSmartJuCallBack(SmartJuCallBack callBack){
        this.mCallBack = callBack;
    }
    
    public void startRecord(){

    }
    
    public void stopRecord(){

    }
    
    public ArrayList<SmartJuDevice> getDeviceList(){
        ArrayList<SmartJuDevice> list = new ArrayList<SmartJuDevice>();
        return list;
    }
    
    public void cancelRecoganize(){
        
    }
}

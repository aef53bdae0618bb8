package com.keylab.hispeech.speech;

/**
 * Stands in for the keylab speech SDK's recognition settings (the SDK is not served): keeps what
 * MobileVoice sets.
 */
public class SpeechConfig {
    private String accent;
    private boolean audioOpus;
    private String codec;
    private String deviceId;
    private int engineType;
    private String language;
    private String micType;
    private String resultMod;
    private int sampleRate;
    private int vadBos;
    private int vadEos;

    public void setAccent(String accent) { this.accent = accent; }
    public void setAudioOpus(boolean audioOpus) { this.audioOpus = audioOpus; }
    public void setCodec(String codec) { this.codec = codec; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public void setEngineType(int engineType) { this.engineType = engineType; }
    public void setLanguage(String language) { this.language = language; }
    public void setMicType(String micType) { this.micType = micType; }
    public void setResultMod(String resultMod) { this.resultMod = resultMod; }
    public void setSampleRate(int sampleRate) { this.sampleRate = sampleRate; }
    public void setVadBos(int vadBos) { this.vadBos = vadBos; }
    public void setVadEos(int vadEos) { this.vadEos = vadEos; }
}

/*
 * Declares speaking control (start, stop, pause, resume) and recording set up by initRecord and
 * released by unInitRecord, with recognition text, int error codes and voice volume reported
 * through the CallBack.
 */
package com.zalmevik.ms.interfaces.base;

import android.content.Context;

public interface MoblieVoiceInterface {
	public interface CallBack{
		public void RecognizeResult(String result);
		public void RecognizeErro(int erro);
		public void VoiceVolume(int voiceVolume);
	}
	
	public boolean startSpeaking(String content);
	public boolean stopSpeaking();
	public boolean pauseSpeaking();
	public boolean resumeSpeaking();
	
	public boolean initRecord(Context ctx, int appId, String appKey,
			int language, int punctuation, String speech_reuslt);
	public boolean unInitRecord();
	public boolean startRecord();
	public boolean stopRecord();
	public boolean cancelRecord();
	
	public void setMobileVoiceCallBack(CallBack callBack);
}

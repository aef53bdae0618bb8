/*
 * Declares connecting and disconnecting voice audio, starting and closing voice and translation,
 * and sending raw voice bytes. Connection, start, close and recording events are reported through
 * the CallBack set by setVoiceCallBack.
 */
package com.zalmevik.ms.interfaces.base;

public interface VoiceInterface {
	public interface CallBack{
		public void voiceConnectSuccess();
		public void voiceConnectfailed();
		public void voiceConnectionLost();
		/**
		 * The int passed here carries a send interval; no unit is declared for it.
		 */
		public void voiceStarted(int sendVoiceInterval);	
		public void voiceClosed();
		public void voiceRecognitionStarted();
		public void voiceRecordFailed();
	}
	/**
	 * Connect Voice Audio
	 * */
	public boolean connectVoice();
	/**
	 * disConnect Voice
	 * */
	public boolean disConnectVoice();
	
	/**
	 * Start Voice Audio
	 * */
	public boolean startVoice();
	
	/**
	 * close Voice
	 * */
	public boolean closeVoice();
	
	/**
	 * translate
	 * */
	public boolean startTranslate();
	
	/**
	 * close translate
	 * */
	public boolean closeTranslate();
	
	public boolean sendVoiceData(byte[] voicedata);
	
	public void setVoiceCallBack(CallBack callBack);
}

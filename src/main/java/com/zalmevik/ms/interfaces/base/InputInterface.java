package com.zalmevik.ms.interfaces.base;

/**
 * Covers text input, the TV name and touch or sensor commands, with a CallBack for input events.
 */
public interface InputInterface {
	public interface CallBack{
		public void inputDisconectCallBack();
		public void inputContentCallBack(String result);
		public void inputChangeTvNameCallBack(String result);
	}
	/**
	 * start input
	 * */
	public boolean startInput();
	
	/**
	 * close input
	 * */
	public boolean closeInput();
	
	/**
	 * get the content on tv
	 * */
	public boolean getTvContent();
	
	/**
	 * send content on mobile
	 * */
	public boolean sendContent(String content);
	
	/**
	 * commit the edited content to tv
	 * */
	public boolean commitInput();
	
	public boolean startSendConnect(String ip);
	public boolean startSendDisConnect();
	public boolean changeTVName(String name);
	public boolean startBeat();
	
	//multipoint touch
	public boolean sendTouchCmd(int eventType,int fingerId,int xcrood,int ycrood);
	public boolean sendSensorCmd(int sensortype,int xCrood,int yCrood,int zCrood);
	
	public void setInputCallBack(CallBack callBack);	
}

/*
 * Turns high-level device commands into fixed command strings and hands them to a handler on its
 * own background thread. Keys go to the key queue, channel and EPG queries take the op path with a
 * fixed op name, voice start and stop go to the voice queue, and the rest go to the delayed input
 * queue. Methods return true once the request is posted; only the null or empty checks return
 * false.
 */
package com.zalmevik.ms.managers;

import android.os.HandlerThread;
import android.os.Message;

import com.zalmevik.ms.deviceinfo.HisenseDevice;
import com.zalmevik.ms.interfaces.HisenseDeviceManager;

public class SendKeyManager {

	private static SendKeyManager instance;
	private SendKeyControlHandler sendKeyPlayControl;
	private HisenseDevice currentDevice;

	/**
	 * Binds the handler to a dedicated looper thread so every send runs off the caller's thread in
	 * post order; handleMessage is empty, so only posted runnables do work.
	 */
	private SendKeyManager() {
		HandlerThread thread = new HandlerThread("MultiScreenThread");
		thread.start();
		sendKeyPlayControl = new SendKeyControlHandler(thread.getLooper()) {
			public void handleMessage(Message msg) {
			}
		};
	}

	/**
	 * Lazily creates the instance under the class lock; the first call starts the background
	 * thread.
	 */
	public static SendKeyManager getInstance() {
		synchronized (SendKeyManager.class) {
			if (instance == null) {
				instance = new SendKeyManager();
			}
		}
		return instance;
	}

	public boolean sendCmd(String keyCode, int keyMode,
			HisenseDevice currentDevice) {
		this.currentDevice = currentDevice;
		// A null or empty key code is rejected before anything is queued, but the device has
		// already been stored.
		if (keyCode == null || "".equals(keyCode)) {
			return false;
		}
		sendKeyPlayControl.sendKeyCode(keyCode, this.currentDevice, keyMode);
		return true;
	}

	public boolean getEpgVersion(HisenseDevice currentDevice) {
		this.currentDevice = currentDevice;
		sendKeyPlayControl.getTVEPGversion("GET_CHANNEL_VERSION",
				this.currentDevice);
		return true;
	}

	public boolean getEpgCount(HisenseDevice currentDevice) {
		this.currentDevice = currentDevice;
		sendKeyPlayControl.getTVEpgCount("GET_CHANNEL_TOTAL", this.currentDevice);
		return true;
	}

	public boolean getCurrentChannel(HisenseDevice currentDevice) {
		this.currentDevice = currentDevice;
		sendKeyPlayControl.getCurrentChannel("GET_CURRENT_CHANNEL", this.currentDevice);
		return true;
	}

	public boolean getEpgList(HisenseDevice currentDevice) {
		this.currentDevice = currentDevice;
		sendKeyPlayControl.getTVEpgListInfo("GET_CHANNEL_LIST", this.currentDevice);
		return true;
	}

	public boolean sendEpgChannel(String channel, HisenseDevice currentDevice) {
		this.currentDevice = currentDevice;
		sendKeyPlayControl.sendEpgChannel(channel, this.currentDevice);
		return true;
	}

	public boolean startInput(HisenseDevice currentDevice) {
		this.currentDevice = currentDevice;
		// Input-method commands share the delayed input queue, so they reach the device in call
		// order along with any content or connect strings.
		sendKeyPlayControl.sendInputValue("START_INPUT_METHOD", this.currentDevice);
		return true;
	}

	public boolean getTVContent(HisenseDevice currentDevice) {
		this.currentDevice = currentDevice;
		sendKeyPlayControl.sendInputValue("GET_TV_CONTENT", this.currentDevice);
		return true;
	}

	public boolean closeInput(HisenseDevice currentDevice) {
		this.currentDevice = currentDevice;
		sendKeyPlayControl.sendInputValue("CLOSE_INPUT_METHOD", this.currentDevice);
		return true;
	}

	public boolean commitInput(HisenseDevice currentDevice) {
		this.currentDevice = currentDevice;
		sendKeyPlayControl.sendInputValue("COMMIT_INPUT_METHOD", this.currentDevice);
		return true;
	}

	public boolean startBeat(HisenseDevice currentDevice) {
		this.currentDevice = currentDevice;
		sendKeyPlayControl.sendInputValue("TICK_INPUT_METHOD", this.currentDevice);
		return true;
	}

	public boolean sendContent(String value, HisenseDevice currentDevice) {
		this.currentDevice = currentDevice;
		// The value follows a '$' separator, e.g. "abc" gives "SEND_EDIT_CONTENT$abc"; a null
		// value gives the text "null" after it.
		String content = "SEND_EDIT_CONTENT$" + value;
		sendKeyPlayControl.sendInputValue(content, this.currentDevice);
		return true;
	}

	public boolean sendConnect(String value, HisenseDevice currentDevice) {
		this.currentDevice = currentDevice;
		String connect = "SEND_DEVICE_CONNECT$" + value;
		sendKeyPlayControl.sendInputValue(connect, this.currentDevice);
		return true;
	}

	public boolean changeTVName(String value, HisenseDevice currentDevice) {
		this.currentDevice = currentDevice;
		String connect = "SEND_CHANGE_TVNAME$" + value;
		sendKeyPlayControl.sendInputValue(connect, this.currentDevice);
		return true;
	}

	public boolean getTVSupport(HisenseDevice currentDevice) {
		// Unlike the other methods, this refuses a null device and leaves the stored device
		// unchanged.
		if (currentDevice == null) {
			return false;
		}
		sendKeyPlayControl.sendInputValue("GET_TV_SUPPORT", currentDevice);
		return true;
	}

	public boolean startVoice(HisenseDevice currentDevice) {
		// Voice commands use their own queue, so they are not held by the 30 ms input delay.
		this.currentDevice = currentDevice;
		sendKeyPlayControl.sendVoiceValue("START_VOICE_CONTROL",
				this.currentDevice);
		return true;
	}

	public boolean closeVoice(HisenseDevice currentDevice) {
		this.currentDevice = currentDevice;
		sendKeyPlayControl.sendVoiceValue("CLOSE_VOICE_CONTROL",
				this.currentDevice);
		return true;
	}

	public boolean getTVAbility() {

		// Takes the global manager's current device instead of an argument, and stores it even
		// when it is null.
		currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();

		if (currentDevice == null) {
			return false;
		}
		sendKeyPlayControl.sendInputValue("GET_TV_ABILITY", currentDevice);
		return true;
	}

	public boolean sendDisConnect(HisenseDevice currentDevice) {
		this.currentDevice = currentDevice;
		sendKeyPlayControl.sendInputValue("SEND_DEVICE_DISCONNECT",
				this.currentDevice);
		return true;
	}
}

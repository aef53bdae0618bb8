/*
 * Runs requests to a device on the handler's looper thread. Callers store the target device in a
 * shared field and then either queue a string in one of three locked lists or pass an op value,
 * and post a runnable. Each list runnable drains its whole list in arrival order and sends every
 * string with its own type code: 1 for keys, 2 for input, 3 for voice. Op requests go through
 * postWithOp.
 */
package com.zalmevik.ms.managers;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalmevik.ms.deviceinfo.HisenseDevice;
import com.zalmevik.ms.interfaces.protocol.HisenseDataInterface;

import java.util.ArrayList;

public class SendKeyControlHandler extends Handler {

	private HisenseDevice mCurrentDevice;
	/**
	 * Pending key strings, guarded by locking the list itself because callers add on their own
	 * thread while the runnable removes on the looper.
	 */
	private ArrayList<String> mKeys = new ArrayList<String>();
	private ArrayList<String> mInput = new ArrayList<String>();
	private ArrayList<String> mVoice = new ArrayList<String>();
	private String mOpValue;

	/**
	 * Read when each key is sent, so every key uses the value from the most recent sendKeyCode
	 * call.
	 */
	private int mKeyMode;

	public SendKeyControlHandler() {
	}

	public SendKeyControlHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
	}

	/**
	 * Removes one item at a time and releases the lock before each send, so new keys can be queued
	 * meanwhile; when the runnable was posted several times, the later runs find the list empty
	 * and exit at once.
	 */
	private Runnable sendKeyRunnable = new Runnable() {
		public void run() {
			while (true) {
				String key;
				synchronized (mKeys) {
					if (mKeys.isEmpty()) {
						break;
					}
					key = mKeys.remove(0);
				}
				HisenseDataInterface.sendKey(mCurrentDevice, 1, key,
						mKeyMode);
			}
		}
	};

	private Runnable inputRunnable = new Runnable() {
		public void run() {
			while (true) {
				String value;
				synchronized (mInput) {
					if (mInput.isEmpty()) {
						break;
					}
					value = mInput.remove(0);
				}
				HisenseDataInterface.sendKey(mCurrentDevice, 2, value,
						0);
			}
		}
	};

	/**
	 * mOpValue is set by postWithOp just before this runs, so each request keeps its own value.
	 */
	private Runnable channelRunnable = new Runnable() {

		@Override
		public void run() {
			HisenseDataInterface.getCurrentChannel(mCurrentDevice, mOpValue);
		}
	};

	private Runnable getEPGVersionThread = new Runnable() {

		@Override
		public void run() {
			HisenseDataInterface.getEPGVersion(mCurrentDevice, mOpValue);
		}
	};

	private Runnable getEpgInfoThread = new Runnable() {

		@Override
		public void run() {
			// Asks for the EPG list with both numeric arguments fixed at 0.
			HisenseDataInterface.getEPGList(mCurrentDevice, 0, 0, mOpValue);
		}
	};

	private Runnable getEpgCountThread = new Runnable() {

		@Override
		public void run() {
			HisenseDataInterface.getEPGCount(mCurrentDevice, mOpValue);
		}
	};

	private Runnable epgChannelRunnable = new Runnable() {
		@Override
		public void run() {
			HisenseDataInterface.sendEpgChannel(mCurrentDevice, mOpValue);
		}
	};

	/**
	 * Same drain loop as the key list, sending with type 3 and mode 0.
	 */
	private Runnable voiceRunnable = new Runnable() {
		public void run() {
			while (true) {
				String value;
				synchronized (mVoice) {
					if (mVoice.isEmpty()) {
						break;
					}
					value = mVoice.remove(0);
				}
				HisenseDataInterface.sendKey(mCurrentDevice, 3, value,
						0);
			}
		}
	};

	public void sendKeyCode(String key, HisenseDevice currentDevice, int keyMode) {
		mCurrentDevice = currentDevice;
		synchronized (mKeys) {
			mKeys.add(key);
		}
		mKeyMode = keyMode;
		post(sendKeyRunnable);

	}

	void sendInputValue(String value, HisenseDevice currentDevice) {
		mCurrentDevice = currentDevice;
		synchronized (mInput) {
			mInput.add(value);
		}
		// Delayed by 30 ms, so values added before the first pending run fires are all sent by it
		// in one pass.
		postDelayed(inputRunnable, 30);
	}

	public void getCurrentChannel(String op, HisenseDevice currentDevice) {
		mCurrentDevice = currentDevice;
		postWithOp(op, channelRunnable);
	}

	public void getTVEPGversion(String op, HisenseDevice currentDevice) {
		mCurrentDevice = currentDevice;
		postWithOp(op, getEPGVersionThread);
	}

	public void getTVEpgListInfo(String op, HisenseDevice currentDevice) {
		mCurrentDevice = currentDevice;
		postWithOp(op, getEpgInfoThread);
	}

	public void getTVEpgCount(String op, HisenseDevice currentDevice) {
		mCurrentDevice = currentDevice;
		postWithOp(op, getEpgCountThread);
	}

	public void sendEpgChannel(String value, HisenseDevice currentDevice) {
		mCurrentDevice = currentDevice;
		postWithOp(value, epgChannelRunnable);
	}

	/**
	 * Posts the runnable with the op value of this request, set when it runs.
	 */
	private void postWithOp(final String op, final Runnable runnable) {
		post(new Runnable() {
			@Override
			public void run() {
				mOpValue = op;
				runnable.run();
			}
		});
	}

	public void sendVoiceValue(String value, HisenseDevice currentDevice) {
		mCurrentDevice = currentDevice;
		synchronized (mVoice) {
			mVoice.add(value);
		}
		post(voiceRunnable);
	}
}

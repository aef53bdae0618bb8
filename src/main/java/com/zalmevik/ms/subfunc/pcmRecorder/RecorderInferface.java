/*
 * Static front end that keeps one active PcmRecorder. init stores the listener, and startRecord
 * builds and starts a fresh recorder thread unless recording is already marked started or no
 * listener is set. stopRecord stops the current recorder.
 */
package com.zalmevik.ms.subfunc.pcmRecorder;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

public class RecorderInferface {


 	private static PcmRecorder mRecorder = null;
	private static ArrayList<SoftReference<PcmRecorder>> mRecorderRefs = new ArrayList<SoftReference<PcmRecorder>>();
	private static final int mSampleRate = 16000;
	private static final int recordInterval = 150;// 每次发音频包的间隔时间ms
	/**
	 * Returns to -1 only through stopRecord, so a recorder thread that ends by itself still blocks
	 * startRecord until stopRecord is called.
	 */
	private static int mState = -1;// stop
	private static  PcmRecorder.PcmRecordListener m_listener = null;
	
	public static void init(PcmRecorder.PcmRecordListener listener)
	{		
		m_listener = listener;
	}
	public static void startRecord() {

		if (mState != 1 && m_listener!=null )
		{
			
			try {
				mState = 1;
				mRecorder = new PcmRecorder(mSampleRate, recordInterval);
				mRecorderRefs.add(new SoftReference<PcmRecorder>(mRecorder));
				mRecorder.startRecording(m_listener);
			} catch (SpeechError e) {
				e.printStackTrace();
			}
		}
	
	}
	public static void stopRecord() {
		mState = -1;// stop
		if (mRecorder != null) {
			mRecorder.stopRecord();
		}
	}

}

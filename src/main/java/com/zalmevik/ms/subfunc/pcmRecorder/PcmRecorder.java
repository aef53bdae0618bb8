/*
 * Captures 16-bit PCM microphone audio on its own thread and hands fixed-size chunks to a
 * PcmRecordListener. A caller builds the recorder with a rate and an interval, then calls
 * startRecording once, which stores the listener and starts run. run creates the AudioRecord
 * through initRecord, then reads one chunk per pass until the exit flag is set or the listener is
 * cleared. stopRecord, called from another thread, ends the loop, and run releases the AudioRecord
 * on the way out.
 */
package com.zalmevik.ms.subfunc.pcmRecorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.zalmevik.ms.Utils.Log;
import com.zalmevik.ms.interfaces.HisenseDeviceInterface;

public class PcmRecorder extends Thread {

	private static final String TAG = "PcmRecordDemo";

	private static final short DEFAULT_CHANNELS = 1;
	private final short DEFAULT_BIT_SAMPLES = 16;
	/**
	 * The AudioRecord's internal buffer is sized to four read chunks, so it holds more than one
	 * chunk between reads.
	 */
	private static final int RECORD_BUFFER_TIMES_FOR_FRAME = 4;

	private byte[] mDataBuffer = null;

	private AudioRecord mRecorder = null;
	private PcmRecordListener mOutListener = null;

	private int mRate = 16000;
	private int mInterval = 150;
	// 判断是否在录音
	private boolean exit = false;

	public PcmRecorder(int sampleRate, int interval) {
		mRate = sampleRate;
		mInterval = interval;
	}

	public void initRecord(short channelNum, int sampleRate, int interval) throws SpeechError {
		if (mRecorder != null) {
			release();
		}
		exit = false;

		Log.i("VoiceInterface", "start ->>>initRecord");
		// With 16000 Hz and 150 ms, framePeriod is 2400 samples, bufferSize is 2400*4*16*1/8 =
		// 19200 bytes, and each read chunk is 2400*2 = 4800 bytes.
		int framePeriod = sampleRate * interval / 1000;
		int bufferSize = framePeriod * RECORD_BUFFER_TIMES_FOR_FRAME * DEFAULT_BIT_SAMPLES
				* channelNum / 8;
		int channels = (channelNum == 1) ? AudioFormat.CHANNEL_CONFIGURATION_MONO
				: AudioFormat.CHANNEL_CONFIGURATION_STEREO;
		int bytePerFrame = channelNum * DEFAULT_BIT_SAMPLES / 8;
		int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, channels,
				AudioFormat.ENCODING_PCM_16BIT);
		// The device buffer is never smaller than the platform minimum for this rate and channel
		// layout.
		if (bufferSize < minBufferSize) {
			bufferSize = minBufferSize;
		}

		mRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 16000, channels,
				AudioFormat.ENCODING_PCM_16BIT, bufferSize);

		int actualBufferSize = framePeriod * bytePerFrame;
		mDataBuffer = new byte[actualBufferSize];
		LogD("\nSampleRate:" + sampleRate + "\nChannel:" + channels + "\nFormat:"
				+ AudioFormat.ENCODING_PCM_16BIT + "\nFramePeriod:" + framePeriod
				+ "\nBufferSize:" + bufferSize + "\n" + "MinBufferSize:" + minBufferSize + "\n"
				+ "ActualBufferSize:" + actualBufferSize + "\n");

		// A bad configuration can show up as an uninitialized state rather than an exception, so
		// it is turned into a SpeechError here.
		if (mRecorder.getState() != AudioRecord.STATE_INITIALIZED) {
			LogD("create AudioRecord error");
			SpeechError espeekErr = new SpeechError(9, 30000);
			throw espeekErr;
		}
	}

	/**
	 * 读取录音数据
	 */
	private int readRecordData() throws SpeechError {
		int count = 0;

		if (null != mRecorder && mOutListener != null) {
			// The same mDataBuffer is refilled on every read and passed to the listener, so a
			// listener that keeps data must copy the first count bytes before returning.
			count = mRecorder.read(mDataBuffer, 0, mDataBuffer.length);
			Log.i("VoiceInterface", "read mDataBuffer from mRecorder count== " + count);
			if (count > 0 && mOutListener != null) {
				Log.i(TAG, "Record read data = " + mDataBuffer.length + " real=" + count);
				mOutListener.onRecoedBuffer(mDataBuffer, count);

			} else {
				// A zero or negative count is reported to the device voice callback as a record
				// failure and ends the loop; if the listener was cleared meanwhile, the loop just
				// ends without that report.
				if (count <= 0) {
					HisenseDeviceInterface.getInstance().getVoiceCallBack().voiceRecordFailed();
				}
				exit = true;
			}

		}
		return count;
	}

	/**
	 * 停止录音
	 */
	public void stopRecord() {
		// Clearing the listener also stops run from delivering more chunks or calling onError; run
		// releases the AudioRecord once its current pass finishes.
		exit = true;
		mOutListener = null;
	}

	/**
	 * Starts the recording thread that delivers buffers to the listener.
	 */
	public void startRecording(PcmRecordListener listener) throws SpeechError {

		Log.i("VoiceInterface", "runing thread   start");

		mOutListener = listener;
		// Thread.start may be called only once per object, so each recording needs a new
		// PcmRecorder.
		setPriority(Thread.MAX_PRIORITY);
		start();
	}

	@Override
	public void run() {
		try {
			Log.i("VoiceInterface", "runing thread   run");
			try {
				initRecord(DEFAULT_CHANNELS, mRate, mInterval);
			} catch (Exception e) {
				// A failed first initialization is retried once after 200 ms; a second failure
				// falls to the outer catch and reaches the listener as onError.
				sleep(200);
				initRecord(DEFAULT_CHANNELS, mRate, mInterval);
			}

			if (mRecorder.getState() == AudioRecord.RECORDSTATE_RECORDING) {
				SpeechError espeekErr = new SpeechError(9, 30000);
				throw espeekErr;
			}

			// 先启动
			if (!exit) {
				mRecorder.startRecording();

			}

			while (!exit && mOutListener != null) {
				readRecordData();
				Log.i("VoiceInterface", "runing thread ->>>readRecordData");
				// Each pass reads one chunk, which blocks until the chunk is filled, then waits 50
				// ms before the next read.
				sleep(50);
			}

		} catch (Exception e) {
			e.printStackTrace();
			if (mOutListener != null)
				mOutListener.onError(new SpeechError(9, 30000));
		}
		Log.i("VoiceInterface", "stop thread ->>>readRecordData");
		// Stop recording
		if (null != mRecorder) {
			mRecorder.release();
			mRecorder = null;
		}

	}

	protected void finalize() throws Throwable {
		release();
		super.finalize();
	}

	private void release() {
		if (null != mRecorder) {
			LogD("release record begin");
			mRecorder.release();
			mRecorder = null;
			LogD("release record over");
		}
	}

	public static void LogD(String content) {
		Log.i("PcmRecordDemo", content);
	}

	public interface PcmRecordListener {

		/**
		 * Receives the shared read buffer and the number of valid bytes in it.
		 */
		void onRecoedBuffer(byte[] buffer, int size);

		void onError(SpeechError e);

	}

}

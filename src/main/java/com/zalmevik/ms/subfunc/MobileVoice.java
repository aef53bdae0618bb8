/*
 * Wraps a speech recognizer and a speech synthesizer behind one lazily created instance, so the
 * app has a single place to start, stop and cancel voice capture and to speak text. init must run
 * first: it binds both engines to a Context, builds one fixed recognition config, and creates the
 * listener that forwards recognition results, errors and volume levels to whatever voice callback
 * the device interface singleton holds at that moment. Every other public method checks its engine
 * field for null, so calls made before a successful init simply do nothing.
 */
package com.zalmevik.ms.subfunc;

import android.content.Context;
import android.os.Vibrator;
import android.text.TextUtils;

import com.zalmevik.ms.Utils.Log;
import com.zalmevik.ms.interfaces.HisenseDeviceInterface;
import com.keylab.hispeech.speech.SpeechConfig;
import com.keylab.hispeech.speech.SpeechRecognizer;
import com.keylab.hispeech.synthesizer.Synthesizer;

public class MobileVoice {

	protected static final String TAG = "MobileVoice";
	
	/**
	 * 语音识别引擎实例
	 */
	private SpeechRecognizer mSpeechRecognizer = null;
	
	/**
	 * 语音合成实例
	 */
	private Synthesizer mSynthesizer = null;
	
	/**
	 * 上下文
	 */
	private Context mContext;
	
	/**
	 * 识别结果
	 */
	private String mResult;
	
	/**
	 * Created on the first getInstance call and never reset, not even by unInit.
	 */
	private static MobileVoice instance = null;
	
	/**
	 * config
	 */
	private SpeechConfig mSpeechConfig = null; 
	
	/**
	 * 识别引擎类型
	 */
	private int mEngine = 2;
	
	/**
	 * 设备ID
	 */
	private String mDeviceid;
	
	/**
	 * Default only; init always overwrites it with its bos argument before passing it to
	 * setVadBos, and the same holds for mEos with setVadEos.
	 */
	private int mBos = 20000;
	
	private int mEos = 20000;
	
	/**
	 * 识别请求返回信息
	 */
	private SpeechRecognizer.RecognizerListener mSpeechListener;
	
	/**
	 * 合成请求返回信息
	 */
	private Synthesizer.SynthesizerListener mSynthesizerListener;
	
	/**
	 * 开始录音震动反馈
	 */
	private Vibrator vib;
	
	private MobileVoice() {
		
	}
	
	/**
	 * Creates the instance on the first call and returns that same object on every call after it.
	 */
	public static MobileVoice getInstance(){
		if(instance == null) {
			instance = new MobileVoice();
		}
		return instance;
	}
	
	/**
	 * 根据所用的识别引擎类型，设备ID，语音活动起始点，语音活动结束点及口音设置，初始化识别小助手
	 */
	public void init(Context context, int engine, String deviceId, int bos, int eos,String accent) {
		// A null context leaves every engine field null, so the record and speak methods stay
		// no-ops until init is called again with a real context.
		if(context == null) {
			Log.e(TAG, "context is null");
			return;
		}
		this.mContext = context;
		mSpeechRecognizer = SpeechRecognizer.getInstance(mContext);
		mSynthesizer = Synthesizer.getInstance(mContext);
		// Each init builds a fresh config and fresh listeners; calling init again replaces the
		// earlier ones rather than reusing them.
		mSpeechConfig = new SpeechConfig();
		this.mEngine = engine;
		this.mDeviceid = deviceId;
		this.mBos = bos;
		this.mEos = eos;
		vib = (Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE);
		mSpeechListener = new SpeechRecognizer.RecognizerListener() {

			@Override
			public void onStatus(int status) {
				Log.d(TAG,"onStatus: " + status);
				// Status codes are only logged; 1001 and 1002 add an info line, and every other
				// value falls to default with just the debug line above.
				switch (status) {
				case 1001:
					Log.i(TAG,"SpeechRecognizer STATE_BEGIN ");
					break;
				case 1002:
					Log.i(TAG,"SpeechRecognizer SpeechRecognizer.STATE_END");
					break;
				default:
					break;
				}
			}

			@Override
			public void onResult(String result, int code) {
				// The code argument is ignored; the latest text is kept in mResult and pushed to
				// the callback, which is fetched fresh on each event, so one registered after init
				// still receives it.
				mResult = result;
				if(HisenseDeviceInterface.getInstance().getMobileVoiceCallBack() != null) {
					HisenseDeviceInterface.getInstance().getMobileVoiceCallBack().RecognizeResult(mResult);
				}
			}

			@Override
			public void onError(int error) {
				Log.d(TAG, "voice onError: " + error);
				// cancelRecognize is called before the callback runs, so the session is already
				// cancelled when the error code reaches the app.
				MobileVoice.this.cancelRecord();
				if(HisenseDeviceInterface.getInstance().getMobileVoiceCallBack() != null) {
					HisenseDeviceInterface.getInstance().getMobileVoiceCallBack().RecognizeErro(error);
				}
			}

			@Override
			public void onVolume(int volume, byte[] data) {		
				Log.d(TAG, "voice onVolume: " + volume);	
				// Only the level is forwarded; the audio bytes in data are dropped here.
				if(HisenseDeviceInterface.getInstance().getMobileVoiceCallBack() != null) {
					HisenseDeviceInterface.getInstance().getMobileVoiceCallBack().VoiceVolume(volume);
				}
			}
		};
		
		mSynthesizerListener = new Synthesizer.SynthesizerListener() {
			
			@Override
			public void onSpeakEnd() {
				
			}
			
			@Override
			public void onSpeakBegin() {
				
			}
			
			@Override
			public void onError(String code) {
				
			}
		};
		// Every recognition setting except device ID, engine type, the two VAD limits and accent
		// is fixed here, whatever the arguments.
		mSpeechConfig.setAudioOpus(false);
		mSpeechConfig.setCodec("opu");
		mSpeechConfig.setDeviceId(this.mDeviceid);
		mSpeechConfig.setLanguage("chen");
		mSpeechConfig.setMicType("Remoter");
		mSpeechConfig.setResultMod("0");
		mSpeechConfig.setSampleRate(16000);
		mSpeechConfig.setEngineType(this.mEngine);
		mSpeechConfig.setVadBos(this.mBos);
		mSpeechConfig.setVadEos(this.mEos);
		// A null or empty accent leaves the config's own accent untouched.
		if(!TextUtils.isEmpty(accent)){
			mSpeechConfig.setAccent(accent);
		}
		// Applied last, so the recognizer receives the config with every field above already set.
		mSpeechRecognizer.setConfig(mSpeechConfig);
	}
	
	public void startSpeaking(String text){
		if(mSynthesizer != null) {
			mSynthesizer.startSpeaking(text, mSynthesizerListener);
		}
	}
	
	public void stopSpeaking(){
		if(mSynthesizer != null) {
			mSynthesizer.stopSpeaking();
		}
	}
	
	public void pauseSpeaking(){
		if(mSynthesizer != null) {
			mSynthesizer.pauseSpeaking();
		}
	}
	
	public void resumeSpeaking(){
		if(mSynthesizer != null) {
			mSynthesizer.resumeSpeaking();
		}
	}
	
	
	/**
	 * 标准接口，开始录音
	 */
	public void startRecord() {
		if(mSpeechRecognizer != null) {
			// The vibration runs only when a recognizer exists, right after the session is
			// started, and lasts 150 milliseconds.
			mSpeechRecognizer.startRecognize(mSpeechListener);
			if(vib!=null){
				vib.vibrate(150);
			}
		}
	}
	
	/**
	 * 标准接口，结束录音
	 */
	public void stopRecord() {
		if(mSpeechRecognizer != null) {
			mSpeechRecognizer.stopRecognize();
		}
	}
	
	/**
	 * 标准接口，取消录音
	 */
	public void cancelRecord() {
		if(mSpeechRecognizer != null) {
			mSpeechRecognizer.cancelRecognize();
		}
	}
	
	/**
	 * Releases both engines but keeps the field references, so the null checks elsewhere still
	 * pass afterwards and later calls go to the released engines; call init again before reuse.
	 */
	public void unInit() {
		if(mSpeechRecognizer != null) {
			mSpeechRecognizer.unInit(true);
		}
		if(mSynthesizer != null) {
			mSynthesizer.unInit();
		}
	}
	
}

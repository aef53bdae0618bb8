/*
 * Static facade over the IDLNA singleton that logs each call and returns the library's int result.
 * setCallfunc stores the client Callbackinterface, and registerRenderEventListener installs an
 * internal listener that forwards render events to it. Push methods first subscribe to the target
 * device's render events, then hand the media to the library, so playback events from that device
 * reach the client.
 */
package com.zalmevik.multiscreen.dlna;

import android.content.Context;

import com.zalmevik.ms.Utils.Log;
import com.zalmevik.multiscreen.dlna.enums.DLNADeviceType;
import com.zalmevik.multiscreen.dlna.enums.DLNAMediaType;
import com.zalmevik.multiscreen.dlna.enums.DLNAPlayState;
import com.zalmevik.multiscreen.dlna.enums.DLNARenderEventType;
import com.zalmevik.multiscreen.dlna.impl.IDLNA;
import com.zalmevik.multiscreen.dlna.model.DLNADevice;
import com.zalmevik.multiscreen.dlna.model.DLNALocalMediaItem;
import com.zalmevik.multiscreen.dlna.model.DLNAOnlineMediaItem;

import java.util.List;

public class DlnaInterface {
	private static final String TAG = "DlnaInterface";
	private static Callbackinterface cbInterface = null;
	
	/**
	 * One shared listener: every render event goes through whatever cbInterface is set at the
	 * moment the event arrives.
	 */
	private static RenderEventListener mRenderEventListener = new RenderEventListener() {

		
		@Override
		public int onEvent(String deviceID, DLNARenderEventType eventType, String eventValue) {
			// With no client set, the event is logged and dropped rather than queued.
			if (cbInterface!=null)
			{
	        	 Log.d(TAG, "RenderInfo(," + deviceID+","+eventType+","+eventValue+")");
	        	 cbInterface.renderinfo(deviceID, "", eventType.toString(),eventValue);	             
		     }
			 else{
	        	 Log.i(TAG,"please init interface for null");
	         }

			// Returns 0 whether or not a client received the event.
			return 0;
		}
	};
	
	/**
	 * Replaces any earlier client; passing null makes later render events be dropped.
	 */
	public static void setCallfunc(Callbackinterface callbackinterface)
	{
	     cbInterface = callbackinterface;
	}
	public static Callbackinterface getCallfunc()
	{
         return cbInterface;
	}


  	public static int registerRenderEventListener() {
  		Log.i(TAG,"registerRenderEventListener");
		return IDLNA.getInstance().registerRenderEventListener(mRenderEventListener);
	}
	
	public static int unregisterRenderEventListener() {
		Log.i(TAG,"unregisterRenderEventListener");
		return IDLNA.getInstance().unregisterRenderEventListener();
	}
	
	public static int registerDeviceListener(DeviceListener deviceListener) {
		Log.i(TAG,"registerDeviceListener");
		return IDLNA.getInstance().registerDeviceListener(deviceListener);
	}
	
	public static int unregisterDeviceListener() {
		Log.i(TAG,"unregisterDeviceListener");
		return IDLNA.getInstance().unregisterDeviceListener();
	}
	public static int start(Context context, String userAgent) { // The initialization must be done
		Log.i(TAG,"start");
		return IDLNA.getInstance().start(context, userAgent);
	}
	public static int stop() {
		Log.i(TAG,"stop");
		return IDLNA.getInstance().stop();
	}
	
	public static int monitorRenderEvent(String deviceId) {
		 Log.i(TAG,"monitorRenderEvent");
		return IDLNA.getInstance().monitorRenderEvent(deviceId);
	}
	
	public static int unmonitorRenderEvent(String deviceId) {
		Log.i(TAG,"unmonitorRenderEvent");
		return IDLNA.getInstance().unmonitorRenderEvent(deviceId);
	}

	public static int searchDevice(String type) { // Activate the device discovery

		Log.i(TAG,"searchDevice "+type);
		// A null, empty or "0000" type searches for all devices; any other string is passed to the
		// library's searchDevice.
		if(null!=type && !type.equals("0000") && !type.equals("")) {
			return IDLNA.getInstance().searchDevice(type);
		}else {
			 return IDLNA.getInstance().searchDevices();
		}

	}

	public static int pushImageOrVideo(String deviceId, String filePath, int seekPos) { // Push the pictures or video
		Log.i(TAG,"pushImageOrVideo "+filePath);
		// Subscribes to the device's render events before pushing, so events from this playback
		// are forwarded through the render listener.
		monitorRenderEvent(deviceId);
		// Images and videos both go out tagged with the video media type and an empty first
		// argument.
		DLNALocalMediaItem item = new DLNALocalMediaItem("", filePath, DLNAMediaType.MEDIA_TYPE_VIEDO);
		int ret = IDLNA.getInstance().pushLocalResource(deviceId, item);
		// A non-zero seekPos is applied as a separate seek after the push; only the push result is
		// returned, not the seek result.
		if(0 != seekPos) {
			IDLNA.getInstance().setRenderSeekPos(deviceId, seekPos);
			 
		}
	     return ret;
	}

	/**
	 * Same flow as pushImageOrVideo but for a URL, with no seek step.
	 */
	public static int pushNetVideo(String deviceId, String url) { // Push network video
		
		Log.i(TAG,"pushNetVideo "+url);
		monitorRenderEvent(deviceId);
		DLNAOnlineMediaItem item = new DLNAOnlineMediaItem();
		item.setUri(url);
		int ret = IDLNA.getInstance().pushOnlineResource(deviceId, item);
		
		return ret;
		
	}


	/**
	 * The library is queried twice, once for the log line and once for the return value.
	 */
	public static int isSupportPushResourceList(String deviceId) { // IsSupportPushResourceList
		Log.i(TAG,"isSupportPushResourceList "+IDLNA.getInstance().isSupportPushResourceList(deviceId));
		return IDLNA.getInstance().isSupportPushResourceList(deviceId);
	}
	public static int pushOnlineResourceList(String deviceId, List<DLNAOnlineMediaItem> item, int seekPos) {// Push online video list
		
		Log.i(TAG,"pushOnlineResourceList "+ item);
		monitorRenderEvent(deviceId);
		// Only a result of 1 counts as support; otherwise nothing is pushed and -1 is returned,
		// though the device stays subscribed to render events.
		if (IDLNA.getInstance().isSupportPushResourceList(deviceId) == 1) {
			 int ret = IDLNA.getInstance().pushOnlineResourceList(deviceId, item, seekPos);
			 Log.i(TAG,"pushOnlineResourceList "+ret);;
		     return ret;
		} else {
			 Log.i(TAG,"CurrentDevice cannot support push resource list");;
		     return -1;
		}
		
	}

	public static int sendPlayCmd(String deviceId) {
		Log.i(TAG,"sendPlayCmd ");;
		return IDLNA.getInstance().setRenderPlayStatus(deviceId, DLNAPlayState.DLNA_PLAY_STATE_PLAY);
	}
	public static int sendPauseCmd(String deviceId) {
		Log.i(TAG,"sendPauseCmd ");
		return IDLNA.getInstance().setRenderPlayStatus(deviceId, DLNAPlayState.DLNA_PLAY_STATE_PAUSE);
	}
	
	public static int sendSetSeekCmd(String deviceId, int seekpos) {
		Log.i(TAG,"sendSetSeekCmd ");
		return IDLNA.getInstance().setRenderSeekPos(deviceId, seekpos);
	}
	
	public static int sendGetCurPosCmd(String deviceId) {
		Log.i(TAG,"sendGetCurPosCmd ");
		 return IDLNA.getInstance().getRenderCurrentPos(deviceId);
	}
	public static int sendGetDurationCmd(String deviceId) {
		Log.i(TAG,"sendGetDurationCmd ");
		return IDLNA.getInstance().getRenderCurrentDuration(deviceId);
	}
	public static int sendSetMuteCmd(String deviceId, int mute) {
		Log.i(TAG,"sendSetMuteCmd ");
		// Any non-zero mute turns mute on; 0 turns it off.
		return IDLNA.getInstance().setRenderMuteState(deviceId, mute != 0);
	}
	public static int sendSetVolumeCmd(String deviceId, int value) {
		Log.i(TAG,"sendSetVolumeCmd "+value);;
		return IDLNA.getInstance().setRenderVolume(deviceId, value);
	}
	
	public static int sendGetVolumeCmd(String deviceId) {
		Log.i(TAG,"sendGetVolumeCmd ");
		return IDLNA.getInstance().getRenderVolume(deviceId);
	}
	
	public static int sendGetIsMuteCmd(String deviceId) {
		Log.i(TAG,"sendGetIsMuteCmd ");
		return IDLNA.getInstance().getRenderMuteState(deviceId);
	}
	
	public static int sendStopCmd(String deviceId) {
		Log.i(TAG,"sendStopCmd ");;
		int result  = IDLNA.getInstance().setRenderPlayStatus(deviceId, DLNAPlayState.DLNA_PLAY_STATE_STOP);
	
		
		return result;
	}
	
	/**
	 * Sends the same stop state as sendStopCmd, so the two calls have the same effect.
	 */
	public static int sendExitCmd(String deviceId) {
		Log.i(TAG,"sendExitCmd ");
		return IDLNA.getInstance().setRenderPlayStatus(deviceId, DLNAPlayState.DLNA_PLAY_STATE_STOP);
	}
	
	public static List<DLNADevice> getDeviceList(DLNADeviceType type) {	
		Log.i(TAG,"getDeviceList ");
		return IDLNA.getInstance().getDeviceList(type);
	}
}

/*
 * Watches the device media store for image, video and audio changes and forwards them as a
 * multimedia change IQ to the service's packet processing, at most once per two minutes.
 * initialize must run before start, because start uses the service stored there to register
 * observers and a broadcast receiver. A nested receiver records whether the media scanner last
 * started or finished, and that status is sent with each notice. stop unregisters the receiver and
 * the content observer and drops the handler.
 */
package com.beltenor.base.conn.fileAccess;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;

import com.beltenor.base.ProviderRemoteService;
import com.beltenor.base.common.BaseModule;
import com.beltenor.base.protocol.IQImpl;

import java.util.HashSet;

import org.jivesoftware.smack.packet.IQ;

public class FileObserverModule extends BaseModule{
	private ProviderRemoteService context;
	
	private RecursiveFileObserver watchFileChangeObserver;
	private ContentObserver contentObserver;
	private ScanSdCardFilesReceiver scanSdCardFilesReceiver;
	
	private Handler hander;
	private static final String TAG=FileObserverModule.class.getName();
	private SharedPreferences mPreferences;
	
	/**
	 * Directory names to exclude, created fresh on each start.
	 */
	private HashSet<String> exludingPathSet;
	/**
	 * Last media scanner action seen by the receiver; it stays null until the first scanner
	 * broadcast and is sent unchanged in each notice.
	 */
	private String current_scan_status;
	/**
	 * Time in milliseconds of the last forwarded notice; it starts at 0, so the first change after
	 * start passes the two-minute check.
	 */
	private long previousUpdateTime;
	public FileObserverModule(String moduleName) {
		super(moduleName);
	}

	@Override
	public void destroy() {
		super.destroy();		
	}

	@Override
	public void initialize(ProviderRemoteService contextService) {
		super.initialize(contextService);
		this.context=contextService;
		mPreferences=this.context.getSharedPreferences("setting_infos", Context.MODE_PRIVATE);
	}
	@Override
	public void start() throws IllegalStateException {
		exludingPathSet=new HashSet<String>();
		//添加排除目录
		exludingPathSet.add("snapshots");
		// Bound to the main looper, so content observer callbacks run on the main thread; messages
		// sent to it are only logged.
		hander=new Handler(context.getMainLooper()){
			@Override
			public void handleMessage(Message msg) {
				Log.i(TAG, msg.toString());
				
			}
		};
		contentObserver=new ContentObserver(hander) {
			final long intermidTime=1000*60*2;
			@Override
			public void onChange(boolean selfChange) {
				//发送一次变更消息
				Log.i(TAG, "change:"+selfChange);
				// Throttle example: a change 90 s after the last forwarded notice is dropped and
				// one at 130 s is forwarded; dropped changes are not replayed later.
				if((System.currentTimeMillis()-previousUpdateTime)>(1000*120)){
					MultiMediaChangeBean mmcb=new MultiMediaChangeBean();
					mmcb.setMediaDbChange(true);
					mmcb.setScanAction(current_scan_status);
					//发送消息，通知provider多媒体数据库变化
					IQImpl multiMediaIQ =new IQImpl(mmcb.getChildElement(), mmcb.getNamespace(),mmcb.payloadToXML());
					multiMediaIQ.setType(IQ.Type.RESULT);
					context.getReaderThreadWork().processPacket(multiMediaIQ);
					// The timestamp is taken after processing, so the two-minute window counts
					// from when the notice was handled.
					previousUpdateTime=System.currentTimeMillis();
				}
			}
		};
		ContentResolver contentResolver=context.getContentResolver();
		// Passing true also delivers changes for descendant URIs, such as single media rows, not
		// just the collection URI.
		contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,true, contentObserver);
		contentResolver.registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, contentObserver);
		contentResolver.registerContentObserver(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,true, contentObserver);
		IntentFilter scanFilter=new IntentFilter(Intent.ACTION_MEDIA_SCANNER_STARTED);
		scanFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		// Scanner broadcasts carry a file: data URI, and a filter without a data scheme does not
		// match intents that have data.
		scanFilter.addDataScheme("file");
		scanSdCardFilesReceiver=new ScanSdCardFilesReceiver();
		context.registerReceiver(scanSdCardFilesReceiver, scanFilter);
	}

	/**
	 * 记录媒体扫描的开始/结束状态
	 */
	private class ScanSdCardFilesReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Both branches store the action, so the field holds whichever of the two broadcasts
			// arrived last.
			String action=intent.getAction();
			if(Intent.ACTION_MEDIA_SCANNER_STARTED.equals(action)){
				current_scan_status=action;
			}
			if(Intent.ACTION_MEDIA_SCANNER_FINISHED.equals(action)){
				current_scan_status=action;
			}
		}
		
	}
	@Override
	public void stop() {
		// stop may run without a prior start, so each resource is checked and only the ones
		// actually set are released.
		if(hander!=null){
			hander=null;
		}
		if(watchFileChangeObserver!=null){
			watchFileChangeObserver.stopWatching();
		}
		if(scanSdCardFilesReceiver!=null){
			context.unregisterReceiver(scanSdCardFilesReceiver);
			scanSdCardFilesReceiver=null;
		}
		if(contentObserver!=null)
			context.getContentResolver().unregisterContentObserver(contentObserver);
		// Cleared unconditionally so that a second stop does not unregister the observer again.
		contentObserver=null;
	}

}

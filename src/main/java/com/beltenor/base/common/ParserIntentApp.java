/*
 * Routes incoming request intents to a handler chosen by the string in their "requestNamespaces"
 * extra, and answers each request through the LAN service. initialize must run before start,
 * because start takes the LAN service from the stored ProviderRemoteService and binds it to get
 * the stub that both handlers call. start registers the two handlers in the map.
 * processRequestStrategy runs the handler whose key equals the extra. stop empties the map, so
 * later intents reach no handler.
 */
package com.beltenor.base.common;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.beltenor.base.ProviderRemoteService;
import com.beltenor.base.services.commend.CommonInfoRecommendBean;
import com.beltenor.base.services.lantransfer.IgrsBaseExporterLanService;
import com.beltenor.base.services.lantransfer.IgrsBaseLanService;

import java.util.HashMap;
import java.util.Map;

public class ParserIntentApp extends BaseModule{
	private Map<String,PacketIntentInterceptor>interceptors=new HashMap<String,PacketIntentInterceptor>();
	private ProviderRemoteService providerRemoteService;
	private IgrsBaseLanService igrsLanBaseSerives;
	private IgrsBaseExporterLanService lanStub;
	
	@Override
	public void initialize(ProviderRemoteService pservice) {
		providerRemoteService=pservice;
	}
	
	@Override
	public void start() throws IllegalStateException {
		igrsLanBaseSerives=providerRemoteService.getIgrsBaseLanService();
		// onBind is called directly with a null intent, and the returned binder is cast to the
		// exporter type, so the service has to hand back that object in this process or the cast
		// throws.
		lanStub=(IgrsBaseExporterLanService) igrsLanBaseSerives.onBind(null);
		interceptors.put("http://www.igrs.org/multiMediaPush", new PacketIntentInterceptor() {
			
			@Override
			public void interceptPacket(Intent intent) {
				// Both handlers expect the intent to carry a Bundle under "data", holding an
				// optional reply Messenger under "msg_ack".
				Bundle bundle=intent.getBundleExtra("data");
				Messenger replyMessenger=bundle.getParcelable("msg_ack");
				CommonInfoRecommendBean bean=bundle.getParcelable("bean");
				// Without a bean nothing is sent, and the reply messenger is never used.
				if(bean!=null){
					try {
						lanStub.sendLanDevicePlayerMessage(bean, replyMessenger);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			}
		});
		interceptors.put("http://www.igrs.org/lan_currentDevicesList", new PacketIntentInterceptor() {
			
			@Override
			public void interceptPacket(Intent intent) {
				Bundle bundle=intent.getBundleExtra("data");
				Messenger replyMessenger=bundle.getParcelable("msg_ack");
				if(replyMessenger!=null){
					// The friend list goes back as the obj of a fresh Message, and no what code is
					// set.
					Message msg=new Message();
					try {
						msg.obj=lanStub.getFriendsList();
						replyMessenger.send(msg);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	@Override
	public void stop() {
		interceptors.clear();
	}
	
	public void processRequestStrategy(Intent intent){
		String action=intent.getStringExtra("requestNamespaces");
		// Map keys are unique, so at most one handler runs; an intent without the extra gives a
		// null action, which matches no key, so the intent is ignored.
		for(String keyAction:interceptors.keySet()){
			if(keyAction.equals(action)){
				interceptors.get(keyAction).interceptPacket(intent);
			}
		}
	}

}

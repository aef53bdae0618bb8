/*
 * Receives XMPP packets and connection events from Smack and turns them into callbacks to
 * registered remote clients. processPacket only posts each packet to a Handler on a daemon
 * HandlerThread, so runMessage dispatches one packet at a time, away from the connection's thread.
 * The callback lists come from the compose-container module and the preferences from the provider
 * service, so initialize must run before start, and start before packets arrive. Connection events
 * release or keep the Wi-Fi lock and tell connection callbacks the new state. When the connection
 * is lost, they also clear the writer's connection and its asset cache.
 */
package com.beltenor.base.common;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import com.beltenor.base.ProviderRemoteService;
import com.beltenor.base.android.packet.PingIQ;
import com.beltenor.base.android.util.IgrsType;
import com.beltenor.base.appcallbacks.IConnectionCallback;
import com.beltenor.base.appcallbacks.IgrsBaseIgrsQueryCallback;
import com.beltenor.base.appcallbacks.IgrsBaseMessageCallback;
import com.beltenor.base.parcelable.IgrsBaseMessage;
import com.beltenor.base.parcelable.IgrsBaseQuery;
import com.beltenor.base.protocol.IQImpl;
import com.beltenor.base.protocol.IgrsBaseIdentFilter;
import com.beltenor.base.protocol.MXAIdentExtension;
import com.beltenor.base.providers.roster.SubFriendRelationshipImpl;
import com.beltenor.base.util.CommonModelUtil;
import com.beltenor.base.util.FilteredCallbackList;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.util.StringUtils;

public class ReaderThread extends BaseModule implements PacketListener,ConnectionListener{

	private static String TAG="ReaderThread";
	/**
	 * Shared with the exporter module; each registered callback carries packet filters that decide
	 * which packets reach it.
	 */
	private FilteredCallbackList<IgrsBaseIgrsQueryCallback> mIQCallbacks;
	private FilteredCallbackList<IgrsBaseMessageCallback> mMsgCallbacks;
	private RemoteCallbackList<IConnectionCallback> mConnectionCallbacks;
	/**
	 * Taken only around the IQImpl broadcast in runMessage.
	 */
	private ReentrantLock reentrantLockAction=new ReentrantLock();
	/**
	 * Stays null until the worker thread's looper is ready; processPacket drops packets while it
	 * is null.
	 */
	public Handler mHandler;
	private HandlerThread handlerThread;
	private SharedPreferences mPreferences;
	private ControlVarriableManger controlVarriableManger;
	private ProviderRemoteService providerRemoteService;
	
	public ReaderThread(String interceptName) {
		super(interceptName);
	}

	@Override
	public void destroy() {
		super.destroy();
	}
	
	@Override
	public void initialize(ProviderRemoteService pservice) {
		super.initialize(pservice);
		providerRemoteService=pservice;
		// The "deviceType" value in these preferences decides later whether subscription requests
		// are accepted automatically.
		mPreferences=providerRemoteService.getSharedPreferences("setting_infos", Context.MODE_PRIVATE);
	}
	
	@Override
	public void start() throws IllegalStateException {
		mMsgCallbacks=providerRemoteService.getComposeContainerExporterModule().mMsgCallbacks;
		mIQCallbacks=providerRemoteService.getComposeContainerExporterModule().mIQCallbacks;
		mConnectionCallbacks=providerRemoteService.getComposeContainerExporterModule().mConnectionCallbacks;
		controlVarriableManger=providerRemoteService.getControlVarriableManger();
		// The Handler is built in onLooperPrepared because the looper exists only once the thread
		// runs; start can therefore return before mHandler is set.
		handlerThread=new HandlerThread("exeReader") {
		
			@Override
			public void onLooperPrepared() {
				mHandler=new Handler(handlerThread.getLooper()){
					@Override
					public void handleMessage(Message msg) {
						runMessage(msg);
					}
				};
			}
		};
		// As a daemon, this thread alone never keeps the process alive.
		handlerThread.setDaemon(true);
		handlerThread.start();
	}

	/**
	 * Reports only whether the worker thread was created and is still alive, not whether the
	 * connection is up.
	 */
	@Override
	public boolean isCheckRunning() {
		return handlerThread!=null&&handlerThread.isAlive();
	}

	/**
	 * Runs on the worker thread; it dispatches by packet kind (messages, IQs, presences) and only
	 * logs anything else.
	 */
	private void runMessage(Message msg){
		Packet packet=(Packet) msg.obj;
		if(packet instanceof org.jivesoftware.smack.packet.Message){
			org.jivesoftware.smack.packet.Message message=(org.jivesoftware.smack.packet.Message)packet;
			if (message.getType().equals(
					org.jivesoftware.smack.packet.Message.Type.normal)) {
				IgrsBaseMessage mesg=new IgrsBaseMessage(message.getFrom(), message.getTo(), message.getBody(),message.getType().ordinal());
				// Only normal messages carrying this ident extension are delivered; those without
				// it are dropped with no reply.
				MXAIdentExtension ident=(MXAIdentExtension) message.getExtension("x", "mxa:ident");
				boolean receive=false;
				if(ident!=null){
					String namespace=ident.getConsumerNamespace();
					String token=ident.getToken();
					// Walks the callback list from the last index down to zero; each
					// beginBroadcast must be paired with finishBroadcast, which follows the loop.
					int size=providerRemoteService.getComposeContainerExporterModule().mMsgCallbacks.beginBroadcast();
					while(size>0){
						size--;
						try {
							IgrsBaseMessageCallback callback=mMsgCallbacks.getBroadcastItem(size);
							List<? extends PacketFilter> filters=mMsgCallbacks.getFilters(callback);
							// A callback receives the message when its filter list contains a
							// filter equal to one built from the message's namespace and token; a
							// remote failure on one callback is ignored and the loop goes on.
							if(filters.contains(new IgrsBaseIdentFilter(namespace,token))){
								callback.processMessage(mesg);
								receive=true;
							}
						} catch (RemoteException e) {
						}
					}
					mMsgCallbacks.finishBroadcast();
					// When no callback matched, the sender gets an error message with the
					// feature_not_implemented condition.
					if (!receive){
						sendXMPPErrorMessage(message.getFrom(), XMPPError.Condition.feature_not_implemented,"No service available for this kind of request.");
					}
				}
			}else if(message.getType().equals(org.jivesoftware.smack.packet.Message.Type.chat)){
				Log.i(TAG, "message type=chat");
				ContentValues chat=new ContentValues();
				Long date=Long.valueOf(System.currentTimeMillis());
				chat.put("sender", message.getFrom());
				chat.put("recipient", message.getTo());
				if(message.getSubject()!=null){
					chat.put("subject", message.getSubject());
				}
				if(message.getBody()!=null){
					chat.put("body", message.getBody());
				}
				chat.put("date_sent", date);
				chat.put("read", 0);
				chat.put("type", "chat");
				chat.put("status", "received");
			}else if(message.getType().equals(org.jivesoftware.smack.packet.Message.Type.groupchat)){
				ContentValues chat=new ContentValues();
				Long date=Long.valueOf(System.currentTimeMillis());
				chat.put("sender", message.getFrom());
				chat.put("recipient", message.getTo());
				if(message.getSubject()!=null){
					chat.put("subject", message.getSubject());
				}
				if(message.getBody()!=null){
					chat.put("body", message.getBody());
				}
				chat.put("date_sent", date);
				chat.put("read", 0);
				chat.put("type", "groupchat");
				chat.put("status", "received");
			}else{
				Log.i(TAG, "message type=? -->"+message.getType().toString());
				// Any message type other than normal, chat or groupchat is answered with the same
				// feature_not_implemented error.
				sendXMPPErrorMessage(message.getFrom(), XMPPError.Condition.feature_not_implemented,"No service available for this kind of request.");
			}
		}else if (packet instanceof IQ) {
			Log.i(TAG, "packet instance of IQImpl"+packet.toXML());
			// A ping is answered with a RESULT IQ that swaps from and to and keeps the packet ID,
			// so the sender can match the reply; nothing is sent without a live connection.
			if(packet instanceof PingIQ){
				PingIQ ping=new PingIQ();
				ping.setFrom(packet.getTo());
				ping.setTo(packet.getFrom());
				ping.setType(IQ.Type.RESULT);
				ping.setPacketID(packet.getPacketID());
				ping.setError(packet.getError());
				if(providerRemoteService.getXmppWriteWorker().getXMPPConnection()!=null&&providerRemoteService.getXmppWriteWorker().getXMPPConnection().isConnected()){
					providerRemoteService.getXmppWriteWorker().getXMPPConnection().sendPacket(ping);
				}
			}else if(packet instanceof IQImpl){
				try{
					// Each callback is offered the query once per accepting filter, so a callback
					// with two accepting filters receives it twice.
					reentrantLockAction.lock();
					IQImpl tmp=(IQImpl)packet;
					IgrsBaseQuery query=tmp.toXMPPIQ();
					int beCount=mIQCallbacks.beginBroadcast();
					while(beCount>0){
						beCount--;
						try{
							IgrsBaseIgrsQueryCallback cb=mIQCallbacks.getBroadcastItem(beCount);
							List<? extends PacketFilter>filters=mIQCallbacks.getFilters(cb);
							for(PacketFilter filter:filters){
								if(filter.accept(packet)){
									cb.processIgrsQuery(query);
								}
							}
						}catch(RemoteException ee){
							CommonModelUtil.printlnExceptionWithNeed(ee, null);
						}
					}
				}finally{
					reentrantLockAction.unlock();
					mIQCallbacks.finishBroadcast();
				}
			}
		}else if (packet instanceof Presence) {
			Presence presence=(Presence)packet;
			if(presence.getType()==Presence.Type.subscribe){
				/**
				 * 如果系统当前为tv则直接接收好友室。
				 */
				if(IgrsType.DeviceType.getTypeByValue(mPreferences.getInt("deviceType", 2))==IgrsType.DeviceType.tv){
					Presence p=new Presence(Presence.Type.subscribed);
					p.setTo(presence.getFrom());
					p.setPacketID(presence.getPacketID());
					providerRemoteService.getXmppWriteWorker().getXMPPConnection().sendPacket(p);
				}else{
					boolean receive=false;
					String from=presence.getFrom();
					String statusStr=presence.getStatus();
					// On other devices the request is wrapped as a subscribe IQ whose body carries
					// the requester and status as escaped XML. It is typed RESULT and stamped with
					// the presence's ID and sender, so IQ callbacks can handle it like any other
					// query.
					Packet p=new IQImpl("subscribe", "http://www.igrs.org/spec2.0/basic#SUBSRIBE", "<"+"parter"+">"+StringUtils.escapeForXML(from)+"</"+"parter"+">"+"<"+"status"+">"+StringUtils.escapeForXML(statusStr)+"</"+"status"+">"){}; 
					p.setPacketID(presence.getPacketID());
					((IQImpl)p).setType(IQ.Type.RESULT);
					p.setFrom(presence.getFrom());
					IgrsBaseQuery query=((IQImpl)p).toXMPPIQ();
					int size=mIQCallbacks.beginBroadcast();
					while(size>0){
						size--;
						try{
							IgrsBaseIgrsQueryCallback cb=mIQCallbacks.getBroadcastItem(size);
							List<? extends PacketFilter>filters=mIQCallbacks.getFilters(cb);
							for(PacketFilter filter:filters){
								// Filters are tested against the original presence, not the
								// wrapped IQ, so a callback sees subscription requests only if its
								// filters accept presences.
								if(filter.accept(packet)){
									cb.processIgrsQuery(query);
									receive=true;
								}
							}
						}catch(RemoteException ee){
							CommonModelUtil.printlnExceptionWithNeed(ee, null);
						}
					}
					mIQCallbacks.finishBroadcast();
					//manual accept.
					if(!receive){
						// SubFriendRelationshipImpl receives the original presence, not the
						// wrapped IQ.
						new SubFriendRelationshipImpl().notifyAddSubscribeMsg(providerRemoteService, presence);
					}
				}
	           
	        }else if(presence.getType()==Presence.Type.unsubscribe){
	            // Both sides of this test are the same constant, so every unsubscribe request is
	            // answered with unsubscribed.
	            if(Roster.SubscriptionMode.manual==Roster.SubscriptionMode.manual){                     
	                Presence p=new Presence(Presence.Type.unsubscribed);
	                p.setTo(presence.getFrom());
	                providerRemoteService.getXmppWriteWorker().getXMPPConnection().sendPacket(p);
	            }
	        }
			Log.i(TAG, "received presence"+presence.toXML());
		}else{
			Log.e(TAG, "Packet unknown. XML: "+packet.toXML());
			if (packet.getError() != null){
				Log.e(TAG, "ERROR Message: "+packet.getError());
			}
		}
	}
	
	/**
	 * Called by Smack for each packet; it only queues the packet, so the caller returns at once.
	 */
	public void processPacket(Packet packet) {
		Message msg = new Message();
		msg.obj = packet;
		if(mHandler!=null){
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * On an orderly close, listeners are told false before the writer's connection is emptied and
	 * the asset cache is dropped.
	 */
	@Override
	public void connectionClosed() {
		controlVarriableManger.keepOrReleaseWifiLock(false);
		notifyConnectionListeners(false);
		providerRemoteService.getXmppWriteWorker().emptyXMPPConnection();
		controlVarriableManger.keepOrReleaseWifiLock(false);
		providerRemoteService.getXmppWriteWorker().assetsEntityManager.destroyCache();
	}

	@Override
	public void connectionClosedOnError(Exception e) {
		controlVarriableManger.keepOrReleaseWifiLock(false);
		notifyConnectionListeners(false);
		providerRemoteService.getXmppWriteWorker().emptyXMPPConnection();
		providerRemoteService.getXmppWriteWorker().assetsEntityManager.destroyCache();
	}

	/**
	 * Only the listeners are told the link is down; the Wi-Fi lock and the connection object are
	 * left as they are.
	 */
	@Override
	public void reconnectingIn(int seconds) {
		notifyConnectionListeners(false);
	}

	@Override
	public void reconnectionFailed(Exception e) {
		controlVarriableManger.keepOrReleaseWifiLock(false);
		notifyConnectionListeners(false);
		providerRemoteService.getXmppWriteWorker().emptyXMPPConnection();
		providerRemoteService.getXmppWriteWorker().assetsEntityManager.destroyCache();
	}

	/**
	 * Listeners hear true only if the writer's connection is present and connected at this moment;
	 * the Wi-Fi lock is then kept again.
	 */
	@Override
	public void reconnectionSuccessful() {
		notifyConnectionListeners(true);
		controlVarriableManger.keepOrReleaseWifiLock(true);
	}

	/**
	 * Each callback gets stateFlag combined with the live connection state, so false is always
	 * reported as false and true only while connected; a failing remote callback does not stop the
	 * others.
	 */
	private void notifyConnectionListeners(boolean stateFlag){
		int size=mConnectionCallbacks.beginBroadcast();
		XMPPConnection connection=providerRemoteService.getXmppWriteWorker().getXMPPConnection();
		while(size>0){
			size--;
			try {
				mConnectionCallbacks.getBroadcastItem(size).onConnectionChanged(stateFlag&&(connection!=null&&connection.isConnected()));
			} catch (RemoteException e) {
			}
		}
		mConnectionCallbacks.finishBroadcast();
	}
	
	/**
	 * Sends an error-type message with the given condition and text to jid; nothing is sent when
	 * there is no connection.
	 */
	private void sendXMPPErrorMessage(String jid,XMPPError.Condition condition,String subject){
		org.jivesoftware.smack.packet.Message message=new org.jivesoftware.smack.packet.Message(jid, org.jivesoftware.smack.packet.Message.Type.error);
		message.setError(new XMPPError(condition, subject));
		XMPPConnection connection=providerRemoteService.getXmppWriteWorker().getXMPPConnection();
		if(connection!=null){
			connection.sendPacket(message);
		}
	}
	
	/**
	 * Quits the current worker thread and starts a new one the same way start does; mHandler keeps
	 * the old handler until the new looper runs onLooperPrepared.
	 */
	@Override
	public void reStart(){
		if(handlerThread!=null){
			handlerThread.interrupt();
			handlerThread.quit();
			handlerThread=null;
		}
		handlerThread=new HandlerThread("exeReader") {
			
			@Override
			public void onLooperPrepared() {
				mHandler=new Handler(handlerThread.getLooper()){
					@Override
					public void handleMessage(Message msg) {
						runMessage(msg);
					}
				};
			}
		};
		handlerThread.setDaemon(true);
		handlerThread.start();
	}
	
}

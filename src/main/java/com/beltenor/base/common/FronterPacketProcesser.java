/*
 * Runs outgoing client requests as Runnables, each built around an Android Message whose bundle
 * carries a "PAYLOAD" parcelable. IQRunner first offers the query to the follower handler, and
 * otherwise resolves the target's full address through the host map or the account server and the
 * roster, then sends it over XMPP. It can wait for the reply when the caller asked for one.
 * MessageRunner sends chat messages over XMPP and normal messages over LAN or XMPP. Both report
 * outcome codes in arg1 of copies of the original Message sent to the XMPP results handler.
 */
package com.beltenor.base.common;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.beltenor.base.ProviderRemoteService;
import com.beltenor.base.pakects.TopCommonPacketExtension;
import com.beltenor.base.parcelable.BaseNetWorkInfoBean;
import com.beltenor.base.parcelable.IgrsBaseMessage;
import com.beltenor.base.parcelable.IgrsBaseQuery;
import com.beltenor.base.protocol.IQImpl;
import com.beltenor.base.util.ConstPart;
import com.beltenor.base.wan.AccountAccessManager;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.StringUtils;

/**
 * initialize must run before any runner executes, since both inner classes use
 * providerRemoteService and mPreferences.
 */
public class FronterPacketProcesser extends BaseModule {
	private static String TAG = ProviderRemoteService.class.getName(); 
	private ProviderRemoteService providerRemoteService;
	private SharedPreferences mPreferences;
	private AccountAccessManager accountAccessManager;
	
	public FronterPacketProcesser(String name) {
		super(name);
		accountAccessManager  = AccountAccessManager.getInstance();
	}
	@Override
	public void initialize(ProviderRemoteService providerRemoteService) {
		super.initialize(providerRemoteService);
		this.providerRemoteService=providerRemoteService;
		mPreferences = this.providerRemoteService.getSharedPreferences("setting_infos", 0);
	}
	@Override
	public void start() throws IllegalStateException {
		super.start();
	}
	
	@Override
	public void stop() {
		super.stop();
	}
	/**
	 * One request per instance; the Message bundle must hold an IgrsBaseQuery under "PAYLOAD", or
	 * run fails on the null query.
	 */
	public class IQRunner implements Runnable  {
		
		private Message msg;
		/**
		 * Reply wait in milliseconds (4000), used only when the bundle holds "MSN_RESULT".
		 */
		private long timeout = 4*1000L;
		
		public IQRunner(Message msg) {
			this.msg = msg;
		}
		@Override
		public void run() {
			Bundle data = msg.getData();
			IgrsBaseQuery query = data.getParcelable("PAYLOAD");
			
			IQImpl iq = new IQImpl(query.payload);
			iq.fromXMPPIQ(query);
			
			boolean processed = false;
			
			// A "remote" token leaves processed false, so the follower is skipped and the query
			// goes out through the server.
			if( "remote".equalsIgnoreCase(query.token) ){ /* through server */
				
			}
			else{
				// When a follower handles the request, run does nothing more.
				processed = providerRemoteService.getLayerIQPacketHandlerManager().processRequestByFollower(query, msg);
			}
			
			if( !processed  ){
				String to = iq.getTo();
				// The map is keyed by the bare target and gives the server part. Example: target
				// "abc" mapped to "srv" becomes "abc@srv".
				String fullName = (String) providerRemoteService.getComposeContainerExporterModule().hostEntrysMap.get(iq.getTo());
				
				if( fullName != null ){
					
					fullName = to + "@" + fullName;
				}
				else{
					/* we don't get the full name, try to get it from the server */
					try {
						// Server settings are reloaded from preferences first; a failure is
						// printed and the query is still attempted.
						accountAccessManager.initServerConfig(mPreferences.getString("httpServer", "portal.example"),
								mPreferences.getInt("httpPort", 8080), mPreferences.getInt("httpsPort", 8843));
					} catch (Exception e) {
						e.printStackTrace();
					}
					fullName = accountAccessManager.queryfullHostName(to);
					// parseServer keeps only the part after "@", so "abc@srv/res" becomes "srv"
					// before the target is prefixed again.
					fullName = StringUtils.parseServer(fullName);
					fullName = to+ "@" + fullName; 
				}
				
				XMPPConnection mConnection = providerRemoteService.getXmppWriteWorker().getXMPPConnection();
				
				if(mConnection == null)
					return;
				
				// The roster entry's "fullName" becomes the real destination; without it the
				// request is answered with code 24.
				ContentValues vals = providerRemoteService.getXmppWriteWorker().assetsEntityManager.getRosterEntrys(fullName);
				String fromtu = null;
				if( vals != null ){
					
					fromtu = vals.getAsString("fullName");
				}
				
				if( fromtu == null || fromtu.length() < 1 ){
					Message tMsg = Message.obtain(msg);
					tMsg.arg1 = 24; // service not found
					providerRemoteService.getXMPPResultsHandler().sendMessage(tMsg);
					return;
				}
				
				iq.setTo(fromtu);
				
				// Create a packet collector to listen for a response.
		        PacketCollector collector = providerRemoteService.getXmppWriteWorker().getXMPPConnection().createPacketCollector(
		                new PacketIDFilter(iq.getPacketID()));
		        
				// The collector was created before sending so a quick reply with this packet ID is
				// queued rather than lost; each exit after its creation cancels it, as on this
				// disconnect path.
				iq.setFrom(mConnection.getUser());
				if( !mConnection.isConnected()){
					collector.cancel();
					Message tMsg = Message.obtain(msg);
					tMsg.arg1 = 23; // failed
					providerRemoteService.getXMPPResultsHandler().sendMessage(tMsg);
					return;
				}
				mConnection.sendPacket(iq);
				
				{
					Message tMsg = Message.obtain(msg);
					tMsg.arg1 = 22; // sent
					providerRemoteService.getXMPPResultsHandler().sendMessage(tMsg);
					
					// Without "MSN_RESULT" the sent code 22 is the only report and no reply is
					// awaited.
					if( data.getParcelable("MSN_RESULT") != null ){
						// Wait up to a certain number of seconds for a result.
		                Packet result = collector.nextResult(timeout);
		                // Stop queuing results
		                collector.cancel();
		                
		                int code;
		                // A timeout gives a null result and so the failed code.
		                if (result == null) {

		                	code = 23; // failed
		                }
		                else if (result.getError() != null) {

		                	code = 23; // failed
		                }
		                else {
		                	Log.i(TAG, "Success IQ: " + result.toXML());
		                	code = 21; // result received
		                	// Only an IQImpl reply replaces "PAYLOAD"; other packet types leave
		                	// the original query in the bundle even with code 21.
		                	if( result instanceof IQImpl ){
		                		
		                		IQImpl nResult = (IQImpl) result;
		                		data.putParcelable("PAYLOAD", new IgrsBaseQuery(nResult.getFrom(), nResult.getTo(), 2, nResult.getChildElementName(), nResult.getChildNamespace(), nResult.getChildElementXML()));
		                	}
		                }
		                // Copied only now, so the reply payload set above goes with it.
		                Message tMsgR = Message.obtain(msg);
		                tMsgR.arg1 = code;
		                providerRemoteService.getXMPPResultsHandler().sendMessage(tMsgR);
					}
					else
						collector.cancel();
				}
			}
		}
	}
	
	/**
	 * Expects an IgrsBaseMessage under "PAYLOAD"; arg2 of the Message selects the network for
	 * normal messages.
	 */
	public class MessageRunner implements Runnable {
		private Message msg;
		public MessageRunner(Message msg) {
			this.msg = msg;
		}

		@Override
		public void run() {
			// Copied first, so every branch reports with the original bundle and only arg1
			// changes.
			Message tMsg = Message.obtain(msg);
			final IgrsBaseMessage payload = msg.getData().getParcelable("PAYLOAD");
			// This local msg is the outgoing XMPP message; this.msg still means the Android
			// Message from the constructor.
			org.jivesoftware.smack.packet.Message msg = new org.jivesoftware.smack.packet.Message();
			msg.setTo(payload.to);
			
			// Types 0, 2 and 4 are handled; any other type reports failed.
			if( payload.type == 0){ /* chat */
				msg.setBody(payload.body);
				msg.setType(org.jivesoftware.smack.packet.Message.Type.chat);
				
				ContentValues values = new ContentValues();
				Long now = Long.valueOf(System.currentTimeMillis());
				// Stored as an outgoing unread chat row with an empty sender.
				values.put("sender", "");
                values.put("recipient", msg.getTo());
                if (msg.getSubject() != null) {
                    values.put("subject", msg.getSubject());
                }
                if (msg.getBody() != null) {
                    values.put("body", msg.getBody());
                }
                values.put("date_sent", now);
                values.put("read", Integer.valueOf(0));
                values.put("type", "chat");
                values.put("status", "sent");
                
                /* save the last msg */
                providerRemoteService.getContentResolver().insert(ConstPart.MessageItems.CONTENT_URI, values);
                
				XMPPConnection mConnection = providerRemoteService.getXmppWriteWorker().getXMPPConnection();
				// The row above is already stored when this returns early, and no result is posted
				// in that case.
				if(mConnection == null || !mConnection.isConnected())
					return;
				
				mConnection.sendPacket(msg);
				tMsg.arg1 = 22;
			}
			else if( payload.type == 2 ){ /* groupchat */
				Log.e(TAG, "we cannot handle groupchat at this time");
				tMsg.arg1 = 23;
			}
			else if( payload.type == 4 ){ /* normal */
				msg.setType(org.jivesoftware.smack.packet.Message.Type.normal);
				// The LAN type goes through the LAN service and the internet type through an XMPP
				// extension; any other arg2 keeps the copied arg1.
				if( this.msg.arg2 == BaseNetWorkInfoBean.NetworkType.LANNETWORK.getTypeValue() ){
					
					// The extension's XML is the body text exactly as given.
					TopCommonPacketExtension ext = new TopCommonPacketExtension(payload.elements, payload.namespace) {
						
						@Override
						public String payloadToXML() {
							
							return payload.body;
						}
					};
					providerRemoteService.getIgrsBaseLanService().sendExtPacketForMessage(payload.to, null,ext,false);
					tMsg.arg1 = 22;
				}else if( this.msg.arg2 == BaseNetWorkInfoBean.NetworkType.INTERNET.getTypeValue() ){
					
					TopCommonPacketExtension ext = new TopCommonPacketExtension(payload.elements, payload.namespace) {
						
						@Override
						public String payloadToXML() {
							
							return payload.body;
						}
					};
					msg.addExtension(ext);
					XMPPConnection mConnection = providerRemoteService.getXmppWriteWorker().getXMPPConnection();
					
					// Returns without posting a result when there is no connection.
					if(mConnection == null)
						return;
					
					mConnection.sendPacket(msg);
					tMsg.arg1 = 22;
				}
			}
			else{
				tMsg.arg1 = 23;
			}
			
			// One result post per run for every path that reaches here.
			providerRemoteService.getXMPPResultsHandler().sendMessage(tMsg);
		}
	}
	
}

/*
 * Dispatches incoming IQ packets for the provider service. Multimedia IQs and TV command IQs are
 * first acknowledged with a result IQ and then handed to the service's RespondBusinessManager. The
 * exception is TV commands of type track, which are rewrapped as a result IQ and fed to the
 * service's reader thread worker. Acknowledgements go out through the service's write-worker
 * connection, not through the connection given to the constructor.
 */
package com.beltenor.base.wan;

import android.content.ContentValues;

import com.beltenor.base.ProviderRemoteService;
import com.beltenor.base.pakects.TopBaseIQ;
import com.beltenor.base.pakects.iqs.ResourceMutltiMediaIQ;
import com.beltenor.base.pakects.iqs.TvCommandIQ;
import com.beltenor.base.protocol.IQImpl;
import com.beltenor.base.providers.RespondBusinessManager;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.RosterDevicesPacket;

public class InnerBasePacketListner implements PacketListener {
	private Connection connection;
	private ProviderRemoteService context;
	private RespondBusinessManager respondBusinessManager;
	
	public InnerBasePacketListner(Connection connection, ProviderRemoteService context) {
		this.connection = connection;
		this.context = context;
		// The business manager is fetched once, here, so the service must already provide it when
		// this listener is built. Later replacements on the service are not seen.
		respondBusinessManager = this.context.getRespondBusinessManager();
	}
	
	@Override
	public void processPacket(Packet packet) {
		if(packet instanceof IQ) {
			if(packet instanceof ResourceMutltiMediaIQ) {
				// The result reply is sent before the business manager runs, so the sender is
				// acknowledged even if processing later throws.
				IQ ans = IQ.createResultIQ((IQ) packet);
				context.getXmppWriteWorker().getXMPPConnection().sendPacket(ans);
				respondBusinessManager.respondPacketMultiMedia((IQ) packet);
			}else if(packet instanceof TvCommandIQ) {
				IQ ans = IQ.createResultIQ((IQ) packet);
				context.getXmppWriteWorker().getXMPPConnection().sendPacket(ans);
				TvCommandIQ tvCommandIQ = (TvCommandIQ) packet;
				// The match ignores case, so "TRACK" or "Track" also take this branch.
				if("track".equalsIgnoreCase(tvCommandIQ.getCmdType())) {
					dealwithAppProcess(tvCommandIQ, "http://www.igrs.org/av/control_resp");
				}else {
					respondBusinessManager.respondPacketIQCommand(tvCommandIQ);
				}
			}else if(packet instanceof RosterDevicesPacket) {
				RosterDevicesPacket devicesPacket = (RosterDevicesPacket) packet;
				for(RosterDevicesPacket.DeviceItem deviceItem : devicesPacket.getRosterItems()) {
					ContentValues contentValues = new ContentValues();
	    			contentValues.put("deviceType", deviceItem.getDeviceType());
	    			contentValues.put("deviceVendor", deviceItem.getDeviceVendor());
	    			contentValues.put("deviceModel", deviceItem.getDeviceModel());
				}
			}
		}
	}
	/** APP处理----透明传输目前主要用于app */
	private void dealwithAppProcess(TopBaseIQ iq, String elementNS) {
		// When no namespace is given, the incoming IQ's own namespace is used.
		if (elementNS == null) {
			elementNS = iq.getNamespace();
		}
		// The copy keeps the element name, the payload XML, the sender and the packet ID, so the
		// reader worker sees the same identity. Its type is forced to RESULT before it is handed
		// over.
		IQImpl xmppIQ = new IQImpl(iq.getElementName(), elementNS, iq.payloadToXML());
		xmppIQ.setFrom(iq.getFrom());
		xmppIQ.setPacketID(iq.getPacketID());
		xmppIQ.setType(IQ.Type.RESULT);
		context.getReaderThreadWork().processPacket(xmppIQ);
	}
}

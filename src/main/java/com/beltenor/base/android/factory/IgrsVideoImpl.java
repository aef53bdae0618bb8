/*
 * Relays video recommendations, key payloads and TV commands between the app and remote peers.
 * Outgoing calls wrap caller-supplied XML unchanged, as an IQ to a device's full ID or as a
 * message extension to a user's bare JID. Incoming GET IQs in the video, key and command
 * namespaces are dispatched by namespace to every registered IgrsVideoListener. Listener
 * registration with the core happens once, in the constructor, and only if a core instance exists.
 */
package com.beltenor.base.android.factory;

import com.beltenor.base.android.IgrsVideo;
import com.beltenor.base.android.listener.IgrsVideoListener;
import com.beltenor.base.android.packet.IgrsMessage;
import com.beltenor.base.android.provider.IgrsExtProvider;
import com.beltenor.base.android.provider.IgrsIQProvider;
import com.beltenor.base.android.util.IgrsUtil;
import com.beltenor.base.pakects.TopBaseIQ;
import com.beltenor.base.pakects.TopCommonPacketExtension;

import java.util.Enumeration;
import java.util.Vector;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.PacketExtension;

final class IgrsVideoImpl implements IgrsVideo, IgrsIQListener, IgrsExtListener {

	/**
	 * Every listener gets every incoming notification, in insertion order; add rejects duplicates.
	 */
	protected Vector<IgrsVideoListener> videoListeners = new Vector<IgrsVideoListener>();

	public IgrsVideoImpl() {

		if (IgrsCoreImpl.getIgrs() != null) {
			// The video namespace gets both an extension listener and an IQ listener, so it can
			// arrive either as a message extension or as an IQ.
			IgrsCoreImpl.getIgrs().addIQListener(this, "query", "http://www.igrs.org/extension#c3ti#key", new IgrsIQProvider());
			IgrsCoreImpl.getIgrs().addIQListener(this, "query", "http://www.igrslink.com/hisense", new IgrsIQProvider());

			IgrsCoreImpl.getIgrs().addExtListener(this, "query", "http://www.igrs.org/extension#c3ti#video", new IgrsExtProvider());
			IgrsCoreImpl.getIgrs().addIQListener(this, "query", "http://www.igrs.org/extension#c3ti#video", new IgrsIQProvider());

		}
	}

	@Override
	public void addIgrsVideoListener(IgrsVideoListener listener) {
		if (!videoListeners.contains(listener)) {
			videoListeners.addElement(listener);
		}
	}

	@Override
	public void removeIgrsVideoListener(IgrsVideoListener listener) {
		videoListeners.remove(listener);
	}

	@Override
	public int igrs_Video_Recommend_To_Device(String igrsDeviceId, final String xml) {
		// The device ID serves as both the ID and the context when building the full address.
		String toFullId = IgrsUtil.getFullID(igrsDeviceId, igrsDeviceId);
		TopBaseIQ push = new TopBaseIQ(toFullId, "query", "http://www.igrs.org/extension#c3ti#video") {
			@Override
			public String payloadToXML() {
				// The payload is returned verbatim as the query body, so the caller must supply
				// well-formed XML for that element.
				return xml;
			}
		};
		return IgrsCoreImpl.getIgrs().sendPacketFromUser(push);
	}

	@Override
	public int igrs_Video_Recommend_To_User(String igrsUserId, final String xml) {
		// Users are reached by bare JID with a message, unlike devices, which get an IQ to a full
		// ID.
		String to = IgrsUtil.getBareJidByUserID(igrsUserId);
		IgrsMessage message = new IgrsMessage(to);
		message.addExtension(new TopCommonPacketExtension("query", "http://www.igrs.org/extension#c3ti#video") {
			@Override
			public String payloadToXML() {

				return xml;
			}
		});
		return IgrsCoreImpl.getIgrs().sendPacketFromUser(message);
	}

	@Override
	public int igrs_Key_Send_To_Device(String igrsDeviceId, final String xml) {
		String toFullId = IgrsUtil.getFullID(igrsDeviceId, igrsDeviceId);
		TopBaseIQ push = new TopBaseIQ(toFullId, "query", "http://www.igrs.org/extension#c3ti#key") {
			@Override
			public String payloadToXML() {
				return xml;
			}
		};
		return IgrsCoreImpl.getIgrs().sendPacketFromUser(push);
	}

	// Sends a command payload to the TV
	@Override
	public int igrs_Send_Cmd_To_Tv(String igrsDeviceId, final String body) {
		String toFullId = IgrsUtil.getFullID(igrsDeviceId, igrsDeviceId);
		TopBaseIQ push = new TopBaseIQ(toFullId, "query", "http://www.igrslink.com/hisense") {
			@Override
			public String payloadToXML() {
				return body;
			}
		};
		// Returns whatever sendPacketFromUser reports, passed through unchanged.
		return IgrsCoreImpl.getIgrs().sendPacketFromUser(push);
	}

	@Override
	public void processIQ(String namespace, IQ iq) {
		String from = iq.getFrom();
		IQ.Type type = iq.getType();
		String igrsUserId = IgrsUtil.getUserIdByFullID(from);
		// The video namespace is matched with endsWith while the others need an exact match; only
		// GET requests reach listeners.
		if (namespace.endsWith("http://www.igrs.org/extension#c3ti#video")) {
			// The cast expects IgrsIQProvider to have produced a TopBaseIQ; any other IQ type
			// throws ClassCastException here.
			TopBaseIQ base = (TopBaseIQ) iq;
			if (type.equals(IQ.Type.GET)) {
				notify_Receive_Recommend(igrsUserId, base.getBody());
			}
		} else if (namespace.equals("http://www.igrs.org/extension#c3ti#key")) {
			TopBaseIQ base = (TopBaseIQ) iq;
			if (type.equals(IQ.Type.GET)) {
				notify_Receive_Key(igrsUserId, base.getBody());
			}
		} else if (namespace.equals("http://www.igrslink.com/hisense")) {
			TopBaseIQ base = (TopBaseIQ) iq;
			if (type.equals(IQ.Type.GET)) {
				notify_Command_Key(igrsUserId, base.getBody());
			}
		}

	}

	private void notify_Command_Key(String igrsUserId, String xml2) {
		for (Enumeration<IgrsVideoListener> e = videoListeners.elements(); e.hasMoreElements();) {
			IgrsVideoListener listener = (IgrsVideoListener) e.nextElement();
			listener.igrs_Command_Notify(igrsUserId, xml2);
		}

	}

	private void notify_Receive_Key(String from, String xml) {
		for (Enumeration<IgrsVideoListener> e = videoListeners.elements(); e.hasMoreElements();) {
			IgrsVideoListener listener = (IgrsVideoListener) e.nextElement();
			listener.igrs_Key_Notify(from, xml);
		}

	}

	private void notify_Receive_Recommend(String fromId, String xml) {

		for (Enumeration<IgrsVideoListener> e = videoListeners.elements(); e.hasMoreElements();) {
			IgrsVideoListener listener = (IgrsVideoListener) e.nextElement();
			listener.igrs_Video_Recommend_Notify(fromId, xml);
		}

	}

	@Override
	public void processExt(String namespace, String elementName, PacketExtension extension) {
	}

}

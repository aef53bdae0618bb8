/*
 * Subclasses share one Connection and choose how to wait: sendIQWaitForcallForFutre blocks the
 * caller, sendIQWaitForcallForResult runs that same blocking call as a TaskEngine task and hands
 * the answer to a callback, and sendIQWaitForcallBack turns that answer into a result code for a
 * listener.
 */
package com.beltenor.base.services;

import com.beltenor.base.android.listener.IgrsResultListener;
import com.beltenor.base.android.util.TaskEngine;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;

/**
 * Sends IQs on a connection and waits for their answers, in the background or in the caller.
 */
public abstract class AsynchFeedback {

	/** Given the answer to an IQ, or null when none came in time. */
	public interface ExecuteContent {
		void done(IQ content);
	}

	protected final Connection conn;

	public AsynchFeedback(Connection conn) {
		this.conn = conn;
	}

	/** Sends the IQ and waits for its answer (null on time-out or when not connected). */
	protected IQ sendIQWaitForcallForFutre(IQ iq) {
		if (conn == null || !conn.isConnected()) {
			return null;
		}
		// The collector is created before the send so an answer that arrives at once is not
		// missed; it takes only packets carrying this IQ's id.
		PacketCollector collector = conn.createPacketCollector(new PacketIDFilter(iq.getPacketID()));
		conn.sendPacket(iq);
		// Waits at most Smack's packet reply timeout; nextResult gives null when it runs out.
		IQ result = (IQ) collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
		// Cancelling detaches the collector from the connection so it stops gathering packets.
		collector.cancel();
		return result;
	}

	/** Sends the IQ and, in the background, hands its answer to the callback. */
	protected void sendIQWaitForcallForResult(final IQ iq, final ExecuteContent callback) {
		TaskEngine.getInstance().submit(new Runnable() {
			@Override
			public void run() {
				callback.done(sendIQWaitForcallForFutre(iq));
			}
		});
	}

	/** Sends the IQ and, in the background, tells the listener 2000 when it was answered without error, else 2001. */
	protected void sendIQWaitForcallBack(IQ iq, final IgrsResultListener listener) {
		sendIQWaitForcallForResult(iq, new ExecuteContent() {
			@Override
			public void done(IQ content) {
				if (listener != null) {
					// An error-type reply and a missing reply both give 2001.
					listener.result(content != null && content.getType() != IQ.Type.ERROR ? 2000 : 2001);
				}
			}
		});
	}
}

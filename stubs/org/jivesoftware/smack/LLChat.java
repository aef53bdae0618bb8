// Stand-in for LLChat of the Smack fork's link-local (serverless) part (no registry serves that fork).
package org.jivesoftware.smack;

import org.jivesoftware.smack.packet.Message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A chat with one device on the local network: text messages of type chat sent over the
 * {@link LLService}'s stream to that device, and the ones it sends back handed to the listeners.
 */
public class LLChat {

    private final LLService service;
    private final String serviceName;
    private final List<LLMessageListener> listeners = new CopyOnWriteArrayList<LLMessageListener>();

    LLChat(LLService service, String serviceName) {
        this.service = service;
        this.serviceName = serviceName;
    }

    /** The service name of the device chatted with. */
    public String getServiceName() {
        return serviceName;
    }

    public void sendMessage(String text) throws XMPPException {
        Message message = new Message(serviceName, Message.Type.chat);
        message.setBody(text);
        message.setFrom(service.presence.getServiceName());
        service.sendPacket(message);
    }

    public void addMessageListener(LLMessageListener listener) {
        listeners.add(listener);
    }

    void deliver(Message message) {
        for (LLMessageListener listener : listeners) {
            listener.processMessage(this, message);
        }
    }
}

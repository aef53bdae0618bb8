// Stand-in for LLMessageListener of the Smack fork's link-local (serverless) part (no registry serves that fork).
package org.jivesoftware.smack;

import org.jivesoftware.smack.packet.Message;

/** Receives the messages that arrive in an {@link LLChat}. */
public interface LLMessageListener {

    void processMessage(LLChat chat, Message message);
}

// Stand-in for LLChatListener of the Smack fork's link-local (serverless) part (no registry serves that fork).
package org.jivesoftware.smack;

/** Told by an {@link LLService} when a chat with another device begins. */
public interface LLChatListener {

    void newChat(LLChat chat);
}

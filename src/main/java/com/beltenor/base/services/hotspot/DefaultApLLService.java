/*
 * An LLService subclass in which every hook is empty and isServiceCheck reports false. It keeps
 * the presence and discoverer given to the superclass but registers, announces and sends nothing
 * itself. Its constructor is protected, so it can be created only within this package or by a
 * subclass.
 */
package com.beltenor.base.services.hotspot;

import org.jivesoftware.smack.LLPresence;
import org.jivesoftware.smack.LLPresenceDiscoverer;
import org.jivesoftware.smack.LLService;
import org.jivesoftware.smack.XMPPException;

public class DefaultApLLService extends LLService {

    protected DefaultApLLService(LLPresence presence, LLPresenceDiscoverer presenceDiscoverer) {
        super(presence, presenceDiscoverer);
    }

    protected void registerService() throws XMPPException {

    }

    @Override
    public boolean isServiceCheck() {
        return false;
    }

    @Override
    public void makeUnavailable() {

    }

    @Override
    public void reannounceService(String name) throws Exception {

    }

    @Override
    public void reannounceExitsPresence(String uName) {

    }

    protected void updateText() {

    }

    @Override
    public void refreshPresenceData(LLPresence presence) {

    }

    @Override
    public void startSendKeepLivePacket() {
    }

}

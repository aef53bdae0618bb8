/*
 * One method, given the namespace an IQ matched and the IQ itself.
 */
package com.beltenor.base.android.factory;

import org.jivesoftware.smack.packet.IQ;

/**
 * Told of the IQs that arrive in a namespace it listens to.
 */
public interface IgrsIQListener {

	void processIQ(String namespace, IQ iq);
}

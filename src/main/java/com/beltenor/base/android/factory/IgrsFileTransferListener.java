/*
 * One method, given each incoming Smack FileTransferRequest.
 */
package com.beltenor.base.android.factory;

import org.jivesoftware.smackx.filetransfer.FileTransferRequest;

/**
 * Told of the file transfers peers offer.
 */
public interface IgrsFileTransferListener {

	void process(FileTransferRequest request);
}

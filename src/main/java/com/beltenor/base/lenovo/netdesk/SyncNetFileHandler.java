/*
 * Progress callback for net-disk transfers, given a byte count.
 */
package com.beltenor.base.lenovo.netdesk;

/**
 * Told how many bytes of a net-disk transfer have gone so far.
 */
public interface SyncNetFileHandler {

	void onDownloadSize(int size);
}

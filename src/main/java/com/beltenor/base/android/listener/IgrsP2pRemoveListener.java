package com.beltenor.base.android.listener;

/**
 * Passed with a request to remove a peer's shared files.
 */
public interface IgrsP2pRemoveListener {

}

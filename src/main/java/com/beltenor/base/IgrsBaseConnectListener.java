/*
 * Two callbacks without arguments, one for each change of the binding.
 */
package com.beltenor.base;

/**
 * Told by IndependecServiceController when a client app's binding to the IGRS service comes and
 * goes.
 */
public interface IgrsBaseConnectListener {

	void onServiceConnected();

	void onServiceDisconnected();
}

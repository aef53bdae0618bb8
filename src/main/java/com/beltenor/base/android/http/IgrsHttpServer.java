/*
 * Owns at most one RequestListenerThread and starts, restarts, re-roots and stops it. The
 * synchronized methods keep start and stop from racing over the shared thread field.
 */
package com.beltenor.base.android.http;

import com.beltenor.base.android.util.IgrsUtil;

import java.io.IOException;

public class IgrsHttpServer {

	private RequestListenerThread thread_RequestListener = null;
	private int min = 10001;
	private int max = 10100;

	/**
	 * If the listener is alive, only its root changes and setShareRoot's code is returned.
	 * Otherwise a new listener binds the first free port from 10001 to 10100 and this returns
	 * 2000, or a code that IgrsUtil derives from the bind error message.
	 */
	public synchronized int startHttpServer(String basR) {
		int ret = 0;
		if (thread_RequestListener != null
				&& thread_RequestListener.isAlive()) {
			ret = thread_RequestListener.setShareRoot(basR);
		} else {
			try {
				thread_RequestListener = new RequestListenerThread(min, max, basR);
				thread_RequestListener.setDaemon(false);
				thread_RequestListener.start();
				ret = 2000;
			} catch (IOException e) {
				ret = IgrsUtil.getRetFromErrorMessage(e.getMessage());
			}
		}
		return ret;
	}

	public synchronized void stopHttpServer() {
		if (thread_RequestListener != null) {
			thread_RequestListener.stopListener();
			thread_RequestListener = null;
		}
	}

	private synchronized void startCheckHttpServer(String basR) {
		if (thread_RequestListener == null) {
			try {
				thread_RequestListener = new RequestListenerThread(min, max, basR);
				thread_RequestListener.setDaemon(false);
				thread_RequestListener.start();
			} catch (IOException e) {
			}
		} else {
			if (thread_RequestListener != null
					&& !thread_RequestListener.isAlive()) {
				try {
					thread_RequestListener = new RequestListenerThread(min, max, basR);
					thread_RequestListener.setDaemon(false);
					thread_RequestListener.start();
				} catch (IOException e) {
				}
			}
		}

	}

	public boolean isRunning() {
		if (thread_RequestListener != null)
			return thread_RequestListener.isAlive();
		return false;
	}

	/**
	 * Does nothing until a listener has been created. After that it updates both handlers' roots
	 * and, if that thread has died, starts a replacement on the new root.
	 */
	public void setRootDirChange(String basR) {
		if (thread_RequestListener != null){
			thread_RequestListener.setRootHandler(basR);
			startCheckHttpServer(basR);
		}
	}

	public int getHttpLocalPort() {
		if (thread_RequestListener != null)
			return thread_RequestListener.getLocalPort();
		return 10001;
	}

}

/*
 * waitTime is set from the wall clock at construction, so the time waited is now minus waitTime.
 */
package com.beltenor.base.util;

/**
 * A deleted path waiting for its media scan: the path and when it started waiting (ms).
 */
public class LazyDelelteObserver {

	public String relativePath;

	public long waitTime = System.currentTimeMillis();

	public LazyDelelteObserver(String relativePath) {
		this.relativePath = relativePath;
	}
}

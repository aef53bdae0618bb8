/*
 * Records when an access key was issued for one target and reports whether that key is older than
 * 30 seconds. isExpired subtracts the stored time from the current milliseconds. A stored 1000 and
 * a current 31001 give 30001, which exceeds 30000, so the key is expired, while a current 31000 is
 * not.
 */
package com.beltenor.base.lan.packet;

public class LanAccessKeyCache {

	private long remainingTime;
	private String to;

	public boolean isExpired()
	{
		if((System.currentTimeMillis()-remainingTime)>30*1000)
		{
			return true;
		}
		return false;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public void setRemainingTime(long time) {
		this.remainingTime = time;
	}

	/**
	 * Hash and equals both use only to, so a hash-based collection keeps one entry per target
	 * whatever time that entry holds.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((to == null) ? 0 : to.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		LanAccessKeyCache other = (LanAccessKeyCache) obj;
		if (to == null) {
			if (other.to != null) {
				return false;
			}
		} else if (!to.equals(other.to)) {
			return false;
		}
		return true;
	}
}

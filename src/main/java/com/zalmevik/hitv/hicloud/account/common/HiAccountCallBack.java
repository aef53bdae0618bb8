/*
 * Reports how a sign-on or login ended: a flag on success, or a message on failure.
 */
package com.zalmevik.hitv.hicloud.account.common;

/**
 * Result of a sign-on or login request.
 */
public interface HiAccountCallBack {

	/**
	 * @param signonFlag 0 signed on with an account, 1 failed, 2 anonymous
	 */
	void onSuccess(int signonFlag);

	void onFailure(String message);
}

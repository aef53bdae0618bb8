/*
 * The login and register screens hand back the outcome of a sign-on attempt through this callback,
 * with the reply fields packed in a Bundle.
 */
package com.zalmevik.hitv.hicloud.account.login;

import android.os.Bundle;

/**
 * Told by the login and register screens when a sign-on attempt ends. result is
 * Activity.RESULT_OK on success and RESULT_CANCELED when the user backs out; other values mean
 * failure. On success args holds "Reply", "Token", "ValidTime", "Name", "CustomerId",
 * "SubscriberId", "RefreshToken" and "RefreshTokenExpiredTime"; args may be null.
 */
public interface SignonListener {

	void onSignonResult(int result, Bundle args);
}

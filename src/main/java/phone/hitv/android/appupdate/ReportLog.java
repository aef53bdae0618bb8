/*
 * Writes one info line per update step to the system log under a fixed tag; nothing is stored or
 * sent anywhere else.
 */
package phone.hitv.android.appupdate;

import android.util.Log;

/**
 * Records the steps of an update. The records go to the system log.
 */
public class ReportLog {

	private static final String TAG = "AppUpdate- ReportLog";

	/**
	 * @param eventType 5 check, 10 download, 15 user answer
	 * @param operationType see UpgApplication.getOperationType()
	 * @param result 1 success, 0 failure
	 * @param errorCode error code of a failure, or null
	 * @param desc words on the event, or null
	 */
	public void report(int eventType, int operationType, int result, String errorCode,
			String desc) {
		// A null errorCode or desc prints as "null" through string concatenation.
		Log.i(TAG, "eventType=" + eventType + " operationType=" + operationType + " result="
				+ result + " errorCode=" + errorCode + " desc=" + desc);
	}
}

/*
 * Process-wide holder that creates one ReportLog when the class loads and returns that same
 * instance from every getLogService call.
 */
package phone.hitv.android.appupdate;

/**
 * Hands out the one ReportLog of the process.
 */
public class ReportLogUtil {

	private static ReportLogUtil sInstance = new ReportLogUtil();

	private ReportLog mLogService = new ReportLog();

	public static ReportLogUtil getInstance() {
		return sInstance;
	}

	public ReportLog getLogService() {
		return mLogService;
	}
}

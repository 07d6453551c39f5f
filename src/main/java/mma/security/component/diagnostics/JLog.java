/*
 * Gates android.util.Log calls behind one static threshold: each method prints only when logLevel
 * is at or below the constant for its own level. logLevel starts at Log.ASSERT (7), which is above
 * every level used here, so nothing prints until setLogLevel lowers it. The threshold is static
 * and shared by every caller in the process.
 */
package mma.security.component.diagnostics;

import android.util.Log;

/**
 * 這是控制Log檔的類別，Log的本體為Log類別，有五個等級的Log訊息 Verbose Debug Info Warn Error
 * 此物件可以設定Log以多大的層級以上的訊息才列印出，Debug程式時可調降層級，反之發行用的程式則需要遮蓋以上訊息
 */
class JLog {
	/**
	 * Log類別的名稱
	 */
	static String LOG_TAG = "MTK";
	/**
	 * assert
	 */
	@SuppressWarnings("unused")
	private static final int ASSERT = Log.ASSERT;
	/**
	 * Debug
	 */
	private static final int DEBUG = Log.DEBUG;
	/**
	 * Error
	 */
	private static final int ERROR = Log.ERROR;
	/**
	 * Info
	 */
	private static final int INFO = Log.INFO;
	/**
	 * Verbose
	 */
	private static final int VERBOSE = Log.VERBOSE;
	/**
	 * Warn
	 */
	private static final int WARN = Log.WARN;
	/**
	 * 初始化
	 */
	private static int logLevel = Log.ASSERT;

	/**
	 * 防呆
	 */
	private JLog() {
	}

	/**
	 * A fucntion to print the message according to the level set.
	 * 
	 * @param   msg 要印出的訊息
	 */
	static void d(String msg) {
		// This one-argument form writes under LOG_TAG; every other overload uses the tag the
		// caller passes.
		if (logLevel <= DEBUG)
			Log.d(LOG_TAG, msg);
	}

	static void d(String tag, String msg) {
		if (logLevel <= DEBUG)
			Log.d(tag, msg);
	}

	static void d(String tag, String msg, Throwable e) {
		if (logLevel <= DEBUG)
			Log.d(tag, msg, e);
	}

	static void e(String tag, String msg) {
		if (logLevel <= ERROR)
			Log.e(tag, msg);
	}

	static void e(String tag, String msg, Throwable e) {
		if (logLevel <= ERROR)
			Log.e(tag, msg, e);
	}

	static void i(String tag, String msg) {
		if (logLevel <= INFO)
			Log.i(tag, msg);
	}

	static void i(String tag, String msg, Throwable e) {
		if (logLevel <= INFO)
			Log.i(tag, msg, e);
	}

	/**
	 * Any int is accepted without a range check. With Log.VERBOSE (2) every method here prints;
	 * with Log.ERROR (6) only the e overloads print; with any value above 6 nothing prints.
	 */
	static void setLogLevel(int level) {
		logLevel = level;
	}

	static void v(String tag, String msg) {
		if (logLevel <= VERBOSE)
			Log.v(tag, msg);
	}

	static void v(String tag, String msg, Throwable e) {
		if (logLevel <= VERBOSE)
			Log.v(tag, msg, e);
	}

	static void w(String tag, String msg) {
		if (logLevel <= WARN)
			Log.w(tag, msg);
	}

	static void w(String tag, String msg, Throwable e) {
		if (logLevel <= WARN)
			Log.w(tag, msg, e);
	}

	static void w(String tag, Throwable e) {
		if (logLevel <= WARN)
			Log.w(tag, e);
	}
}

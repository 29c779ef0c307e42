/*
 * Wraps android.util.Log so every message goes out under one tag and is filtered by a shared
 * minimum level that callers can change. d, i, v, w and e(Object) also prefix the text with the
 * caller's thread, file and line, which they find by walking the current stack. One instance is
 * created eagerly and returned by getLogger, and the level and on/off flag are static, so all
 * users share them.
 */
package net.prinevan.ad.util;

import android.util.Log;

public class Logger {

	private static final String tag = "AdLayout";
	/**
	 * Public and static, so any code can change the threshold for every caller; at the default
	 * INFO, d and v print nothing.
	 */
	public static int logLevel = Log.INFO;

	private static boolean logFlag = true;

	private static Logger logger = new Logger();

	private Logger() {
	}

	public static Logger getLogger() {

		return logger;
	}

	public void d(Object object) {
		if (logFlag && logLevel <= Log.DEBUG) {
			String fucntionName = getFunctionName();

			if (fucntionName != null) {
				Log.d(tag, fucntionName + " - " + object);
			} else {
				Log.d(tag, object.toString());
			}
		}

	}

	public void e(Exception exception) {

		if (logFlag && logLevel <= Log.ERROR) {
			Log.e(tag, "error", exception);
		}

	}

	public void e(Object object) {
		if (logFlag && logLevel <= Log.ERROR) {
			String fucntionName = getFunctionName();

			if (fucntionName != null) {
				Log.e(tag, fucntionName + " - " + object);
			} else {
				Log.e(tag, object.toString());
			}
		}
	}

	public void i(Object object) {
		if (logFlag && logLevel <= Log.INFO) {
			String fucntionName = getFunctionName();

			if (fucntionName != null) {
				Log.i(tag, fucntionName + " - " + object);
			} else {
				Log.i(tag, object.toString());
			}
		}

	}

	public void v(Object object) {
		if (logFlag && logLevel <= Log.VERBOSE) {
			String fucntionName = getFunctionName();

			if (fucntionName != null) {
				Log.v(tag, fucntionName + " - " + object);
			} else {
				Log.v(tag, object.toString());
			}
		}
	}

	public void w(Object object) {
		if (logFlag && logLevel <= Log.WARN) {
			String fucntionName = getFunctionName();

			if (fucntionName != null) {
				Log.w(tag, fucntionName + " - " + object);
			} else {
				Log.w(tag, object.toString());
			}
		}

	}

	/**
	 * Frames from Thread (getStackTrace itself), native frames and this class are skipped, so the
	 * first frame left is the code that called the logging method, giving for example "[ main:
	 * Foo.java:42 ]"; null means no such frame was found.
	 */
	private String getFunctionName() {
		StackTraceElement[] stackTraceElements = Thread.currentThread()
				.getStackTrace();
		if (stackTraceElements == null) {
			return null;
		}

		for (StackTraceElement stackTraceElement : stackTraceElements) {
			if (stackTraceElement.isNativeMethod()) {
				continue;
			}

			if (stackTraceElement.getClassName().equals(Thread.class.getName())) {
				continue;
			}

			if (stackTraceElement.getClassName().equals(
					this.getClass().getName())) {
				continue;
			}

			return "[ " + Thread.currentThread().getName() + ": "
					+ stackTraceElement.getFileName() + ":"
					+ stackTraceElement.getLineNumber() + " ]";

		}

		return null;
	}
}

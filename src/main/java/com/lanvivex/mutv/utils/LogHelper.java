/*
 * Writes messages to Android's log under the "MUTV" tag, filtered by one static threshold that all
 * callers share. A message prints only when the threshold is at or below its level, so a threshold
 * of 1 drops debug and log calls but keeps info and error.
 */
package com.lanvivex.mutv.utils;

import android.content.Context;
import android.util.Log;

public class LogHelper {
	public static final String TAG = "MUTV";
	public static final int LEVEL_DEBUG = 0;
	public static final int LEVEL_INFO = 1;
	public static final int LEVEL_ERROR = 2;
	private static int logLevel = LEVEL_DEBUG;
	
	/**
	 * Stores whatever level is passed, so a value of 3 or above silences every method and a
	 * negative value lets everything print.
	 */
	public static void setLogLevel(int level) {
		if (level > LEVEL_DEBUG || level < LEVEL_DEBUG) {
			logLevel = level;
		} else {
			logLevel = LEVEL_DEBUG;
		}
	}

	public static void debug(String msg) {
		if (logLevel <= LEVEL_DEBUG) {
			Log.d(TAG, "[DEBUG]" + msg);
		}
	}
	
	public static void log(Context context, String msg) {
		if (logLevel <= LEVEL_DEBUG) {
			Log.d(TAG, "[" + context.getClass().getSimpleName() + "] " + msg);
		}
	}

	public static void info(String msg) {
		if (logLevel <= LEVEL_INFO) {
			Log.i(TAG, "[INFO]  " + msg);
		}
	}

	public static void error(String msg) {
		if (logLevel <= LEVEL_ERROR) {
			Log.e(TAG, "[ERROR] " + msg);
		}
	}
}

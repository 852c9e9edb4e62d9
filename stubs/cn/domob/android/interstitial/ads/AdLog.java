/*
 * Stand-in for the Domob interstitial ad SDK, whose network and renderer are not part of this
 * project: only the members that the first commit calls. It asks no server and sends nothing.
 */
package cn.domob.android.interstitial.ads;

import android.content.Context;
import android.util.Log;

/** The SDK's log, written to android.util.Log under the tag DomobSDK. */
final class AdLog {
	private static final String TAG = "DomobSDK";

	static void log(String msg) {
		Log.d(TAG, msg);
	}

	static void log(String level, String msg) {
		Log.i(TAG, level + ": " + msg);
	}

	static void info(String msg) {
		Log.i(TAG, msg);
	}

	static void info(String msg, Context context) {
		Log.i(TAG, msg);
	}

	static void info(Object from, String msg) {
		Log.i(TAG, from.getClass().getSimpleName() + ": " + msg);
	}

	static void warn(Object from, String msg) {
		Log.w(TAG, from.getClass().getSimpleName() + ": " + msg);
	}

	static void trace(Object from, String msg) {
		Log.v(TAG, from.getClass().getSimpleName() + ": " + msg);
	}

	static void logWithContext(String msg, Context context) {
		Log.d(TAG, msg);
	}

	static void logError(Context context, String msg) {
		Log.e(TAG, msg);
	}

	static void logException(Throwable e) {
		Log.e(TAG, e.toString(), e);
	}

	static void printError(Exception e) {
		Log.e(TAG, e.toString(), e);
	}
}

// Stand-in for the Titanium SDK's Log (no registry serves the SDK): writes to Android's log.
package org.appcelerator.kroll.common;

public final class Log {
	private Log() {
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}

	public static void e(String tag, String msg, Throwable t) {
		android.util.Log.e(tag, msg, t);
	}
}

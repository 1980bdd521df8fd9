// Stand-in for the Titanium SDK's KrollRuntime (no registry serves the SDK): holds the runtime
// in use. V8 is not rebuilt, so a script handed to it is logged and not run.
package org.appcelerator.kroll;

import android.content.Context;
import android.util.Log;

public abstract class KrollRuntime {
	private static final String TAG = "KrollRuntime";
	private static KrollRuntime instance;

	public static void init(Context context, KrollRuntime runtime) {
		instance = runtime;
		Log.i(TAG, "Runtime initialised: " + runtime.getClass().getName());
	}

	public static KrollRuntime getInstance() {
		return instance;
	}

	public void runModule(String source, String filename) {
		Log.i(TAG, "Script " + filename + ": " + (source == null ? "missing" : source.length() + " chars") + ", not run");
	}
}

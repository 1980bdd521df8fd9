// Stand-in for the Titanium SDK's KrollModule (no registry serves the SDK): logs the custom
// module infos it is given.
package org.appcelerator.kroll;

import android.util.Log;

public class KrollModule {
	private static final String TAG = "KrollModule";

	public static void addCustomModuleInfo(KrollModuleInfo info) {
		Log.i(TAG, "Module info " + info.id + ": " + info.name + " " + info.version + (info.isJSModule ? " (JS module)" : ""));
	}
}

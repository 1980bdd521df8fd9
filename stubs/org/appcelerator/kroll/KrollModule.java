// Stand-in for the Titanium SDK's KrollModule (no registry serves the SDK): keeps the custom
// module infos it is given.
package org.appcelerator.kroll;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class KrollModule {
	private static final String TAG = "KrollModule";
	private static final List<KrollModuleInfo> customModuleInfoList = new ArrayList<>();

	public static void addCustomModuleInfo(KrollModuleInfo info) {
		customModuleInfoList.add(info);
		Log.i(TAG, "Module info " + info.id + ": " + info.name + " " + info.version + (info.isJSModule ? " (JS module)" : ""));
	}
}

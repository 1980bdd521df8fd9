// Stand-in for the Titanium SDK's V8Runtime (no registry serves the SDK): logs the external
// modules and CommonJS providers it is given; runs no JavaScript.
package org.appcelerator.kroll.runtime.v8;

import android.util.Log;

import org.appcelerator.kroll.KrollRuntime;

public final class V8Runtime extends KrollRuntime {
	private static final String TAG = "V8Runtime";

	public void addExternalModule(String libName, Class<?> moduleClass) {
		Log.i(TAG, "External module " + libName + ": " + moduleClass.getName());
	}

	public static void addExternalCommonJsModule(String id, Class<?> providerClass) {
		Log.i(TAG, "External CommonJS module " + id + ": " + providerClass.getName());
	}
}

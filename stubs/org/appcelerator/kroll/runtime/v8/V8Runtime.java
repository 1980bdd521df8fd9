// Stand-in for the Titanium SDK's V8Runtime (no registry serves the SDK): keeps the external
// modules and CommonJS providers it is given; runs no JavaScript.
package org.appcelerator.kroll.runtime.v8;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.appcelerator.kroll.KrollRuntime;

public final class V8Runtime extends KrollRuntime {
	private static final String TAG = "V8Runtime";
	private static final Map<String, Class<?>> externalCommonJsModules = new HashMap<>();

	private final Map<String, Class<?>> externalModules = new HashMap<>();

	public void addExternalModule(String libName, Class<?> moduleClass) {
		externalModules.put(libName, moduleClass);
		Log.i(TAG, "External module " + libName + ": " + moduleClass.getName());
	}

	public static void addExternalCommonJsModule(String id, Class<?> providerClass) {
		externalCommonJsModules.put(id, providerClass);
		Log.i(TAG, "External CommonJS module " + id + ": " + providerClass.getName());
	}
}

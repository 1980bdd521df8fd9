// Stand-in for the Titanium SDK's TiApplication (no registry serves the SDK): keeps the running
// app and its appInfo, and publishes that metadata to the log.
package org.appcelerator.titanium;

import android.app.Application;
import android.util.Log;

public abstract class TiApplication extends Application {
	private static final String TAG = "TiApplication";
	private static TiApplication instance;

	protected ITiAppInfo appInfo;

	public static TiApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public ITiAppInfo getAppInfo() {
		return appInfo;
	}

	public void postAppInfo() {
		Log.i(TAG, "App " + appInfo.getId() + ": " + appInfo.getName() + " " + appInfo.getVersion()
			+ " (" + appInfo.getDeployType() + ")");
	}

	public void postOnCreate() {
		Log.i(TAG, "Application created");
	}

	public void verifyCustomModules(TiRootActivity rootActivity) {
	}
}

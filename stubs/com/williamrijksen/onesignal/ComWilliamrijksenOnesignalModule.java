// Stand-in for the com.williamrijksen.onesignal module (OneSignal's push service is not
// rebuilt): its start hook registers with no service and nothing is sent.
package com.williamrijksen.onesignal;

import android.util.Log;

import org.appcelerator.titanium.TiApplication;

public final class ComWilliamrijksenOnesignalModule {
	public static void onAppCreate(TiApplication app) {
		Log.i("ComWilliamrijksenOnesignalModule", "onAppCreate: stand-in, sends nothing");
	}
}

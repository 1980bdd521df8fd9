// Stand-in for the com.ravindra.stripe module (Stripe's payment service is not rebuilt): its
// start hook sets up nothing and no payment is taken.
package com.ravindra.stripe;

import android.util.Log;

import org.appcelerator.titanium.TiApplication;

public final class StripeAndroidModule {
	public static void onAppCreate(TiApplication app) {
		Log.i("StripeAndroidModule", "onAppCreate: stand-in, takes no payment");
	}
}

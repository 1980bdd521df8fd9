/*
 * Sets up the JavaScript runtime when the application process starts. After the base onCreate it
 * installs the app metadata and an asset crypt helper, then registers native module bootstrap
 * classes with a fresh V8 runtime. The runtime is passed to KrollRuntime.init only after all of
 * them have been added. After postOnCreate it records descriptive info for each module and calls
 * the static onAppCreate hooks of two modules by reflection. Any failure to load a class or to run
 * a hook is logged and rethrown unchecked, so startup aborts rather than continuing without that
 * module.
 */
package com.torvovia.sic1001;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.KrollModuleInfo;
import org.appcelerator.kroll.KrollRuntime;
import org.appcelerator.kroll.runtime.v8.V8Runtime;
import org.appcelerator.kroll.util.KrollAssetHelper;
import org.appcelerator.titanium.TiApplication;
import org.appcelerator.titanium.TiRootActivity;

public final class InquilinosIndosbelApplication extends TiApplication {

	private static final String TAG = "InquilinosIndosbelApplication";

	@Override
	public void onCreate() {
		super.onCreate();

		// Fills the inherited appInfo field before postAppInfo runs, so the metadata is in place
		// when that step happens.
		appInfo = new InquilinosIndosbelAppInfo(this);

		postAppInfo();
		KrollAssetHelper.setAssetCrypt(new AssetCryptImpl());

		V8Runtime runtime = new V8Runtime();

        try {
            // Class.forName resolves the bootstrap by name at run time, so an absent class fails
            // here with ClassNotFoundException instead of at compile time. The raw Class cast fits
            // it to the method's parameter type.
            runtime.addExternalModule("ti.identity", (Class)Class.forName("ti.identity.IdentityBootstrap"));
        } catch (Throwable t) {
            Log.e(TAG, "Failed to add external module: ti.identity.IdentityBootstrap");
            // A RuntimeException passes through unchanged. Checked exceptions and Errors such as
            // NoClassDefFoundError are wrapped, so onCreate needs no throws clause. Every
            // registration block below repeats this pattern.
            throw (t instanceof RuntimeException) ? (RuntimeException) t : new RuntimeException(t);
        }
        try {
            runtime.addExternalModule("com.ravindra.stripe", (Class)Class.forName("com.ravindra.stripe.StripeAndroidBootstrap"));
        } catch (Throwable t) {
            Log.e(TAG, "Failed to add external module: com.ravindra.stripe.StripeAndroidBootstrap");
            throw (t instanceof RuntimeException) ? (RuntimeException) t : new RuntimeException(t);
        }
        try {
            runtime.addExternalModule("ti.imagefactory", (Class)Class.forName("ti.imagefactory.ImageFactoryBootstrap"));
        } catch (Throwable t) {
            Log.e(TAG, "Failed to add external module: ti.imagefactory.ImageFactoryBootstrap");
            throw (t instanceof RuntimeException) ? (RuntimeException) t : new RuntimeException(t);
        }
        try {
            runtime.addExternalModule("com.williamrijksen.onesignal", (Class)Class.forName("com.williamrijksen.onesignal.ComWilliamrijksenOnesignalBootstrap"));
        } catch (Throwable t) {
            Log.e(TAG, "Failed to add external module: com.williamrijksen.onesignal.ComWilliamrijksenOnesignalBootstrap");
            throw (t instanceof RuntimeException) ? (RuntimeException) t : new RuntimeException(t);
        }
        try {
            runtime.addExternalModule("ti.playservices", (Class)Class.forName("ti.playservices.PlayServicesBootstrap"));
        } catch (Throwable t) {
            Log.e(TAG, "Failed to add external module: ti.playservices.PlayServicesBootstrap");
            throw (t instanceof RuntimeException) ? (RuntimeException) t : new RuntimeException(t);
        }
        try {
            // A static call, unlike the instance registrations above. It adds a CommonJS source
            // provider under the same id that was just registered as a native module.
            V8Runtime.addExternalCommonJsModule("ti.playservices", (Class)Class.forName("ti.playservices.CommonJsSourceProvider"));
        } catch (Throwable t) {
            Log.e(TAG, "Failed to add external CommonJS module: ti.playservices.CommonJsSourceProvider");
            throw (t instanceof RuntimeException) ? (RuntimeException) t : new RuntimeException(t);
        }
		// Hands over the runtime with every external module already added. Modules added to it
		// after this point would come after initialization.
		KrollRuntime.init(this, runtime);

		postOnCreate();

		KrollModule.addCustomModuleInfo(new KrollModuleInfo("titanium-identity", "ti.identity", "c3d987a8-8bd4-42cd-a3e4-2a75952d1ea0", "2.1.0", "titanium-identity", "Sam Sample", "Specify your license", "Copyright (c) 2017 by Your Company"));
		try {
			// getMethod needs a public onAppCreate that takes exactly one TiApplication. invoke
			// receives null as its target because the hook is static, and it passes this
			// application as the argument.
			Class.forName("com.ravindra.stripe.StripeAndroidModule").getMethod("onAppCreate", TiApplication.class).invoke(null, this);
		} catch (Throwable t) {
            Log.e(TAG, "Error invoking: com.ravindra.stripe.StripeAndroidModule.onAppCreate()");
            // A hook's own exception arrives wrapped in InvocationTargetException, so it is
            // unwrapped first. For example, an IllegalStateException thrown inside onAppCreate is
            // rethrown as that same exception, not as a wrapper.
            if (t instanceof InvocationTargetException && t.getCause() != null) {
                t = t.getCause();
            }
            throw (t instanceof RuntimeException) ? (RuntimeException) t : new RuntimeException(t);
        }
		// Each module's info is added after its hook has run successfully, so a failing hook
		// leaves that module unrecorded.
		KrollModule.addCustomModuleInfo(new KrollModuleInfo("stripe_android", "com.ravindra.stripe", "89b4eaf4-d57f-4956-b6a3-deb3a635ac2c", "3.0", "Stripe payment library for Android", "Chris Sample", "To Chris Sample", "2018"));
		KrollModule.addCustomModuleInfo(new KrollModuleInfo("imagefactory", "ti.imagefactory", "0aab25d7-0486-40ab-94a3-ed4f9a293414", "4.0.0", "Image Factory", "Pat Sample", "Apache License, Version 2.0", "Copyright (c) 2013-2017 by Appcelerator,  Inc."));
		try {
			Class.forName("com.williamrijksen.onesignal.ComWilliamrijksenOnesignalModule").getMethod("onAppCreate", TiApplication.class).invoke(null, this);
		} catch (Throwable t) {
            Log.e(TAG, "Error invoking: com.williamrijksen.onesignal.ComWilliamrijksenOnesignalModule.onAppCreate()");
            if (t instanceof InvocationTargetException && t.getCause() != null) {
                t = t.getCause();
            }
            throw (t instanceof RuntimeException) ? (RuntimeException) t : new RuntimeException(t);
        }
		KrollModule.addCustomModuleInfo(new KrollModuleInfo("com.williamrijksen.onesignal", "com.williamrijksen.onesignal", "67065763-fd5e-4069-a877-6c7fd328f877", "2.0.1", "com.williamrijksen.onesignal", "Robin Sample", "Specify your license", "Copyright (c) 2018 by Robin Sample"));
		// Built as a separate variable so that setIsJSModule can flag it before it is added. The
		// flag matches the CommonJS provider registered earlier for the same id.
		KrollModuleInfo moduleInfo = new KrollModuleInfo("playservices", "ti.playservices", "32184149-411f-436b-92a8-c6ddb98a5fb6", "16.1.3", "Titanium Google Play Services module.", "", "Apache Public License v2", "Copyright (c) 2017-2019 by Axway Appcelerator");
        moduleInfo.setIsJSModule(true);
		KrollModule.addCustomModuleInfo(moduleInfo);
	}

	/**
	 * Overrides the base check with an empty body, so no custom-module verification runs against
	 * the root activity.
	 */
	@Override
	public void verifyCustomModules(TiRootActivity rootActivity)
	{

	}
}

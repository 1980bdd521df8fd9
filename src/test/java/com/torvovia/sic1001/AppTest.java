/*
 * Checks, under Robolectric, what the app logs as it starts. The tests cover the runtime's module
 * registrations and module infos, a module start hook that fails, the launcher activity reading
 * its main script, and the app metadata. Each test reads ShadowLog for one tag through logged and
 * compares it with an exact, ordered list, so a missing, extra or reordered entry fails the test.
 */
package com.torvovia.sic1001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ravindra.stripe.StripeAndroidModule;

import java.util.List;
import java.util.stream.Collectors;

import org.appcelerator.kroll.util.KrollAssetHelper;
import org.appcelerator.titanium.ITiAppInfo;
import org.appcelerator.titanium.TiApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

/** Jobs 1 to 3: the app as the manifest joins it, read back from what the stand-ins logged. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
	/**
	 * Keeps only the message text for one tag, in the order it was logged.
	 */
	static List<String> logged(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
	}

	@Test
	public void startRegistersModulesAndInstallsAssetCrypt() {
		// Five bootstrap classes are expected first, then the single CommonJS provider, in the
		// order the app registers them.
		assertEquals(List.of(
			"External module ti.identity: ti.identity.IdentityBootstrap",
			"External module com.ravindra.stripe: com.ravindra.stripe.StripeAndroidBootstrap",
			"External module ti.imagefactory: ti.imagefactory.ImageFactoryBootstrap",
			"External module com.williamrijksen.onesignal: com.williamrijksen.onesignal.ComWilliamrijksenOnesignalBootstrap",
			"External module ti.playservices: ti.playservices.PlayServicesBootstrap",
			"External CommonJS module ti.playservices: ti.playservices.CommonJsSourceProvider"), logged("V8Runtime"));
		// Of these, only ti.playservices is expected to be flagged as a JS module.
		assertEquals(List.of(
			"Module info ti.identity: titanium-identity 2.1.0",
			"Module info com.ravindra.stripe: stripe_android 3.0",
			"Module info ti.imagefactory: imagefactory 4.0.0",
			"Module info com.williamrijksen.onesignal: com.williamrijksen.onesignal 2.0.1",
			"Module info ti.playservices: playservices 16.1.3 (JS module)"), logged("KrollModule"));
		// KrollAssetHelper reads a static field, so this passes only if the app installed an
		// AssetCrypt while starting; otherwise the call throws a NullPointerException.
		assertTrue(KrollAssetHelper.getAssetPaths().contains("ti.internal/bootstrap.json"));
	}

	/**
	 * Robolectric shadow that makes the module's static start hook throw.
	 */
	@Implements(StripeAndroidModule.class)
	public static class ThrowingStripeHook {
		@Implementation
		public static void onAppCreate(TiApplication app) {
			throw new IllegalStateException("hook failed");
		}
	}

	/**
	 * A plain Application is the host here, so the app under test is created only by the onCreate
	 * call below.
	 */
	@Test
	@Config(application = Application.class, shadows = ThrowingStripeHook.class)
	public void aThrowingHookStopsTheStartWithItsOwnException() {
		IllegalStateException thrown = assertThrows(IllegalStateException.class,
			() -> new InquilinosIndosbelApplication().onCreate());
		assertEquals("hook failed", thrown.getMessage());
		// The error line naming the hook is expected to be the only entry under the app's tag.
		assertEquals(List.of("Error invoking: com.ravindra.stripe.StripeAndroidModule.onAppCreate()"),
			logged("InquilinosIndosbelApplication"));
	}

	@Test
	public void launcherActivityReadsTheMainScript() throws Exception {
		// The second expected line comes from KrollRuntime.runModule, which logs the length of
		// ti.main.js and does not run it.
		assertEquals(InquilinosIndosbelActivity.class, StartApp.launch().getClass());
		assertEquals(List.of("Runtime initialised: org.appcelerator.kroll.runtime.v8.V8Runtime",
			"Script ti.main.js: 289392 chars, not run"), logged("KrollRuntime"));
	}

	@Test
	public void metadataReachesTheRuntime() {
		// TiApplication.onCreate stores the instance statically, so this should be the Application
		// that Robolectric created.
		TiApplication app = TiApplication.getInstance();
		assertSame(RuntimeEnvironment.getApplication(), app);
		ITiAppInfo info = app.getAppInfo();
		assertEquals(app.getPackageName(), info.getId());
		assertEquals("production", info.getDeployType());
		// The postAppInfo line is expected before the postOnCreate line.
		assertEquals(List.of("App com.torvovia.sic1001: Inquilinos Indosbel 1.2.4 (production)", "Application created"),
			logged("TiApplication"));
	}
}

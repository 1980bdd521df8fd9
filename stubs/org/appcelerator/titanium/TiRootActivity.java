// Stand-in for the Titanium SDK's TiRootActivity (no registry serves the SDK): has the app verify
// its custom modules, then hands the app's main script, read through KrollAssetHelper, to the
// runtime in use.
package org.appcelerator.titanium;

import android.app.Activity;
import android.os.Bundle;

import org.appcelerator.kroll.KrollRuntime;
import org.appcelerator.kroll.util.KrollAssetHelper;

public class TiRootActivity extends Activity {
	private static final String MAIN_SCRIPT = "ti.main.js";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TiApplication) getApplication()).verifyCustomModules(this);
		KrollRuntime.getInstance().runModule(KrollAssetHelper.readAsset(MAIN_SCRIPT), MAIN_SCRIPT);
	}
}

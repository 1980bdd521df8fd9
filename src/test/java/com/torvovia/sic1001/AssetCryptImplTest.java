/*
 * Reads the packed assets through KrollAssetHelper, which hands each call to the AssetCrypt
 * installed when the app was created. The tests check sizes for listed paths, null for unlisted
 * ones, and the size and read-only state of the path table. They also check that when
 * TiVerify.filterDataInRange throws, reads give empty results instead of the exception.
 */
package com.torvovia.sic1001;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Collection;

import org.appcelerator.kroll.util.KrollAssetHelper;
import org.appcelerator.titanium.TiVerify;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Job 4: the packed assets, served through KrollAssetHelper after the app has started. */
@RunWith(RobolectricTestRunner.class)
public class AssetCryptImplTest {
	@Test
	public void listedPathsGiveTheirSlicesAndUnknownPathsNull() throws Exception {
		// readAsset counts characters and openAsset counts bytes, so each path's length is checked
		// in the unit its call returns.
		assertEquals(289392, KrollAssetHelper.readAsset("ti.main.js").length());
		assertEquals(928, KrollAssetHelper.openAsset("alloy/CFG.js").readAllBytes().length);
		assertEquals(16, KrollAssetHelper.readAsset("ti.internal/bootstrap.json").length());
		// A path outside the table gives null from both calls rather than throwing.
		assertNull(KrollAssetHelper.readAsset("missing.js"));
		assertNull(KrollAssetHelper.openAsset("missing.js"));
	}

	@Test
	public void assetPathsAreTheWholeTableAndReadOnly() {
		Collection<String> paths = KrollAssetHelper.getAssetPaths();
		// 184 entries are expected, which is the whole table and not only the script files.
		assertEquals(184, paths.size());
		assertTrue(paths.contains("_app_props_.json"));
		// The returned collection must reject changes, so callers cannot alter the table.
		assertThrows(UnsupportedOperationException.class, () -> paths.add("extra.js"));
	}

	/**
	 * Makes every filter call fail.
	 */
	@Implements(TiVerify.class)
	public static class FailingTiVerify {
		@Implementation
		public static byte[] filterDataInRange(byte[] data, int offset, int length) {
			throw new IllegalStateException("filter failed");
		}
	}

	@Test
	@Config(shadows = FailingTiVerify.class)
	public void aFailedFilterGivesAnEmptyResult() throws Exception {
		// The failure is expected to become an empty string and a zero-byte stream.
		assertEquals("", KrollAssetHelper.readAsset("app.js"));
		assertArrayEquals(new byte[0], KrollAssetHelper.openAsset("app.js").readAllBytes());
	}
}

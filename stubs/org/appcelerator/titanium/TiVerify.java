// Stand-in for the Titanium SDK's TiVerify (no registry serves the SDK): decodes nothing, and
// gives the bytes of the range as they are.
package org.appcelerator.titanium;

import java.util.Arrays;

public final class TiVerify {
	private TiVerify() {
	}

	public static byte[] filterDataInRange(byte[] data, int offset, int length) {
		return Arrays.copyOfRange(data, offset, offset + length);
	}
}

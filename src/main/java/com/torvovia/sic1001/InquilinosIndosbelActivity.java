/*
 * Declares a final activity that adds nothing of its own and takes all of its behavior from
 * TiRootActivity.
 */
package com.torvovia.sic1001;

import org.appcelerator.titanium.TiRootActivity;

public final class InquilinosIndosbelActivity extends TiRootActivity {

}

// Host configuration: an empty shadow of TabHost.TabSpec, so that the real TabSpec code runs under
// Robolectric.
package com.belranex.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

@Implements(TabHost.TabSpec.class)
public class PlainTabSpecShadow {
}

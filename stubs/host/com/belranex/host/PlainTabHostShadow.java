// Host configuration: an empty shadow of TabHost, so that the real TabHost code runs under
// Robolectric and its TabWidget gets the tab views.
package com.belranex.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class PlainTabHostShadow extends ShadowViewGroup {
}

// Stand-in for the analytics tracker that the activities' onStart/onStop report to; it does nothing.
package com.google.a.a.a;

import android.app.Activity;

public final class n {
	private static final n instance = new n();

	public static n a() {
		return instance;
	}

	public void a(Activity activity) {
	}

	public void b(Activity activity) {
	}
}

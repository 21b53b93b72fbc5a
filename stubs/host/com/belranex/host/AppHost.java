// The host's part of the start: launches the app as Android would, under Robolectric, with the
// score-server stand-in running on the port that http.proxyPort names, and prints the screen that
// the splash hands over to.
package com.belranex.host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import com.belranex.thefingerchallenge.AppGlobals;
import com.belranex.thefingerchallenge.RankingEntry;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

public final class AppHost {

	/** Starts the manifest's launcher activity with the Application that the manifest names. */
	public static Activity launch() throws ClassNotFoundException {
		Application application = RuntimeEnvironment.getApplication();
		Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(launcher, launch).setup().get();
	}

	/** Idles the main looper, as the host does, until done holds or the milliseconds have passed. */
	public static void idleUntil(BooleanSupplier done, int milliseconds) throws InterruptedException {
		for (int waited = 0; !done.getAsBoolean() && waited < milliseconds; waited += 20) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Idles the main looper until the activity starts another one (10 s at the most), then brings
	 * that one up and returns it; null if none was started.
	 */
	public static Activity next(Activity from) throws Exception {
		Intent[] started = new Intent[1];
		idleUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null, 10000);
		if (started[0] == null) return null;
		Class<? extends Activity> type = Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, started[0]).setup().get();
	}

	/** The start, run by main() under Robolectric. */
	@RunWith(RobolectricTestRunner.class)
	public static final class Start {
		@Test
		public void start() throws Exception {
			Activity screen = next(launch());
			System.out.println("Screen: " + screen.getClass().getSimpleName());
			print(screen.getWindow().getDecorView());
			AppGlobals appGlobals = (AppGlobals) screen.getApplication();
			print("10s", appGlobals.getRecord10s());
			print("30s", appGlobals.getRecord30s());
			print("60s", appGlobals.getRecord60s());
		}

		private static void print(View view) {
			if (view.getVisibility() != View.VISIBLE) return;
			if (view instanceof TextView) System.out.println("  [" + ((TextView) view).getText() + "]");
			if (view instanceof ImageButton) System.out.println("  [" + view.getContentDescription() + "]");
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
			}
		}

		private static void print(String mode, RankingEntry record) {
			System.out.printf("  %s ranking: #%d, your best %.2f cm; best %.2f cm by %s (%s); this device's best %.2f cm by %s%n",
					mode, record.ranking, record.personalBest / 100f, record.points / 100f, record.name, record.countryCode,
					record.deviceBestPoints / 100f, record.deviceBestName);
		}
	}

	public static void main(String[] args) throws Exception {
		ScoreServer server = new ScoreServer(Integer.getInteger("http.proxyPort"));
		Result result = new JUnitCore().run(Start.class);
		for (Failure failure : result.getFailures()) System.out.println(failure.getTrace());
		server.stop();
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}

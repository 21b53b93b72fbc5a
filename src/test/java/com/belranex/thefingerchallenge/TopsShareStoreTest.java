/*
 * Robolectric tests of the tops screen and of the share and store buttons on the main menu. setUp
 * fills the 30 s record with personal, absolute and device bests. The tops test reads them back
 * from the pager's second page and checks that the tab host and the pager follow each other both
 * ways, including after recreation. The share test renders real pixels and scans the written
 * image, and the store test shows the fallback to a web address once the market intent no longer
 * resolves.
 */
package com.belranex.thefingerchallenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class TopsShareStoreTest {
	private AppGlobals appGlobals;

	@Before
	public void setUp() {
		appGlobals = (AppGlobals) RuntimeEnvironment.getApplication();
		// The device-best line is built from this manufacturer and model, together with the device
		// best's own OS version.
		appGlobals.setManufacturer("Acme");
		appGlobals.setDeviceModel("Phone");
		appGlobals.initRecords();
		RankingEntry record = appGlobals.getRecord30s();
		record.personalBest = 1234;
		record.ranking = 5;
		record.points = 2500;
		record.name = "Ann";
		record.countryCode = "ES";
		record.device = "Other\nTablet\n15";
		record.deviceBestPoints = 1500;
		record.deviceBestName = "Bob";
		record.deviceBestCountryCode = "FR";
		record.deviceBestOsVersion = "14";
	}

	private static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	@Test
	public void topsShowRecordsAndTabsTurnThePager() {
		ActivityController<TopsFragmentActivity> controller = Robolectric.buildActivity(TopsFragmentActivity.class).setup();
		TopsFragmentActivity tops = controller.get();
		// Pager fragments are tagged "android:switcher:<pager id>:<position>", so position 1 is
		// the page that shows the 30 s record.
		View page = tops.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":1").getView();
		assertEquals("12.34 cm", text(page, R.id.TextViewTopBestResult));
		assertEquals("5", text(page, R.id.TextViewTopPosition));
		assertEquals("Ann", text(page, R.id.TextViewTopAbsoluteName));
		assertEquals("ES", text(page, R.id.TextViewTopAbsoluteCountry));
		// 2500 points show as 25.00 cm, on the same hundredths scale as the personal best.
		assertEquals("25.00 cm", text(page, R.id.TextViewTopAbsoluteDistance));
		assertEquals("Other\nTablet\n15", text(page, R.id.TextViewTopAbsoluteDevice));
		assertEquals("Bob", text(page, R.id.TextViewTopDeviceName));
		assertEquals("FR", text(page, R.id.TextViewTopDeviceCountry));
		assertEquals("15.00 cm", text(page, R.id.TextViewTopDeviceDistance));
		// The device line comes from the current identity plus the device best's OS version, not
		// from the record's device string.
		assertEquals("Acme\nPhone\n14", text(page, R.id.TextViewTopDeviceDevice));

		TabHost tabHost = tops.findViewById(android.R.id.tabhost);
		ViewPager pager = tops.findViewById(R.id.viewpager);
		// Selecting a tab moves the pager; the chosen tab shows its own image (tab 2 uses
		// top_tab6) while the others switch to their off images.
		tabHost.setCurrentTab(2);
		assertEquals(2, pager.getCurrentItem());
		assertEquals(R.drawable.top_tab6, shadowOf(tabHost.getTabWidget().getChildAt(2).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.top_tab1off, shadowOf(tabHost.getTabWidget().getChildAt(0).getBackground()).getCreatedFromResId());
		// Turning the pager selects the matching tab, the other way round.
		pager.setCurrentItem(1);
		assertEquals(1, tabHost.getCurrentTab());
		assertEquals(R.drawable.top_tab3, shadowOf(tabHost.getTabWidget().getChildAt(1).getBackground()).getCreatedFromResId());

		// Recreated, as on rotation, it opens on the tab and page it had.
		tops = controller.recreate().get();
		assertEquals(1, ((TabHost) tops.findViewById(android.R.id.tabhost)).getCurrentTab());
		assertEquals(1, ((ViewPager) tops.findViewById(R.id.viewpager)).getCurrentItem());

		tops.findViewById(R.id.buttonTopWeb).performClick();
		Intent web = shadowOf(tops).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("scoreserver.example", web.getData().getHost());
		tops.findViewById(R.id.buttonTopBack).performClick();
		assertTrue(tops.isFinishing());
	}

	/** The leftmost x of the given colour in the text line with that baseline, or the width. */
	private static int leftmost(Bitmap image, int color, int baseline) {
		// Scans columns from left to right and, in each, the 31 rows from 30 above the baseline
		// down to it, returning the first column that holds an exact colour match.
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = baseline - 30; y <= baseline; y++) {
				if (image.getPixel(x, y) == color) return x;
			}
		}
		return image.getWidth();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void shareWritesTheImageAndOpensTheChooser() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.buttonShareTwitter).performClick();

		// The image is written to its own folder under the public pictures directory, and the
		// share intent streams that same file.
		File image = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"FingerChallenge/FingerChallengeShare.png");
		Bitmap written = BitmapFactory.decodeFile(image.getPath());
		assertEquals(420, written.getWidth());
		// Right-aligned at x 336: the 30 s best (12.34) starts left of the 10 s one (0.00).
		assertTrue(leftmost(written, Color.rgb(255, 174, 0), 498) < leftmost(written, Color.rgb(255, 174, 0), 322));
		// The other colour on the line at baseline 490 must start within the first 85 columns, so
		// that text stays near the left edge.
		assertTrue(leftmost(written, Color.rgb(255, 130, 0), 490) < 85);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The share intent is wrapped in a chooser and is read back from the chooser's
		// EXTRA_INTENT.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/png", share.getType());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("My best results in @FingerChallenge."));
		assertEquals(Uri.fromFile(image), share.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void storeOpensTheMarketOrElseTheWebStore() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// With activity checks off, any intent counts as started, so the market address is
		// recorded first.
		main.findViewById(R.id.buttonShareFB).performClick();
		assertEquals("market://details?id=com.belranex.thefingerchallenge",
				shadowOf(main).getNextStartedActivity().getDataString());

		String web = "http://play.google.com/store/apps/details?id=com.belranex.thefingerchallenge";
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		// Only the web address gets a resolving activity; with checkActivities on, the unresolved
		// market intent cannot start, and the button falls back to the web address.
		shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		main.findViewById(R.id.buttonShareFB).performClick();
		assertEquals(web, shadowOf(main).getNextStartedActivity().getDataString());
	}
}

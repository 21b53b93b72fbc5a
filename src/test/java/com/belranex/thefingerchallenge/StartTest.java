/*
 * Robolectric tests of app start: they seed a local ScoreServer and stored preferences, launch the
 * splash, and check that it hands over to the main menu with the records filled in. pointAt and
 * closedPort route the app's HTTP to a local port that has either a server or nothing listening,
 * and the other test classes reuse them, along with send(), to seed scores.
 */
package com.belranex.thefingerchallenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Build;

import com.belranex.extras.PreferencesStore;
import com.belranex.host.AppHost;
import com.belranex.host.ScoreServer;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private ScoreServer server;

	/**
	 * Plain-HTTP requests made with HttpURLConnection go through the proxy named by these system
	 * properties, so each such request reaches this local port whatever host it names.
	 */
	static void pointAt(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	/**
	 * Binds an ephemeral port and closes it straight away, returning a port number with nothing
	 * listening on it.
	 */
	static int closedPort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	/** Sends a score for the 10 s challenge as the given device would. */
	static void send(AppGlobals appGlobals, String manufacturer, String model, int distance, String name) {
		// The score is filed under the identity set here, and the caller's previous identity stays
		// overwritten.
		appGlobals.setManufacturer(manufacturer);
		appGlobals.setDeviceModel(model);
		appGlobals.setOsVersion("15");
		appGlobals.setCountryCode("ES");
		appGlobals.initRecords();
		appGlobals.setSelectedMode(10);
		appGlobals.setChallengeDistance(distance);
		assertTrue(ServerClient.sendScore(appGlobals, name));
	}

	@After
	public void tearDown() {
		if (server != null) server.stop();
	}

	@Test
	public void startFetchesRankingsThenOpensMainMenu() throws Exception {
		server = new ScoreServer(0);
		pointAt(server.port());
		AppGlobals appGlobals = (AppGlobals) RuntimeEnvironment.getApplication();
		// Capitalises the first letter of Build.MANUFACTURER, so the second score is filed under
		// this device and comes back as the device best.
		String manufacturer = Build.MANUFACTURER.substring(0, 1).toUpperCase() + Build.MANUFACTURER.substring(1);
		send(appGlobals, "Other", "Tablet", 2500, "Ann");
		send(appGlobals, manufacturer, Build.MODEL, 900, "Bob");
		// Keys ending in 1 hold the 10 s records, as the getRecord10s checks show; the second test
		// reads keys ending in 3 as the 30 s records.
		new PreferencesStore(appGlobals).edit().putInt("personalBestScore1", 1200).commit();

		Activity splash = AppHost.launch();
		Activity next = AppHost.next(splash);

		assertTrue(next instanceof MainActivity);
		assertTrue(splash.isFinishing());
		RankingEntry record = appGlobals.getRecord10s();
		assertEquals(1200, record.personalBest);
		assertEquals(2, record.ranking);
		assertEquals(2500, record.points);
		assertEquals("Ann", record.name);
		assertEquals("ES", record.countryCode);
		assertEquals("Other\nTablet\n15", record.device);
		assertEquals(900, record.deviceBestPoints);
		assertEquals("Bob", record.deviceBestName);
		// No 30 s score was sent, so that mode reports ranking 1 with no points.
		assertEquals(1, appGlobals.getRecord30s().ranking);
		assertEquals(0, appGlobals.getRecord30s().points);
		PreferencesStore saved = new PreferencesStore(appGlobals);
		assertEquals(2, saved.getInt("personalRanking1", 0));
		assertEquals("Ann", saved.getString("absoluteUserName1", ""));
		assertEquals(900, saved.getInt("deviceBestScore1", 0));
	}

	@Test
	public void startWithNothingListeningKeepsStoredRecords() throws Exception {
		// With nothing listening, the splash still moves on, and the records come from the stored
		// preferences alone.
		pointAt(closedPort());
		AppGlobals appGlobals = (AppGlobals) RuntimeEnvironment.getApplication();
		new PreferencesStore(appGlobals).edit().putInt("personalBestScore3", 1234).putInt("personalRanking3", 7)
				.putString("absoluteUserName3", "Cy").commit();

		Activity splash = AppHost.launch();

		assertTrue(AppHost.next(splash) instanceof MainActivity);
		assertTrue(splash.isFinishing());
		assertEquals(1234, appGlobals.getRecord30s().personalBest);
		assertEquals(7, appGlobals.getRecord30s().ranking);
		assertEquals("Cy", appGlobals.getRecord30s().name);
	}
}

/*
 * Robolectric tests for the score and new-record screens, built directly from the shared
 * application state rather than through a game. setUp gives the application a fixed device
 * identity and resets its records, and each test then sets the mode and distance the screen reads.
 * A name goes in through a dialog, and a send to a local ScoreServer, or to a port with nothing
 * listening, ends in the ranking layout or the retry layout; the tests wait for either by polling
 * the main looper.
 */
package com.belranex.thefingerchallenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belranex.host.AppHost;
import com.belranex.host.ScoreServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecordTest {
	private AppGlobals appGlobals;
	private ScoreServer server;

	@Before
	public void setUp() {
		appGlobals = (AppGlobals) RuntimeEnvironment.getApplication();
		appGlobals.setManufacturer("Acme");
		appGlobals.setDeviceModel("Phone");
		appGlobals.setOsVersion("15");
		appGlobals.setCountryCode("ES");
		appGlobals.initRecords();
	}

	@After
	public void tearDown() {
		if (server != null) server.stop();
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void scoreScreenShowsDistanceAndBest() {
		appGlobals.setSelectedMode(30);
		// Distances are in hundredths of a cm: 1234 shows as 12.34 cm and a best of 1500 as 15.00
		// cm.
		appGlobals.setChallengeDistance(1234);
		appGlobals.getRecord30s().personalBest = 1500;

		ScoreActivity score = Robolectric.buildActivity(ScoreActivity.class).setup().get();

		assertEquals("12.34 cm", text(score, R.id.textViewChallengeDistance));
		assertEquals("Your best score: 15.00 cm", text(score, R.id.textViewBestScore));
		ImageView circle = score.findViewById(R.id.imageCircleChallengeRecord);
		// The circle image follows the selected mode, so 30 gives circle30s.
		assertEquals(R.drawable.circle30s, shadowOf(circle.getDrawable()).getCreatedFromResId());
		score.findViewById(R.id.buttonScoreContinue).performClick();
		assertTrue(score.isFinishing());
	}

	/**
	 * Builds the new-record screen for the 10 s mode with the given distance, in hundredths of a
	 * cm.
	 */
	private NewRecordActivity newRecord(int distance) {
		appGlobals.setSelectedMode(10);
		appGlobals.setChallengeDistance(distance);
		return Robolectric.buildActivity(NewRecordActivity.class).setup().get();
	}

	/** Submit, then the dialog's button with the name typed in. */
	private static void enterName(NewRecordActivity activity, String name, int button) {
		activity.findViewById(R.id.buttonNewRecordSubmit).performClick();
		// Idling the main looper lets the dialog posted by the submit click appear before it is
		// looked up, and the second idle runs the work posted by the dialog button.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.username)).setText(name);
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean shown(NewRecordActivity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Idles the main looper until the send has ended in the ranking or the retry state. */
	private static void awaitSend(NewRecordActivity activity) throws InterruptedException {
		// The wait ends once the waiting layout is hidden, or fails after 10 s, because the send's
		// outcome reaches the screen only later.
		AppHost.idleUntil(() -> !shown(activity, R.id.layoutWaiting), 10000);
	}

	@Test
	public void nameSentShowsRankingAndKeepsTheRecord() throws Exception {
		server = new ScoreServer(0);
		StartTest.pointAt(server.port());
		// Two scores from another device are seeded first, 2500 above and 1000 below the 1500 sent
		// later, so that send ranks 2.
		StartTest.send(appGlobals, "Other", "Tablet", 2500, "Ann");
		StartTest.send(appGlobals, "Other", "Tablet", 1000, "Bob");
		// send() overwrote the device identity, so setUp restores it and resets the records before
		// the screen is built.
		setUp();
		NewRecordActivity activity = newRecord(1500);
		ImageView circle = activity.findViewById(R.id.imageCircleChallengeRecord);
		assertEquals(R.drawable.circle10s, shadowOf(circle.getDrawable()).getCreatedFromResId());
		assertEquals("15.00 cm", text(activity, R.id.textViewChallengeDistance));

		enterName(activity, "Zoe", DialogInterface.BUTTON_POSITIVE);
		awaitSend(activity);

		assertEquals("Ranking: 2", text(activity, R.id.textViewRanking));
		assertTrue(shown(activity, R.id.LayoutRankingPosition));
		assertTrue(shown(activity, R.id.LayoutRankingContinue));
		// The identity is still the one setUp set, and the absolute best remains the seeded 2500.
		assertEquals("Phone", appGlobals.getDeviceModel());
		assertEquals(2500, appGlobals.getRecord10s().points);
		// Resetting and then reloading from storage shows that the best of 1500 and the ranking of
		// 2 were saved, not just held in memory.
		appGlobals.initRecords();
		appGlobals.loadRecords(appGlobals);
		assertEquals(1500, appGlobals.getRecord10s().personalBest);
		assertEquals(2, appGlobals.getRecord10s().ranking);
		activity.findViewById(R.id.buttonRankingContinue).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void blankNameAndCancelSendNothing() {
		NewRecordActivity activity = newRecord(1500);

		// A name of only spaces is rejected like an empty one, so no send starts.
		enterName(activity, "   ", DialogInterface.BUTTON_POSITIVE);
		assertEquals("Please, enter valid name", ShadowToast.getTextOfLatestToast());
		assertTrue(shown(activity, R.id.LayoutSubmit));
		assertFalse(shown(activity, R.id.layoutWaiting));

		// The negative button cancels even with a valid name typed, leaving the screen ready to
		// submit again.
		enterName(activity, "Zoe", DialogInterface.BUTTON_NEGATIVE);
		assertEquals("Whoops!!", ShadowToast.getTextOfLatestToast());
		assertTrue(shown(activity, R.id.LayoutSubmit));
		assertFalse(shown(activity, R.id.layoutWaiting));
	}

	@Test
	public void sendWithNothingListeningShowsRetryAndRetrySucceeds() throws Exception {
		// Nothing listens on this port, so the first send fails, the retry layout shows and no
		// personal best is stored.
		int port = StartTest.closedPort();
		StartTest.pointAt(port);
		NewRecordActivity activity = newRecord(1500);

		enterName(activity, "Zoe", DialogInterface.BUTTON_POSITIVE);
		awaitSend(activity);
		assertTrue(shown(activity, R.id.layoutRetry));
		assertFalse(shown(activity, R.id.LayoutRankingPosition));
		assertEquals(0, appGlobals.getRecord10s().personalBest);

		// A server is then started on the same port the app already points at, so the retry
		// reaches it and ranks 1.
		server = new ScoreServer(port);
		activity.findViewById(R.id.buttonRetryRecordSubmit).performClick();
		awaitSend(activity);
		assertEquals("Ranking: 1", text(activity, R.id.textViewRanking));
		assertEquals(1500, appGlobals.getRecord10s().personalBest);
	}

	@Test
	public void leavingWithoutSavingWarnsTwiceThenCloses() {
		NewRecordActivity activity = newRecord(1500);
		// Back is swallowed, so the screen stays open.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());

		View leave = activity.findViewById(R.id.buttonNewRecordContinue);
		// Leaving takes three clicks: the first two only show warning toasts, and the third
		// finishes the screen.
		leave.performClick();
		assertEquals("Want to lose your record? O_o", ShadowToast.getTextOfLatestToast());
		leave.performClick();
		assertEquals("Sure? Sure? :(", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		leave.performClick();
		assertTrue(activity.isFinishing());
	}
}

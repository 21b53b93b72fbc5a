/*
 * Robolectric tests that drive the main menu, a 10-second game and the trail renderer through real
 * clicks, touch events and timed waits. Before each test, HTTP is routed to a local port with
 * nothing listening, and the app is launched through AppHost, keeping the activity it moves on to.
 * Started intents are read back from the shadow activity, and a game's result is fed to the menu
 * with receiveResult, which then picks the new-record or the score screen. Reflection reaches the
 * renderer's trail to check its coordinates.
 */
package com.belranex.thefingerchallenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import com.belranex.host.AppHost;
import com.belranex.host.ShadowGLSurfaceView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	private MainActivity main;
	private AppGlobals appGlobals;
	private Intent gameIntent;

	@Before
	public void startApp() throws Exception {
		StartTest.pointAt(StartTest.closedPort());
		main = (MainActivity) AppHost.next(AppHost.launch());
		appGlobals = (AppGlobals) main.getApplication();
	}

	/**
	 * Clicks a button and returns the for-result start it caused; one plain started-activity entry
	 * is consumed and dropped first, so a later getNextStartedActivity check sees only what
	 * follows.
	 */
	private ShadowActivity.IntentForResult click(int button) {
		main.findViewById(button).performClick();
		shadowOf(main).getNextStartedActivity();
		return shadowOf(main).getNextStartedActivityForResult();
	}

	@Test
	public void mainMenuButtonsStartTheirScreensWhileTheTitleDraws() throws Exception {
		// The banner leaves the buttons within the screen.
		View buttons = (View) main.findViewById(R.id.buttonShareFB).getParent();
		assertTrue(buttons.getBottom() <= main.findViewById(android.R.id.content).getHeight());
		// Each mode button starts GameActivity for result with request code 1 and stores its
		// seconds as the selected mode: 30, 60 and 10 here.
		ShadowActivity.IntentForResult game = click(R.id.button30s);
		assertEquals(GameActivity.class.getName(), game.intent.getComponent().getClassName());
		assertEquals(1, game.requestCode);
		assertEquals(30, appGlobals.getSelectedMode());
		click(R.id.button60s);
		assertEquals(60, appGlobals.getSelectedMode());
		click(R.id.button10s);
		assertEquals(10, appGlobals.getSelectedMode());
		main.findViewById(R.id.buttonTops).performClick();
		assertEquals(TopsFragmentActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// A cancelled game opens no result screen.
		shadowOf(main).receiveResult(game.intent, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(main).getNextStartedActivity());

		// The finger sprite's sequence lasts 1.9 s and is replayed each time it ends.
		ShadowGLSurfaceView title = Shadow.extract((GLSurfaceView) main.findViewById(R.id.SurfaceTitle));
		// Sleeping past the 1.9 s sequence means at least one replay has begun; over 60 frames by
		// then, and a larger count 300 ms later, show that the title keeps drawing instead of
		// stopping after one pass.
		Thread.sleep(2500);
		int frames = title.getFramesDrawn();
		Thread.sleep(300);
		assertTrue(frames > 60);
		assertTrue(title.getFramesDrawn() > frames);
	}

	/**
	 * Builds the GameActivity from the exact intent the menu sent, which finish() later hands back
	 * to the menu with the result.
	 */
	private GameActivity startGame() {
		gameIntent = click(R.id.button10s).intent;
		return Robolectric.buildActivity(GameActivity.class, gameIntent).setup().get();
	}

	/**
	 * Sends a single-pointer event whose down time equals its event time; it is recycled after
	 * dispatch because obtain() takes events from a shared pool.
	 */
	private static void touch(Activity game, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		game.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Waits for the game to finish itself, the countdown and the 10 s of play past. */
	private void finish(GameActivity game) throws InterruptedException {
		// Gives up after 20 s; the menu is then handed RESULT_OK for the stored game intent, so it
		// goes on to choose the next screen.
		AppHost.idleUntil(game::isFinishing, 20000);
		assertEquals(Activity.RESULT_OK, shadowOf(game).getResultCode());
		shadowOf(main).receiveResult(gameIntent, Activity.RESULT_OK, null);
	}

	/**
	 * getDeclaredField finds only fields declared on the object's own class, not inherited ones.
	 */
	private static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	@Test
	public void tenSecondGameMeasuresTheDragAndOpensNewRecord() throws Exception {
		GameActivity game = startGame();
		// Waits out the countdown, so the touches below fall in play time.
		Thread.sleep(4500);
		touch(game, MotionEvent.ACTION_DOWN, 100, 10);
		// The touch collapses the trail onto the finger in the design coordinates that the frames push.
		float[] trail = ((TrailRenderer) field(field(game, "gameRenderer"), "trail")).vertices;
		// Trail vertices are three floats each, so indexes 0 and 3 are the x values of the first
		// edge pair; their mean must be the touch x scaled to a 1080-wide design space, for
		// example 100 px on a 540-pixel-wide surface gives 200.
		assertEquals(1080f * 100 / game.findViewById(R.id.SurfaceGame).getWidth(), (trail[0] + trail[3]) / 2, 1);
		touch(game, MotionEvent.ACTION_MOVE, 100, 210);
		touch(game, MotionEvent.ACTION_MOVE, 250, 210);
		touch(game, MotionEvent.ACTION_UP, 250, 210);
		finish(game);

		// The drag went 200 px down and then 150 px right, so each leg is converted with its own
		// cm-per-pixel factor; the stored distance is in hundredths of a cm, hence the factor of
		// 100.
		float expected = 200 * appGlobals.getCmPerPixelY() + 150 * appGlobals.getCmPerPixelX();
		assertEquals(expected * 100, appGlobals.getChallengeDistance(), 1);
		assertTrue(appGlobals.getChallengeDistance() > 0);
		// A positive distance leads the menu to the new-record screen; the zero distance in the
		// next test leads to the score screen instead.
		assertEquals(NewRecordActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void countdownMultitouchAndJumpsAddNothing() throws Exception {
		GameActivity game = startGame();
		// These touches fall in the countdown and must add nothing.
		touch(game, MotionEvent.ACTION_DOWN, 100, 100);
		touch(game, MotionEvent.ACTION_MOVE, 100, 200);
		Thread.sleep(4500);
		touch(game, MotionEvent.ACTION_DOWN, 100, 100);
		long now = SystemClock.uptimeMillis();
		MotionEvent.PointerProperties[] pointers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		pointers[1].id = 1;
		MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
		coords[0].x = 100;
		coords[0].y = 250;
		coords[1].x = 200;
		coords[1].y = 250;
		// A two-pointer move: with a second finger down, the first pointer's 150 px move must not
		// be counted.
		game.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 2, pointers, coords, 0, 0, 1, 1, 0, 0, 0, 0));
		// A single-pointer move that leaps 210 px right and 210 px down from the last point is
		// counted as a jump, not as travel.
		touch(game, MotionEvent.ACTION_MOVE, 310, 460);
		finish(game);

		assertEquals(0, appGlobals.getChallengeDistance());
		assertEquals(ScoreActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void trailTurnsTowardTheFingersWay() {
		// Every call on this GL10 proxy answers 0 when it returns an int and null otherwise, which
		// lets the renderer be built without a GL context.
		GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
				(proxy, method, args) -> method.getReturnType() == int.class ? 0 : null);
		TrailRenderer trail = new TrailRenderer(gl, main);
		trail.fillTrail(500, 500);
		// From a trail filled at (500, 500), these 50 pushes move the finger right to x 1000 in
		// steps of 10.
		for (int x = 510; x <= 1000; x += 10) trail.pushTrailPoint(x, 500);
		// Turned to the rightward way, the newest edges stand 200 above and below the finger (y negated).
		assertEquals(1000, trail.vertices[87], 1);
		assertEquals(-300, trail.vertices[88], 1);
		assertEquals(1000, trail.vertices[84], 1);
		assertEquals(-700, trail.vertices[85], 1);
	}
}

/*
 * Runs one game on a GLSurfaceView whose GameRenderer gets every touch the activity receives, with
 * an ad banner and analytics tracking. finishWithResult returns RESULT_OK, the only code on which
 * MainActivity moves on to a score screen; back returns RESULT_CANCELED.
 */
package com.belranex.thefingerchallenge;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.google.analytics.tracking.android.EasyTracker;

public class GameActivity extends Activity {
	private GameRenderer gameRenderer;

	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_game );
		GLSurfaceView gLSurfaceView = (GLSurfaceView)findViewById( R.id.SurfaceGame );
		gameRenderer = new GameRenderer( gLSurfaceView, this );
		LinearLayout GameADS = (LinearLayout)findViewById( R.id.GameADS );
		new AdBannerHelper( this, GameADS );
	} // onCreate()

	public void onBackPressed() {
		setResult( Activity.RESULT_CANCELED );
		super.onBackPressed();
	}

	public boolean onCreateOptionsMenu( Menu menu ) {
		return true;
	}

	public final void finishWithResult() {
		setResult( Activity.RESULT_OK );
		finish();
	}

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart( this );
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop( this );
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the renderer's sounds once the activity is destroyed.
		gameRenderer.releaseSounds();
	}

	@Override
	public boolean onTouchEvent( MotionEvent event ) {
		gameRenderer.onTouchEvent( event );
		// The renderer sees each touch first; the returned value is still the default handling's.
		return super.onTouchEvent( event );
	}
} // class GameActivity

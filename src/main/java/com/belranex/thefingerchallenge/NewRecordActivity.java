/*
 * Shows a run that beat the personal best, with the mode's circle image and the distance, and lets
 * the player submit it under a name. The name arrives through the NameDialogListener callbacks; a
 * non-blank name switches to the waiting layout and starts SaveScoreTask. showRankingState and
 * showRetryState swap the waiting layout for the ranking position or for the retry buttons. The
 * back button does nothing, and showLeaveWarning answers false only after two warnings have been
 * shown.
 */
package com.belranex.thefingerchallenge;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;

public class NewRecordActivity extends FragmentActivity implements NameDialogListener {
	private AppGlobals appGlobals;
	Context activityContext;
	/**
	 * Name the score is submitted under; empty until onNameEntered accepts one, and kept as typed,
	 * surrounding spaces included.
	 */
	String enteredName;
	/**
	 * Warnings still to show before showLeaveWarning answers false: 2, then 1, then 0.
	 */
	int warningsLeft = 2;

	boolean submitEnabled = true;
	boolean isSubmitting = false;
	boolean isRetrying = false;

	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_newrecord );
		activityContext = this;
		appGlobals = (AppGlobals)getApplication();
		enteredName = "";
		LinearLayout NewRecordADS = (LinearLayout)findViewById( R.id.FrameNewRecordADS );
		new AdBannerHelper( this, NewRecordADS );

		Typeface tempFontFamily = Typeface.createFromAsset( getAssets(), "RobotoCondensed-Bold.ttf" );
		TextView textView = (TextView)findViewById( R.id.textViewChallengeDistance );
		textView.setTypeface( tempFontFamily );

		Button button = (Button)findViewById( R.id.buttonNewRecordSubmit );
		button.setTypeface( tempFontFamily );
		button = (Button)findViewById( R.id.buttonNewRecordContinue );
		button.setTypeface( tempFontFamily );
		button = (Button)findViewById( R.id.buttonRankingContinue );
		button.setTypeface( tempFontFamily );
		button = (Button)findViewById( R.id.buttonRetryRecordSubmit );
		button.setTypeface( tempFontFamily );
		button = (Button)findViewById( R.id.buttonRetryRecordContinue );
		button.setTypeface( tempFontFamily );

		ImageView imageView = (ImageView)findViewById( R.id.imageCircleChallengeRecord );
		// There is no default branch: a mode other than 10, 30 or 60 leaves whatever image the
		// layout sets.
		switch ( appGlobals.getSelectedMode() ) {
			case 10:
				imageView.setImageResource( R.drawable.circle10s );
				break;
			case 30:
				imageView.setImageResource( R.drawable.circle30s );
				break;
			case 60:
				imageView.setImageResource( R.drawable.circle60s );
				break;
		}

		// Distance is in hundredths of a centimetre; the comma replace keeps a dot in locales
		// whose default format uses a decimal comma, so 1234 shows as 12.34 either way.
		String formattedScore = String.format( "%.2f", (float) appGlobals.getChallengeDistance() / 100.0f ).replace(
			",", "."
		);
		// Html.fromHtml renders the two small tags, shrinking the cm unit beside the number.
		textView.setText( Html.fromHtml( formattedScore + "<small><small> cm</small></small>" ) );

		// These buttons are looked up as TextView, which Button extends; each listener gets this
		// activity so it can call back into it.
		textView = (TextView)findViewById( R.id.buttonNewRecordContinue );
		textView.setOnClickListener( new NewRecordCloseListener( this ) );
		textView = (TextView)findViewById( R.id.buttonNewRecordSubmit );
		textView.setOnClickListener( new EnterNameClickListener( this ) );
		textView = (TextView)findViewById( R.id.buttonRankingContinue );
		textView.setOnClickListener( new NewRecordDismissListener( this ) );
		textView = (TextView)findViewById( R.id.buttonRetryRecordSubmit );
		textView.setOnClickListener( new SaveScoreClickListener( this ) );
		textView = (TextView)findViewById( R.id.buttonRetryRecordContinue );
		textView.setOnClickListener( new NewRecordDoneListener( this ) );
	} // onCreate()

	/**
	 * Hides the waiting message and shows the ranking position with its continue button
	 */
	final void showRankingState() {
		LinearLayout layoutRankingPosition = (LinearLayout)findViewById( R.id.LayoutRankingPosition );
		LinearLayout layoutRankingContinue = (LinearLayout)findViewById( R.id.LayoutRankingContinue );
		LinearLayout layoutBottom = (LinearLayout)findViewById( R.id.LayoutBottom );
		LinearLayout layoutWaiting = (LinearLayout)findViewById( R.id.layoutWaiting );
		layoutWaiting.setVisibility( View.GONE );
		layoutRankingPosition.setVisibility( View.VISIBLE );
		layoutRankingContinue.setVisibility( View.VISIBLE );
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)layoutBottom.getLayoutParams();
		layoutParams.weight = 249.0f;
		layoutBottom.setLayoutParams( layoutParams );
		layoutBottom.setWeightSum( 249.0f );
	}

	/**
	 * Hides the waiting message and shows the retry buttons
	 */
	final void showRetryState() {
		LinearLayout layoutWaiting = (LinearLayout)findViewById( R.id.layoutWaiting );
		LinearLayout layoutRetry = (LinearLayout)findViewById( R.id.layoutRetry );
		layoutRetry.setVisibility( View.VISIBLE );
		layoutWaiting.setVisibility( View.GONE );
		// Each time the retry buttons appear, the player gets both warnings again.
		warningsLeft = 2;
	}

	/**
	 * Hides layouts and display the one that shows the waiting message
	 */
	final void showWaitingState() {
		LinearLayout layoutSubmit = (LinearLayout)findViewById( R.id.LayoutSubmit );
		LinearLayout layoutRetry = (LinearLayout)findViewById( R.id.layoutRetry );
		LinearLayout layoutWaiting = (LinearLayout)findViewById( R.id.layoutWaiting );
		layoutWaiting.setVisibility( View.VISIBLE );
		layoutRetry.setVisibility( View.GONE );
		layoutSubmit.setVisibility( View.GONE );
	}

	/**
	 * Warns the user before leaving without submitting the record
	 *
	 * @return true if a warning was shown, false once no warnings are left
	 */
	final boolean showLeaveWarning() {
		boolean warned = true;
		// Example: the first call shows the first toast and leaves 1, the second shows the other
		// toast and leaves 0, and every later call shows nothing and returns false.
		if ( warningsLeft == 2 ) {
			Toast toast = Toast.makeText( this, "Want to lose your record? O_o", Toast.LENGTH_SHORT );
			toast.setGravity( Gravity.CENTER_VERTICAL, 0, 0 );
			toast.show();
			warningsLeft--;
		} else if ( warningsLeft == 1 ) {
			Toast toast = Toast.makeText( this, "Sure? Sure? :(", Toast.LENGTH_SHORT );
			toast.setGravity( Gravity.CENTER_VERTICAL, 0, 0 );
			toast.show();
			warningsLeft--;
		} else {
			warned = false;
		}
		return warned;
	}

	@Override
	public final void onCancelled() {
		// Cancelling the name dialog only shows a toast; the layouts stay as they were.
		Toast.makeText( this, "Whoops!!", Toast.LENGTH_SHORT ).show();
	}

	@Override
	public final void onNameEntered( String inputText ) {
		// A name of only spaces trims to empty and is refused with a toast; otherwise the waiting
		// layout appears and enteredName is set before SaveScoreTask starts.
		if ( inputText.trim().length() > 0 ) {
			showWaitingState();
			enteredName = inputText;
			new SaveScoreTask( this ).execute();
		} else {
			Toast.makeText( this, "Please, enter valid name", Toast.LENGTH_SHORT ).show();
		}
	} // onNameEntered()

	/**
	 * Empty and without a call to super, so the back button never closes this screen.
	 */
	public void onBackPressed() {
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
} // class NewRecordActivity

/*
 * Shows the result of a run that did not beat the personal best: the mode's circle image, the
 * run's distance and the stored best for the selected mode, both in centimetres with two decimals.
 * MainActivity opens it when challengeDistance is not greater than the current record's
 * personalBest, and the continue button's ScoreCloseListener receives this activity.
 */
package com.belranex.thefingerchallenge;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ScoreActivity extends Activity {
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_score );

		AppGlobals appGlobals = (AppGlobals)getApplication();

		LinearLayout ScoreADS = (LinearLayout)findViewById( R.id.FrameScoreADS );
		new AdBannerHelper( this, ScoreADS );

		Typeface tempFontFamily = Typeface.createFromAsset( getAssets(), "RobotoCondensed-Bold.ttf" );
		TextView textView = (TextView)findViewById( R.id.textViewChallengeDistance );
		textView.setTypeface( tempFontFamily );

		TextView bestScoreView = (TextView)findViewById( R.id.textViewBestScore );
		bestScoreView.setTypeface( tempFontFamily );

		Button button = (Button)findViewById( R.id.buttonScoreContinue );
		button.setTypeface( tempFontFamily );

		ImageView imageView = (ImageView)findViewById( R.id.imageCircleChallengeRecord );
		// There is no default branch: other modes keep the layout's image, while the best score
		// below still falls back to the 10s record.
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

		// challengeDistance is in hundredths of a centimetre; replacing a comma keeps a dot in
		// locales with a decimal comma, so 987 shows as 9.87.
		String formattedScore = String.format( "%.2f", (float) appGlobals.getChallengeDistance() / 100.0f ).replace(
			",", "."
		);
		textView.setText( Html.fromHtml( formattedScore + "<small><small> cm</small></small>" ) );

		// The best is the current record's personalBest in hundredths, so 1500 reads "15.00 cm"; an
		// unknown mode shows the 10s best.
		formattedScore = String.format(
			"%.2f",
			(float) appGlobals.getCurrentRecord().personalBest / 100.0f
		).replace( ",", "." );
		bestScoreView.setText( Html.fromHtml(
			"Your best score: " + formattedScore + "<small><small> cm</small></small>"
		) );

		textView = (TextView)findViewById( R.id.buttonScoreContinue );
		textView.setOnClickListener( new ScoreCloseListener( this ) );
	} // onCreate()

} // class ScoreActivity

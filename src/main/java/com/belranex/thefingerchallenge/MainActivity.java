package com.belranex.thefingerchallenge;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.google.analytics.tracking.android.EasyTracker;

import java.io.File;
import java.io.FileOutputStream;

public class MainActivity extends Activity {
	AppGlobals appGlobals;

	// Draws the rankings and scores on the share image, saves it and returns its path
	final String createShareImage() {
		Bitmap shareImage;
		Resources resources = getResources();
		shareImage = BitmapFactory.decodeResource( resources, R.drawable.share_screen );
		Bitmap.Config bitmapConfig = shareImage.getConfig();
		if ( bitmapConfig == null ) {
			bitmapConfig = Bitmap.Config.ARGB_8888;
		}
		// decodeResource returns an immutable bitmap and Canvas needs a mutable one, so drawing
		// goes on this copy. A null config falls back to ARGB_8888.
		shareImage = shareImage.copy( bitmapConfig, true );

		Canvas canvas = new Canvas( shareImage );
		Paint imagePaint = new Paint( Paint.ANTI_ALIAS_FLAG );
		Typeface tempFontFamily = Typeface.createFromAsset( getAssets(), "RobotoCondensed-Bold.ttf" );
		imagePaint.setTypeface( tempFontFamily );

		float height = 30;
		imagePaint.setTextSize( height );
		imagePaint.setTextAlign( Paint.Align.CENTER );
		imagePaint.setColor( Color.rgb( 255, 130, 0 ) );
		// draw rankings numbers
		canvas.drawText( "#" + Long.toString(appGlobals.getRecord10s().ranking), 85, 316, imagePaint );
		canvas.drawText( "#" + Long.toString( appGlobals.getRecord30s().ranking ), 85, 490, imagePaint );
		canvas.drawText( "#" + Long.toString( appGlobals.getRecord60s().ranking ), 85, 662, imagePaint );

		// draw scores
		height = 50;
		imagePaint.setTextSize( height );
		imagePaint.setTextAlign( Paint.Align.RIGHT );
		imagePaint.setColor( Color.rgb( 255, 174, 0 ) );
		// Scores are kept in hundredths, so 1234 prints as "12.34". String.format follows the
		// default locale, which may write "12,34"; the replace keeps a dot.
		canvas.drawText( String.format( "%.2f", (float) appGlobals.getRecord10s().personalBest / 100.0f ).replace(
			",", "."
		), 336, 322, imagePaint );
		canvas.drawText( String.format( "%.2f", (float) appGlobals.getRecord30s().personalBest / 100.0f ).replace(
			",", "."
		), 336, 498, imagePaint );
		canvas.drawText( String.format( "%.2f", (float) appGlobals.getRecord60s().personalBest / 100.0f ).replace(
			",", "."
		), 336, 670, imagePaint );
		// Find the dir to save cached images
		File folder = new File( Environment.getExternalStoragePublicDirectory(
			Environment.DIRECTORY_PICTURES
		), "FingerChallenge" );

		// Use the folder only if it exists or can be created
		File screenImageFile = null;
		// If the Pictures folder cannot be used, screenImageFile stays null and the method returns
		// an empty string, as it does when the write fails. Every share overwrites the same file.
		if ( folder.exists() || folder.mkdirs() ) {
			String imageFilePath = folder.getPath() + File.separator;
			screenImageFile = new File( imageFilePath + "FingerChallengeShare.png" );
		}

		String filePath = "";
		if ( screenImageFile != null ) {
			try ( FileOutputStream outStream = new FileOutputStream( screenImageFile ) ) {
				// compress answers false when the write fails
				if ( shareImage.compress( Bitmap.CompressFormat.PNG, 90, outStream ) ) {
					outStream.flush();
					outStream.close();
					filePath = screenImageFile.getAbsolutePath();
				}
			} catch ( Exception e ) {
				// a failed write returns an empty path, as an unusable folder does
			}
		} // end if printScreenFile

		return filePath;
	} // createShareImage()

	// Opens the system chooser to share the given text together with the image file
	final void shareScore( String text, String imagePath ) {
		Intent shareIntent = new Intent( "android.intent.action.SEND" );
		// Matches the PNG written by createShareImage.
		shareIntent.setType( "image/png" );
		getPackageManager().queryIntentActivities( shareIntent, 0 );
		shareIntent.putExtra( "android.intent.extra.SUBJECT", "The Finger Challenge" );
		shareIntent.putExtra( "android.intent.extra.TEXT", text );
		// An empty path means that no image was written, so none is attached.
		if ( imagePath.length() > 0 ) {
			shareIntent.putExtra( "android.intent.extra.STREAM", Uri.fromFile( new File( imagePath ) ) );
		}
		startActivity( Intent.createChooser( shareIntent, "Select" ) );
	} // shareScore()

	// Opens this app's page in the market app, falling back to the web store
	final void openStorePage() {
		String packageName = getPackageName();
		try {
			startActivity( new Intent( "android.intent.action.VIEW",
				Uri.parse( "market://details?id=" + packageName ) ) );
		} catch ( ActivityNotFoundException e ) {
			startActivity( new Intent( "android.intent.action.VIEW",
				Uri.parse( "http://play.google.com/store/apps/details?id=" + packageName ) ) );
		}
	} // openStorePage()

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		super.onActivityResult( requestCode, resultCode, data );

		// Request code 1 is the only one handled; other results are ignored.
		switch ( requestCode ) {
			case 1:
				if ( resultCode == RESULT_OK ) {
					// Only a strictly longer distance than the stored best counts as a new record;
					// a tie goes to the plain score screen. Cancelled games open neither.
					if ( appGlobals.getChallengeDistance() > appGlobals.getCurrentRecord().personalBest ) {
						Intent gameIntent = new Intent( this, NewRecordActivity.class );
						startActivity( gameIntent );
					} else {
						Intent scoreIntent = new Intent( this, ScoreActivity.class );
						startActivity( scoreIntent );
					}
				}
				break;
		}
	} // onActivityResult()

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_main );

		LinearLayout MainADS = (LinearLayout)findViewById( R.id.FrameTopADS );
		new AdBannerHelper( this, MainADS );

		GLSurfaceView gLSurfaceView = (GLSurfaceView)findViewById( R.id.SurfaceTitle );
		new TitleRenderer( gLSurfaceView, this );

		// The cast requires AppGlobals to be the application class, otherwise it throws
		// ClassCastException.
		appGlobals = (AppGlobals)getApplication();

		Typeface tempFontFamily = Typeface.createFromAsset( getAssets(), "RobotoCondensed-Bold.ttf" );

		Button button10s = (Button)findViewById( R.id.button10s );
		button10s.setTypeface( tempFontFamily );
		Button button30s = (Button)findViewById( R.id.button30s );
		button30s.setTypeface( tempFontFamily );
		Button button60s = (Button)findViewById( R.id.button60s );
		button60s.setTypeface( tempFontFamily );
		Button buttonTops = (Button)findViewById( R.id.buttonTops );
		buttonTops.setTypeface( tempFontFamily );

		button10s.setOnClickListener( new StartGame10Listener( this ) );
		button30s.setOnClickListener( new StartGame30Listener( this ) );
		button60s.setOnClickListener( new StartGame60Listener( this ) );
		buttonTops.setOnClickListener( new OpenTopsListener( this ) );

		ImageButton imageButton = (ImageButton)findViewById( R.id.buttonShareTwitter );
		imageButton.setOnClickListener( new ShareScoreListener( this ) );
		imageButton = (ImageButton)findViewById( R.id.buttonShareFB );
		imageButton.setOnClickListener( new MainMenuClickListener( this ) );
	} // onCreate()

	public boolean onCreateOptionsMenu( Menu menu ) {
		return true;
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
} // class MainActivity

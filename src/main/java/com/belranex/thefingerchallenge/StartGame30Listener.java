/*
 * Stores a 30-second mode in the app globals and launches GameActivity, expecting a result back.
 */
package com.belranex.thefingerchallenge;

import android.content.Intent;
import android.view.View;

/**
 * Starts a game of 30 seconds.
 */
final class StartGame30Listener implements View.OnClickListener
{
	final MainActivity activity;

    StartGame30Listener(MainActivity main)
	{
		activity = main;
	}

	@Override
    public void onClick(View v)
	{
        Intent intent = new Intent(activity, GameActivity.class);
        // Set before the launch, so the duration that the renderer reads from getSelectedMode() is
        // 30 seconds.
        activity.appGlobals.setSelectedMode(30);
        // Request code 1 is the same value that the 10 and 60 second buttons use.
        activity.startActivityForResult(intent, 1);
	}
}

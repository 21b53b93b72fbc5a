/*
 * Stores the game length in the shared app globals, then launches GameActivity for a result.
 */
package com.belranex.thefingerchallenge;

import android.content.Intent;
import android.view.View;

/**
 * Starts a game of 10 seconds.
 */
final class StartGame10Listener implements View.OnClickListener
{
	final MainActivity activity;

    StartGame10Listener(MainActivity main)
	{
		activity = main;
	}

	@Override
	public void onClick(View v)
	{
        Intent intent = new Intent(activity, GameActivity.class);
        // GameRenderer reads this value as the game length in seconds, so it is set before the
        // start.
        activity.appGlobals.setSelectedMode(10);
        activity.startActivityForResult(intent, 1);
	}
}

/*
 * Stores a 60-second mode in the app globals and launches GameActivity, expecting a result back.
 */
package com.belranex.thefingerchallenge;

import android.content.Intent;
import android.view.View;

/**
 * Starts a game of 60 seconds.
 */
final class StartGame60Listener implements View.OnClickListener
{
	final MainActivity activity;

    StartGame60Listener(MainActivity main)
	{
		activity = main;
	}

	@Override
    public void onClick(View v)
	{
        Intent intent = new Intent(activity, GameActivity.class);
        // Must come before the launch, because GameRenderer takes its duration in seconds from
        // this value.
        activity.appGlobals.setSelectedMode(60);
        // Uses the same request code, 1, as the other two game lengths.
        activity.startActivityForResult(intent, 1);
	}
}

/*
 * Click handler that sends every click to MainActivity.openStorePage().
 */
package com.belranex.thefingerchallenge;

import android.view.View;

final class MainMenuClickListener implements android.view.View.OnClickListener
{
    /**
     * Set once in the constructor; the listener keeps no other state.
     */
    final MainActivity activity;

    MainMenuClickListener(MainActivity mainactivity)
    {
        activity = mainactivity;
    }

    @Override 
    public void onClick(View view)
    {
    	// Opens the app's store page.
    	activity.openStorePage();
    }
}

/*
 * Waits off the UI thread for InitTask by polling initDone every 250 ms for at most 5000 ms. It
 * then either waits for the task to finish or cancels it and reloads the stored records. Finally
 * it opens MainActivity and finishes the splash.
 */
package com.belranex.thefingerchallenge;

import android.content.Intent;
import android.os.AsyncTask;

final class SplashTimerThread extends Thread {
	final SplashScreenActivity activity;
	
	private final InitTask initTask;

	SplashTimerThread(final SplashScreenActivity activity, final InitTask initTask) {
		super();
		
		this.activity = activity;
		
		this.initTask = initTask;
	}
	
	@Override
    public final void run() {
		try {
			int time = 0;
			while (!this.activity.initDone && time < 5000) {
				sleep(250);
				time += 250;
			}
        } catch (final InterruptedException e) {
        	e.printStackTrace();
        }
		
		if (this.activity.initDone) {
			// initDone is set before saveRecords, so this loop also waits until the save is over.
			while (this.initTask.getStatus() != AsyncTask.Status.FINISHED) {
				try {
					Thread.sleep(500);
				} catch (final InterruptedException e1) { e1.printStackTrace(); }
			}
		} else {
			this.initTask.cancel(true);
			AppGlobals appGlobals = (AppGlobals) this.activity.getApplication();
			appGlobals.loadRecords(SplashScreenActivity.sharedContext);
		}
		
        final Intent intent = new Intent(this.activity, MainActivity.class);        
        this.activity.startActivity(intent);        
                
        // Close the splash activity
        this.activity.finish();
    }
}

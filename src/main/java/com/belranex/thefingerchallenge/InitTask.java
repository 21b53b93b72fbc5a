/*
 * Runs the network part of splash start-up off the UI thread: it fetches rankings, flags the
 * activity, then saves the records.
 */
package com.belranex.thefingerchallenge;

import android.os.AsyncTask;

final class InitTask extends AsyncTask<Void, Void, Void> {
	final SplashScreenActivity activity;

	InitTask(final SplashScreenActivity activity) {
		super();
		
		this.activity = activity;
	}
	
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
	
	@Override
	protected final Void doInBackground(final Void... unused) {
		final AppGlobals appGlobals = (AppGlobals) this.activity.getApplication();
		ServerClient.fetchScores(appGlobals);
		// This flag is raised before saving, so a watcher must also wait for the task to finish.
		this.activity.initDone = true;
		appGlobals.saveRecords(SplashScreenActivity.sharedContext);
		return null;
	}
}

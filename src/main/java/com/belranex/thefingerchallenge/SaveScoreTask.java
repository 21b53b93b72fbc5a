/*
 * Sends the entered name and score off the UI thread and saves the records locally only on
 * success. Then, on the UI thread, it shows either the ranking or the retry state.
 */
package com.belranex.thefingerchallenge;

import android.os.AsyncTask;
import android.widget.TextView;

final class SaveScoreTask extends AsyncTask {
	final NewRecordActivity activity;
	private AppGlobals appGlobals;

	SaveScoreTask(NewRecordActivity newrecordactivity) {
		activity = newrecordactivity;
	}

	protected final Object doInBackground(Object aobj[]) {
		// Set here and read again in onPostExecute, which runs after doInBackground has returned.
		this.appGlobals = (AppGlobals) activity.getApplication();
		
		// The records are saved only after sendScore succeeds.
		if(ServerClient.sendScore(this.appGlobals, activity.enteredName)){
			this.appGlobals.saveRecords(activity.activityContext);
			return true;
		}
		
		return false;
	}

	protected final void onPostExecute(Object obj) {
		// obj is the Boolean returned above, and true means the send succeeded.
		if ((Boolean) (obj)) {
			TextView scoreView = (TextView) activity
					.findViewById(R.id.textViewRanking);
			scoreView.setText(String.format("Ranking: %d",
					this.appGlobals.getCurrentRecord().ranking));

			activity.showRankingState();
		} else {
			activity.showRetryState();
		}
	}
}

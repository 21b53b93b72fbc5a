/*
 * Click handler that puts NewRecordActivity into its waiting state and then sends the score in the
 * background.
 */
package com.belranex.thefingerchallenge;

import android.view.View;

final class SaveScoreClickListener implements android.view.View.OnClickListener
{
    final NewRecordActivity activity;

    SaveScoreClickListener(NewRecordActivity newrecordactivity)
    {
        activity = newrecordactivity;
    }

    public void onClick(View view)
    {
        activity.showWaitingState();
        // A new task is made on each click, because an AsyncTask instance can run only once.
        new SaveScoreTask(activity).execute();
    }
}

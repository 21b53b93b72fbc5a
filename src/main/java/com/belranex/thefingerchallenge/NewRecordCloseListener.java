/*
 * Click handler for NewRecordActivity that may finish the activity, depending on
 * showLeaveWarning().
 */
package com.belranex.thefingerchallenge;

import android.view.View;

final class NewRecordCloseListener implements android.view.View.OnClickListener
{
    /**
     * The same instance answers both showLeaveWarning() and finish().
     */
    final NewRecordActivity activity;

    NewRecordCloseListener(NewRecordActivity newrecordactivity)
    {
        activity = newrecordactivity;
    }

    public void onClick(View view)
    {
        // Finishes only when showLeaveWarning() returns false.
        if(!activity.showLeaveWarning())
            activity.finish();
    }
}

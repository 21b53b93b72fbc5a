package com.belranex.thefingerchallenge;

import android.view.View;

final class NewRecordDismissListener implements android.view.View.OnClickListener
{
    final NewRecordActivity activity;

    NewRecordDismissListener(NewRecordActivity newrecordactivity)
    {
        activity = newrecordactivity;
    }

    public void onClick(View view)
    {
        // Finishes directly, without the showLeaveWarning() check used by the close and done
        // buttons.
        activity.finish();
    }
}

package com.belranex.thefingerchallenge;

import android.view.View;

final class NewRecordDoneListener implements android.view.View.OnClickListener
{
    final NewRecordActivity activity;

    NewRecordDoneListener(NewRecordActivity newrecordactivity)
    {
        activity = newrecordactivity;
    }

    public void onClick(View view)
    {
        // Same rule as the close button: finish only when showLeaveWarning() returns false.
        if(!activity.showLeaveWarning())
            activity.finish();
    }
}

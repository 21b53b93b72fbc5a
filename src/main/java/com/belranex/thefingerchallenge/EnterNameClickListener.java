/*
 * Click handler that opens the name-entry dialog over NewRecordActivity.
 */
package com.belranex.thefingerchallenge;

import android.view.View;

final class EnterNameClickListener implements android.view.View.OnClickListener
{
    final NewRecordActivity activity;

    EnterNameClickListener(NewRecordActivity newrecordactivity)
    {
        activity = newrecordactivity;
    }

    public void onClick(View view)
    {
        EnterNameDialog enterNameDialog = new EnterNameDialog();
        // Each click creates a new dialog and shows it under the tag "enter_name_dialog" through
        // the activity's support fragment manager.
        enterNameDialog.show(activity.getSupportFragmentManager(), "enter_name_dialog");
    }
}

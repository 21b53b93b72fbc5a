/*
 * Click handler on the main screen that starts TopsFragmentActivity.
 */
package com.belranex.thefingerchallenge;

import android.content.Intent;
import android.view.View;

final class OpenTopsListener implements android.view.View.OnClickListener
{
    final MainActivity activity;

    OpenTopsListener(MainActivity mainactivity)
    {
        activity = mainactivity;
    }

    public void onClick(View view)
    {
        // An explicit intent with no extras, and no result is requested, unlike the game start
        // buttons.
        Intent intent = new Intent(activity, TopsFragmentActivity.class);
        activity.startActivity(intent);
    }
}

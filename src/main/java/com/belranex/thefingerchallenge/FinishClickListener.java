/*
 * Closes the tops activity it holds by calling finish when the view it is set on is clicked.
 */
package com.belranex.thefingerchallenge;

import android.view.View;

final class FinishClickListener implements android.view.View.OnClickListener {
    final TopsFragmentActivity activity;

    FinishClickListener(TopsFragmentActivity topsfragmentactivity) {
        activity = topsfragmentactivity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}

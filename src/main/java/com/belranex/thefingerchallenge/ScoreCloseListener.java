/*
 * Click handler that closes ScoreActivity.
 */
package com.belranex.thefingerchallenge;

import android.view.View;

final class ScoreCloseListener
  implements android.view.View.OnClickListener
{

    ScoreCloseListener(ScoreActivity scoreactivity1)
    {
        scoreActivity = scoreactivity1;
    }

    public void onClick(View view)
    {
        scoreActivity.finish();
    }

    /**
     * Declared after the methods but assigned once in the constructor, before any click can
     * arrive.
     */
    final ScoreActivity scoreActivity;
}

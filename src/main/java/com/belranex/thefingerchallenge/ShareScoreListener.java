/*
 * Click handler that has MainActivity build a share image, then passes its path and a fixed
 * message with a store link to the activity's share method.
 */
package com.belranex.thefingerchallenge;

import android.view.View;

final class ShareScoreListener implements android.view.View.OnClickListener
{
    final MainActivity activity;

    ShareScoreListener(MainActivity mainactivity)
    {
        activity = mainactivity;
    }

    public void onClick(View view)
    {
    	String comment = "My best results in @FingerChallenge. Get it on GooglePlay https://play.google.com/store/apps/details?id=com.belranex.thefingerchallenge";
    	// The image is created first, so the path is ready when shareScore receives it.
    	String imagePath = activity.createShareImage();
    	
        //At this point, call the "Choose application intent"
        activity.shareScore(comment, imagePath);
    }
}

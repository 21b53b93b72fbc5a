/*
 * On any click, starts an ACTION_VIEW intent for a fixed web address from the held activity,
 * ignoring which view was clicked, so the system picks the app that shows it.
 */
package com.belranex.thefingerchallenge;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the score site in the browser on any click.
 */
final class WebClickListener implements android.view.View.OnClickListener {
    final TopsFragmentActivity activity;

    WebClickListener(TopsFragmentActivity topsfragmentactivity) {
        activity = topsfragmentactivity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://scoreserver.example/")));
    }
}

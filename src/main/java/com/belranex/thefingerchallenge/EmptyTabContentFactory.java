/*
 * Gives a TabHost a fresh empty View for every tab, whatever tag it is asked for, built from the
 * context passed in.
 */
package com.belranex.thefingerchallenge;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

final class EmptyTabContentFactory implements TabHost.TabContentFactory {
    private final Context context;

    public EmptyTabContentFactory(TopsFragmentActivity topsfragmentactivity, Context context1) {
        this.activity = topsfragmentactivity;
        context = context1;
    }

    @Override
    public final View createTabContent(String s) {
        View view = new View(context);
        // Zero minimum sizes let the placeholder collapse instead of reserving space.
        view.setMinimumWidth(0);
        view.setMinimumHeight(0);
        return view;
    }
    
    final TopsFragmentActivity activity;
}

/*
 * Pairs a tab's tag with a class and argument Bundle; those two are kept private with no
 * accessors.
 */
package com.belranex.thefingerchallenge;

import android.os.Bundle;

final class TabInfo {
    private Class clazz;
    private Bundle args;
    String tag;
    final TopsFragmentActivity activity;

    TabInfo(TopsFragmentActivity topsfragmentactivity, String s, Class class1, Bundle bundle) {
        activity = topsfragmentactivity;
        tag = s;
        clazz = class1;
        args = bundle;
    }
}

/*
 * Pager adapter that serves fragments from a list supplied by the caller, in list order.
 */
package com.belranex.thefingerchallenge;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public final class TopsPagerAdapter extends FragmentPagerAdapter
{
    /**
     * A raw list kept as given, so every element must be a Fragment or the cast in getItem throws.
     */
    private List fragments;

    public TopsPagerAdapter(FragmentManager fragmentmanager, List list)
    {
        super(fragmentmanager);
        fragments = list;
    }

    /**
     * getItem(i) returns the fragment at position i, and getCount() returns the list size.
     */
    public final Fragment getItem(int i)
    {
        // Position must lie in 0..size-1, otherwise List.get throws.
        return (Fragment)fragments.get(i);
    }

    public final int getCount()
    {
        return fragments.size();
    }
}

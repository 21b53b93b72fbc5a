package com.belranex.thefingerchallenge;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

public final class TopsPagerAdapter extends android.support.v4.app.t
{
    private List fragments;

    public TopsPagerAdapter(FragmentManager fragmentmanager, List list)
    {
        super(fragmentmanager);
        // The list is held, not copied, so later changes to it change the pages.
        fragments = list;
    }

    /**
     * a(i) returns the fragment at position i, and b() returns the list size.
     */
    public final Fragment a(int i)
    {
        return (Fragment)fragments.get(i);
    }

    public final int b()
    {
        return fragments.size();
    }
}

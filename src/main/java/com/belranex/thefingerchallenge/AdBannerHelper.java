/*
 * Builds a banner ad, adds it to the given layout and starts loading it.
 */
package com.belranex.thefingerchallenge;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public final class AdBannerHelper
{
    private AdView adView;

    public AdBannerHelper(Activity activity, LinearLayout layout)
    {
        // About 70% of instances use the first ad unit ID and the rest use the second.
        if(Math.random() < 0.7D)
            adView = new AdView(activity, AdSize.BANNER, "YOUR_AD_UNIT_ID_1");
        else
            adView = new AdView(activity, AdSize.BANNER, "YOUR_AD_UNIT_ID_2");
        layout.addView(adView);
        adView.loadAd(new AdRequest());
    }
}

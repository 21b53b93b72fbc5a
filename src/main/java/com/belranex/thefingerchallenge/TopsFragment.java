/*
 * Fills the ranking panel for one challenge: picks the matching stored record from the application
 * object, inflates the layout, gives every text view the same condensed bold asset font, and
 * writes the entry's personal best, ranking, absolute and device-best fields into it.
 */
package com.belranex.thefingerchallenge;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TopsFragment extends Fragment {
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With no container the fragment's view would not be attached, so nothing is inflated.
		if (container == null) {
            return null;
        } else {
        	// Stays null unless the challenge value is one of the three handled cases.
        	RankingEntry entry = null;
        	AppGlobals appGlobals = (AppGlobals)getActivity().getApplication();
        	
        	// A missing argument counts as challenge 1; values 1, 3 and 6 select getRecord10s,
        	// getRecord30s and getRecord60s.
        	switch (getArguments().getInt("challenge", 1)) {
        		case 1:
        			entry = appGlobals.getRecord10s();
        			break;
        		case 3:
        			entry = appGlobals.getRecord30s();
        			break;
        		case 6:
        			entry = appGlobals.getRecord60s();
        			break;
        	}
            View view = inflater.inflate(R.layout.fragment_top, container, false);

            // The font is loaded from assets again each time the view is created.
            Typeface fontFace = Typeface.createFromAsset(getActivity().getAssets(), "RobotoCondensed-Bold.ttf");
            
            // Every id must exist in fragment_top, or findViewById returns null and the
            // setTypeface calls below fail.
            TextView bestResult = (TextView)view.findViewById(R.id.TextViewTopBestResult);
            TextView position = (TextView)view.findViewById(R.id.TextViewTopPosition);
            TextView absName = (TextView)view.findViewById(R.id.TextViewTopAbsoluteName);
            TextView absCountry = (TextView)view.findViewById(R.id.TextViewTopAbsoluteCountry);
            TextView absDist = (TextView)view.findViewById(R.id.TextViewTopAbsoluteDistance);
            TextView absDevice = (TextView)view.findViewById(R.id.TextViewTopAbsoluteDevice);
            TextView devName = (TextView)view.findViewById(R.id.TextViewTopDeviceName);
            TextView devCountry = (TextView)view.findViewById(R.id.TextViewTopDeviceCountry);
            TextView devDist = (TextView)view.findViewById(R.id.TextViewTopDeviceDistance);
            TextView devDevice = (TextView)view.findViewById(R.id.TextViewTopDeviceDevice);

            bestResult.setTypeface(fontFace);
            position.setTypeface(fontFace);
            absName.setTypeface(fontFace);
            absCountry.setTypeface(fontFace);
            absDist.setTypeface(fontFace);
            absDevice.setTypeface(fontFace);
            devName.setTypeface(fontFace);
            devCountry.setTypeface(fontFace);
            devDist.setTypeface(fontFace);
            devDevice.setTypeface(fontFace);

            // Distances are stored in hundredths: personalBest 12345 formats as 123.45; in a
            // decimal-comma locale String.format gives 123,45, which the replace turns back into a
            // dot, and the unit is shrunk by two small tags.
            bestResult.setText(Html.fromHtml(String.format("%.2f", entry.personalBest/100.0f).replace(",",".") + "<small><small> cm</small></small>"));
            position.setText(String.format("%d", entry.ranking));
            absName.setText(entry.name);
            absCountry.setText(entry.countryCode);
            absDevice.setText(entry.device);
            absDist.setText(Html.fromHtml(String.format("%.2f", entry.points/100.0f).replace(",",".") + "<small><small> cm</small></small>"));
            devName.setText(entry.deviceBestName);
            devCountry.setText(entry.deviceBestCountryCode);
            
            // This device's manufacturer, model and the record's OS version go on separate lines.
            devDevice.setText(appGlobals.getManufacturer() + "\n" + appGlobals.getDeviceModel() + "\n" + entry.deviceBestOsVersion);
            devDist.setText(Html.fromHtml(String.format("%.2f", entry.deviceBestPoints/100.0f).replace(",",".") + "<small><small> cm</small></small>"));

            return view;
        }

	}
}

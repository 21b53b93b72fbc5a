/*
 * Shows the rankings as three TopsFragment pages in a ViewPager, with a TabHost kept in step above
 * them. Choosing a tab moves the pager and swaps the tab backgrounds. Swiping to a page selects
 * its tab, which runs onTabChanged in turn. The pages get challenge values 1, 3 and 6. The current
 * tab's tag is saved in onSaveInstanceState and reselected in onCreate.
 */
package com.belranex.thefingerchallenge;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Vector;

public class TopsFragmentActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener {
	private TabHost tabHost;
	private HashMap tabInfoMap = new HashMap();
	private TopsPagerAdapter pagerAdapter;
	private ViewPager viewPager;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragmentactivity_tops);
        
        this.tabHost = (TabHost) this.findViewById(android.R.id.tabhost);
        this.tabHost.setup();
        
        // Tab labels are empty, so each tab shows only its background drawable. TabInfo records
        // are kept in tabInfoMap by tag.
        TabInfo tabInfo = null;
        TabHost.TabSpec tabSpec = this.tabHost.newTabSpec("Tab1").setIndicator("");
        tabInfo = new TabInfo(this, "Tab1", TopsFragment.class, savedInstanceState);
        TopsFragmentActivity.addTab(this, this.tabHost, tabSpec);
        this.tabInfoMap.put(tabInfo.tag, tabInfo);
        
        tabSpec = this.tabHost.newTabSpec("Tab2").setIndicator("");
        tabInfo = new TabInfo(this, "Tab2", TopsFragment.class, savedInstanceState);
        TopsFragmentActivity.addTab(this, this.tabHost, tabSpec);
        this.tabInfoMap.put(tabInfo.tag, tabInfo);
        
        tabSpec = this.tabHost.newTabSpec("Tab3").setIndicator("");
        tabInfo = new TabInfo(this, "Tab3", TopsFragment.class, savedInstanceState);
        TopsFragmentActivity.addTab(this, this.tabHost, tabSpec);
        this.tabInfoMap.put(tabInfo.tag, tabInfo);
        
        this.tabHost.setOnTabChangedListener(this);
        // In the start state the first tab shows as selected and the other two show their off
        // images.
        this.tabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.top_tab1);
        this.tabHost.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.top_tab3off);
        this.tabHost.getTabWidget().getChildAt(2).setBackgroundResource(R.drawable.top_tab6off);
        this.tabHost.getTabWidget().setCurrentTab(0);
        
        // Initialize fragment PagerAdapter
        Bundle bundle1 = new Bundle();
        // Page order must match tab order: page 0 is challenge 1, page 1 is challenge 3 and page 2
        // is challenge 6. onTabChanged uses the same index for both.
        bundle1.putInt("challenge", 1);
        Bundle bundle2 = new Bundle();
        bundle2.putInt("challenge", 3);
        Bundle bundle3 = new Bundle();
        bundle3.putInt("challenge", 6);
        
        List<Fragment> fragments = new Vector<Fragment>();
        fragments.add(Fragment.instantiate(this, TopsFragment.class.getName(), bundle1));
        fragments.add(Fragment.instantiate(this, TopsFragment.class.getName(), bundle2));
        fragments.add(Fragment.instantiate(this, TopsFragment.class.getName(), bundle3));
        
        this.pagerAdapter  = new TopsPagerAdapter(getSupportFragmentManager(), fragments);
        
        this.viewPager = (ViewPager)super.findViewById(R.id.viewpager);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setOnPageChangeListener(this);
        // With three pages, a limit of 3 keeps every fragment alive whichever page is shown.
        this.viewPager.setOffscreenPageLimit(3);
        
        // The saved tab is restored once the pager is there for onTabChanged to turn.
        if (savedInstanceState != null) {
        	this.tabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
        }
        
        Typeface tf = Typeface.createFromAsset(getAssets(), "RobotoCondensed-Bold.ttf");
    	Button buttonBack = (Button) findViewById(R.id.buttonTopBack);
    	Button buttonWeb = (Button) findViewById(R.id.buttonTopWeb);
    	buttonBack.setTypeface(tf);
    	buttonWeb.setTypeface(tf);
    	
    	buttonBack.setOnClickListener(new FinishClickListener(this));
    	buttonWeb.setOnClickListener(new WebClickListener(this));
        
        new AdBannerHelper(this, (LinearLayout) this.findViewById(R.id.FrameTopsADS));
	}
	
	/**
	 * Gives the spec content from an EmptyTabContentFactory before adding it, because TabHost
	 * rejects a spec without content. The real pages live in the ViewPager.
	 */
	private static void addTab(TopsFragmentActivity activity, TabHost tabHost, TabHost.TabSpec tabSpec) {
		tabSpec.setContent(new EmptyTabContentFactory(Objects.requireNonNull(activity), activity));
		tabHost.addTab(tabSpec);
	}
	
	@Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored under "tab", the key that onCreate reads back.
        outState.putString("tab", this.tabHost.getCurrentTabTag());
        super.onSaveInstanceState(outState);
    }
	
	@Override
	public void onTabChanged(String tabId) {
		// Resets all three backgrounds to off, then turns on only the current one. For example,
		// page 1 shows top_tab3 and the others show their off images.
		int page = this.tabHost.getCurrentTab();
		this.viewPager.setCurrentItem(page);
		this.tabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.top_tab1off);
		this.tabHost.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.top_tab3off);
		this.tabHost.getTabWidget().getChildAt(2).setBackgroundResource(R.drawable.top_tab6off);
        switch (page) {
        case 0:
        	this.tabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.top_tab1);
        	break;
        case 1:
        	this.tabHost.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.top_tab3);
        	break;
        case 2:
        	this.tabHost.getTabWidget().getChildAt(2).setBackgroundResource(R.drawable.top_tab6);
        	break;
        }				
	}

	@Override
    public final void onPageSelected(int page) {
        // A changed tab runs onTabChanged, which calls setCurrentItem on the page the pager
        // already shows. That call does not select the page again, so the round trip ends there.
        this.tabHost.setCurrentTab(page);
    }

	/**
	 * Scroll events are not needed, because page selection alone drives the tabs.
	 */
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}
}

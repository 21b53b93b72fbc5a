/*
 * Shows a full-screen splash that measures the display and device and stores those values and the
 * saved records in the AppGlobals application object. It then starts InitTask to fetch rankings
 * and SplashTimerThread to move on to MainActivity. sharedContext keeps the application context so
 * both can save or load records away from this activity.
 */
package com.belranex.thefingerchallenge;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SplashScreenActivity extends Activity {
	static Context sharedContext;
	volatile boolean initDone = false;
	
	/**
	 * Left empty so that Back does nothing while the splash runs.
	 */
	@Override
	public void onBackPressed(){
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        
        sharedContext = getApplicationContext();
        
        AppGlobals appGlobals = (AppGlobals) getApplication();
        DisplayMetrics dm = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        int w = 0; int h = 0;
        
        try {
        	if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
        		display.getRealMetrics(dm);
        		w = dm.widthPixels;
        		h = dm.heightPixels;
        	} else {
        		display.getMetrics(dm);
        		// The metrics' size stands where the raw size can't be read.
        		w = dm.widthPixels;
        		h = dm.heightPixels;
        		// Below API 17 the raw size is read by reflection. If getMethod throws, the outer
        		// catch leaves the metrics' size in w and h.
        		Method mGetRawH = Display.class.getMethod("getRawHeight");
        		Method mGetRawW = Display.class.getMethod("getRawWidth");
        		try {
        			h = (Integer) mGetRawH.invoke(display);
        			w = (Integer) mGetRawW.invoke(display);
        		} catch (IllegalArgumentException e) {
        			e.printStackTrace();
        		} catch (IllegalAccessException e) {
        			e.printStackTrace();
        		} catch (InvocationTargetException e) {
        			e.printStackTrace();
        		}
        	}
        } catch (Exception ex) {
        }
                
        // The int is divided by a float, giving a float. For example, 1080 x 1920 px at 480 dpi
        // gives 2.25 and 4.0 inches, a diagonal of sqrt(21.0625) ≈ 4.589, stored as 4589. The dpi
        // is likewise stored times 1000, so 480 becomes 480000.
        double x = Math.pow(w / dm.xdpi, 2);
        double y = Math.pow(h / dm.ydpi, 2);

        float cmPerInch = 2.54f;

        appGlobals.setScreenInches((int) (1000 * Math.sqrt(x + y)));
        appGlobals.setXDpi((int) (1000.0 * dm.xdpi));
        appGlobals.setYDpi((int) (1000.0 * dm.ydpi));

        // For example, 2.54 / 480 dpi ≈ 0.00529 cm per pixel.
        appGlobals.setCmPerPixelX(cmPerInch / dm.xdpi);
        appGlobals.setCmPerPixelY(cmPerInch / dm.ydpi);

        appGlobals.setScreenWidth(w);
        appGlobals.setScreenHeight(h);
        
        
        // Retrieve the data and ranking.
    	String manufacturer = Build.MANUFACTURER; 
    	// Upper-cases the first letter. An empty Build.MANUFACTURER would make substring(0, 1)
    	// throw.
    	manufacturer = manufacturer.substring(0, 1).toUpperCase() + manufacturer.substring(1);
    	
    	appGlobals.setManufacturer(manufacturer);
        appGlobals.setDeviceModel(Build.MODEL);
        appGlobals.setOsVersion(Build.VERSION.RELEASE);
        appGlobals.setCountryCode(getResources().getConfiguration().locale.getCountry());
        // Records are reset and loaded before InitTask starts, because fetchScores reads the
        // personal bests from them.
        appGlobals.initRecords();
        appGlobals.loadRecords(this);
        
        InitTask initTask = new InitTask(this);
        initTask.execute();

        SplashTimerThread splashTimerThread = new SplashTimerThread(this, initTask);
        splashTimerThread.start();
        
    }
         
}

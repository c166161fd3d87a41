/*
 * One-shot layout listener for the splash screen. On the first global layout pass it reads the
 * splash layout's size and position on screen and stores the position and orientation in
 * Global.screenLocation. It then configures GsonProvider with the splash activity and layout,
 * switches the window to fullscreen and unregisters itself. Because it runs after layout, getWidth
 * and getHeight return measured sizes rather than zero.
 */
package com.android.disney.view;

import android.os.Build;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.android.disney.Global;
import com.android.disney.GsonProvider;

class SplashScreenLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	final SplashScreen splashScreen;

	SplashScreenLayoutListener(SplashScreen splashScreen)
	{
		this.splashScreen = splashScreen;
	}

	@Override
	public void onGlobalLayout()
	{
		int w = splashScreen.splashLayout.getWidth();
		int h = splashScreen.splashLayout.getHeight();
		Log.e("[SPLASH DEVICE SIZE]","Orientation: "+splashScreen.getResources().getConfiguration().orientation);
		Log.e("[SPLASH DEVICE SIZE]","Width: "+w);
		Log.e("[SPLASH DEVICE SIZE]","Height: "+h);

		// getLocationOnScreen fills only slots 0 and 1 with x and y, and slot 2 carries the
		// orientation constant, e.g. {0, 48, 1} for a portrait layout 48 pixels down.
		int[] size = new int[3];
		splashScreen.splashLayout.getLocationOnScreen(size);
		size[2] = splashScreen.getResources().getConfiguration().orientation;

		Log.e("[SPLASH DEVICE SIZE]", "LOCATION ON SCREEN: X: " + size[0] + ", Y: " + size[1]);

		Global.screenLocation = size;
		GsonProvider.configure(splashScreen, splashScreen.splashLayout);

		//Hide status bar in splashScreen
		splashScreen.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		
		// API 16 introduced removeOnGlobalLayoutListener, and the older method name is used below
		// that level; unregistering stops this work repeating on later layout passes.
		if (Build.VERSION.SDK_INT >= 16)
		{
			splashScreen.splashLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		} else
		{
			splashScreen.splashLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}
		
	}
}

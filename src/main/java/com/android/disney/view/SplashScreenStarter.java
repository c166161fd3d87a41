/*
 * Runnable that leaves the splash screen: it starts MainActivity, then finishes the splash
 * activity so Back does not return to it.
 */
package com.android.disney.view;

import android.content.Intent;

import com.android.disney.MainActivity;

class SplashScreenStarter implements Runnable
{
	final SplashScreen splashScreen;

	SplashScreenStarter(SplashScreen splashScreen)
	{
		this.splashScreen = splashScreen;
	}

	@Override
	public void run()
	{
		Intent i = new Intent(splashScreen, MainActivity.class);
		splashScreen.startActivity(i);
		splashScreen.finish();
	}

}

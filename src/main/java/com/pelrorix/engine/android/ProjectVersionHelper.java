/*
 * Fills the inherited VersionHelper settings from BuildConfig values when constructed, logging
 * each value first; GameFull maps the free/full text to a flag.
 */
package com.pelrorix.engine.android;

import android.util.Log;

public class ProjectVersionHelper extends VersionHelper {
	
	ProjectVersionHelper() {
		
		Log.d("HoEngine", "BuildConfig.packageName: " + BuildConfig.packageName);
		Log.d("HoEngine", "BuildConfig.versionCode: " + BuildConfig.versionCode);
		Log.d("HoEngine", "BuildConfig.isFull: " + BuildConfig.isFull);
		Log.d("HoEngine", "BuildConfig.splashImage: " + BuildConfig.splashImage);
		Log.d("HoEngine", "BuildConfig.base64: " + BuildConfig.base64);
		
		GameVersion = 1;
		IsFull = GameFull(BuildConfig.isFull);
		BackgroundSplashImage = R.layout.splashimage;
		BASE64_PUBLIC_KEY	  = BuildConfig.base64;
		PackageName = BuildConfig.packageName;
	}
	
	/**
	 * Only "full", ignoring case, gives true; "free" and any other text give false.
	 */
	private boolean GameFull(String fullorlite) {
		boolean result = false;
		if (fullorlite.equalsIgnoreCase("full"))
			result =  true;
		else
			if(fullorlite.equalsIgnoreCase("free"))
				result = false;
		return result; 
	}
	/**
	 * Parses the text as a decimal int; non-numeric input throws NumberFormatException.
	 */
	private int BackgroundImage(String team) {
		return Integer.parseInt(team);
		
	}

}

// Stand-in for GameAnalytics' GAPlatform (its SDK is served only by its maker): reports nothing.
package com.gameanalytics.sdk;

import android.app.Activity;

public class GAPlatform {

	/**
	 * The body is empty here, unlike the GameAnalytics SDK, whose version sets the SDK up with
	 * this activity.
	 */
	public static void initializeWithActivity(Activity activity) {
	}
}

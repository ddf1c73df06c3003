// Stand-in for the publisher SDK's (com.bigfishgames.bfglib) utilities.
package com.bigfishgames.bfglib.bfgutils;

import com.bigfishgames.bfglib.bfgManager;

public class bfgUtils {

	/** The app's package name. */
	public static String getAppIdentifier() {
		return bfgManager.getActivity().getPackageName();
	}
}

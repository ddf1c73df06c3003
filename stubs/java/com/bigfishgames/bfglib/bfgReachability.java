// Stand-in for the publisher SDK's (com.bigfishgames.bfglib) reachability: asks Android's
// ConnectivityManager.
package com.bigfishgames.bfglib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class bfgReachability {

	/** 1 when the active network is connected, 0 otherwise. */
	public static int reachabilityForInternetConnection() {
		ConnectivityManager cm = (ConnectivityManager) bfgManager.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected() ? 1 : 0;
	}
}

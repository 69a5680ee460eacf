/*
 * Reports whether the device currently has an active, connected network, using the context given
 * at construction.
 */
package com.tl.ddcc.frame;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionDetector {

	private Context context;

	public ConnectionDetector(Context context) {
		this.context = context;
	}

	/**
	 * getActiveNetworkInfo is deprecated on newer API levels, and the annotation only silences
	 * that warning.
	 */
	@SuppressWarnings("deprecation")
	public boolean isConnectingToInternet() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// This returns false when there is no active network or when it is not yet connected. It
		// reflects the link state, not whether any server is reachable.
		return info != null && info.isConnected();
	}

}

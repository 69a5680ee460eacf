// Stand-in for the Baidu Search SDK: reverse geocoding answers with a text made from the coordinates.
package com.baidu.mapapi.search.geocode;

import java.util.Locale;

import android.os.Handler;
import android.os.Looper;

public class GeoCoder {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;
	private boolean destroyed;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener l) {
		listener = l;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		if (destroyed || option.location == null)
			return false;
		final ReverseGeoCodeResult r = new ReverseGeoCodeResult(String.format(Locale.US, "北纬%.3f 东经%.3f附近",
				option.location.latitude, option.location.longitude));
		handler.post(new Runnable() {
			public void run() {
				if (!destroyed && listener != null)
					listener.onGetReverseGeoCodeResult(r);
			}
		});
		return true;
	}

	public void destroy() {
		destroyed = true;
		handler.removeCallbacksAndMessages(null);
	}
}

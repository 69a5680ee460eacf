// Stand-in for the Baidu Location SDK: fixes come from system property stub.location ("lat,lng").
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable once = new Runnable() {
		public void run() {
			deliver();
		}
	};

	private final Runnable periodic = new Runnable() {
		public void run() {
			deliver();
			// Like the SDK, a span under 1000 ms means a single fix.
			if (started && option.scanSpan >= 1000)
				handler.postDelayed(this, option.scanSpan);
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener l) {
		if (!listeners.contains(l))
			listeners.add(l);
	}

	public void unRegisterLocationListener(BDLocationListener l) {
		listeners.remove(l);
	}

	public void setLocOption(LocationClientOption o) {
		option = o;
	}

	public void start() {
		if (started)
			return;
		started = true;
		handler.post(periodic);
	}

	public void stop() {
		started = false;
		handler.removeCallbacksAndMessages(null);
	}

	public int requestLocation() {
		if (!started)
			return 1;
		handler.post(once);
		return 0;
	}

	private void deliver() {
		String[] p = System.getProperty("stub.location", "39.915,116.404").split(",");
		BDLocation loc = new BDLocation(Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim()), 30f);
		for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners))
			if (started && listeners.contains(l))
				l.onReceiveLocation(loc);
	}
}

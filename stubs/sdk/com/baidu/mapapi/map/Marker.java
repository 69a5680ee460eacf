// Stand-in for the Baidu Map SDK: keeps state only, draws nothing.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
	private final LatLng position;
	private Bundle extraInfo;

	Marker(LatLng position) {
		this.position = position;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setExtraInfo(Bundle b) {
		extraInfo = b;
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}
}

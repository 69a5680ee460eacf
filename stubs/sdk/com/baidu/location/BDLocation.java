// Stand-in for the Baidu Location SDK: fixes come from system property stub.location ("lat,lng").
package com.baidu.location;

public class BDLocation {
	private final double lat, lng;
	private final float radius;

	BDLocation(double lat, double lng, float radius) {
		this.lat = lat;
		this.lng = lng;
		this.radius = radius;
	}

	public double getLatitude() {
		return lat;
	}

	public double getLongitude() {
		return lng;
	}

	public float getRadius() {
		return radius;
	}
}

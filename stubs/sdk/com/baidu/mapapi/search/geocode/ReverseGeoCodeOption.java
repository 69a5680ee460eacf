// Stand-in for the Baidu Search SDK: reverse geocoding answers with a text made from the coordinates.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
	LatLng location;

	public ReverseGeoCodeOption location(LatLng l) {
		location = l;
		return this;
	}
}

// Stand-in for the Baidu Map SDK: keeps state only, draws nothing.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

// Plain linear projection around the map centre (256 px per degree * 2^zoom / 360).
public class Projection {
	private final LatLng center;
	private final double scale;

	Projection(LatLng center, float zoom) {
		this.center = center;
		this.scale = 256 * Math.pow(2, zoom) / 360;
	}

	public Point toScreenLocation(LatLng p) {
		return new Point((int) Math.round((p.longitude - center.longitude) * scale), (int) Math.round((center.latitude - p.latitude) * scale));
	}

	public LatLng fromScreenLocation(Point p) {
		return new LatLng(center.latitude - p.y / scale, center.longitude + p.x / scale);
	}
}

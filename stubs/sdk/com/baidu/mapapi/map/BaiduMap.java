// Stand-in for the Baidu Map SDK: keeps state only, draws nothing.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {
	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private OnMarkerClickListener markerListener;
	private InfoWindow infoWindow;
	private LatLng center = new LatLng(0, 0);
	private float zoom = 12;

	BaiduMap() {
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setMyLocationData(MyLocationData data) {
	}

	public void animateMapStatus(MapStatusUpdate u) {
		if (u.target != null)
			center = u.target;
		if (u.zoom > 0)
			zoom = u.zoom;
	}

	public Projection getProjection() {
		return new Projection(center, zoom);
	}

	public void setOnMarkerClickListener(OnMarkerClickListener l) {
		markerListener = l;
	}

	public void setOnMapClickListener(OnMapClickListener l) {
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay o = options.create();
		overlays.add(o);
		return o;
	}

	public void clear() {
		overlays.clear();
		infoWindow = null;
	}

	public void showInfoWindow(InfoWindow w) {
		infoWindow = w;
	}

	public void hideInfoWindow() {
		infoWindow = null;
	}

	public InfoWindow getInfoWindow() {
		return infoWindow;
	}

	public List<Marker> getMarkers() {
		List<Marker> list = new ArrayList<Marker>();
		for (Overlay o : overlays)
			if (o instanceof Marker)
				list.add((Marker) o);
		return list;
	}

	// The perform* methods stand in for the user's taps (called by tests).
	public boolean performMarkerClick(Marker m) {
		return markerListener != null && markerListener.onMarkerClick(m);
	}

	public void performInfoWindowClick() {
		if (infoWindow != null && infoWindow.listener != null)
			infoWindow.listener.onInfoWindowClick();
	}
}

// Stand-in for the Baidu Location SDK: fixes come from system property stub.location ("lat,lng").
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode { Hight_Accuracy }

	int scanSpan;

	public void setOpenGps(boolean open) {
	}

	public void setCoorType(String type) {
	}

	public void setScanSpan(int ms) {
		scanSpan = ms;
	}

	public void setLocationMode(LocationMode mode) {
	}
}

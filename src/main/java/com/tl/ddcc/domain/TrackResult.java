/*
 * Holds one position as two doubles beside BaseResult's status fields; a value that was never set
 * reads as 0.0.
 */
package com.tl.ddcc.domain;

public class TrackResult extends BaseResult {
	private double lati;
	private double longi;

	public double getLati() {
		return lati;
	}

	public void setLati(double lati) {
		this.lati = lati;
	}

	public double getLongi() {
		return longi;
	}

	public void setLongi(double longi) {
		this.longi = longi;
	}
}

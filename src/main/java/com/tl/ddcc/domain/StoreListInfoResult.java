/*
 * Describes one store within StoreListResult's item list. It does not extend BaseResult, so it
 * carries no result, errcode or discribe fields. Coordinates are double and default to 0.0, and
 * the other fields are strings that start null. The naming differs from StoreDetailsResult: name,
 * logeUrl, star and telphone correspond to servername, logo, level and tel.
 */
package com.tl.ddcc.domain;

public class StoreListInfoResult {
	private String id;
	private String name;
	private String serverstatu;
	/**
	 * lati and longi read 0.0 when they were never set, just like in StoreDetailsResult.
	 */
	private double lati;
	private double longi;
	private String logeUrl;
	private String sbtime;
	private String setime;
	private String distance;
	private String address;
	private String ordercount;
	private String aliss;
	/**
	 * star is a string here, while StoreDetailsResult keeps level as an int.
	 */
	private String star;
	private String telphone;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setserverstatu(String serverstatu) {
		this.serverstatu = serverstatu;
	}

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

	public String getLogeUrl() {
		return logeUrl;
	}

	public void setLogeUrl(String logeUrl) {
		this.logeUrl = logeUrl;
	}

	public void setSbtime(String sbtime) {
		this.sbtime = sbtime;
	}

	public void setSetime(String setime) {
		this.setime = setime;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getOrdercount() {
		return ordercount;
	}

	public void setOrdercount(String ordercount) {
		this.ordercount = ordercount;
	}

	public String getAliss() {
		return aliss;
	}

	public void setAliss(String aliss) {
		this.aliss = aliss;
	}

	public String getStar() {
		return star;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}
}

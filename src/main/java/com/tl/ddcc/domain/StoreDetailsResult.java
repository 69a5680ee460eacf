/*
 * Holds one store's details. Unlike the sibling types, coordinates are double and level is int, so
 * values that were never set read as 0.0 and 0 rather than null. The other fields are strings that
 * start null.
 */
package com.tl.ddcc.domain;

public class StoreDetailsResult extends BaseResult {
	private String address;
	private String distance;
	/**
	 * A coordinate that was never set reads as 0.0, so a real position at 0.0 cannot be told apart
	 * from a missing one.
	 */
	private double lati;
	private double longi;
	/**
	 * level defaults to 0, which is indistinguishable from a real level of zero.
	 */
	private int level;
	private String logo;
	private String sbtime;
	private String serverid;
	private String servername;
	private String serverstatu;
	private String setime;
	private String tel;
	/**
	 * vipxcprice remains a string, and no numeric parsing happens here.
	 */
	private String vipxcprice;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setLati(double lati) {
		this.lati = lati;
	}

	public void setLongi(double longi) {
		this.longi = longi;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getSbtime() {
		return sbtime;
	}

	public void setSbtime(String sbtime) {
		this.sbtime = sbtime;
	}

	public String getServerid() {
		return serverid;
	}

	public void setServerid(String serverid) {
		this.serverid = serverid;
	}

	public String getServername() {
		return servername;
	}

	public void setServername(String servername) {
		this.servername = servername;
	}

	public String getServerstatu() {
		return serverstatu;
	}

	public void setServerstatu(String serverstatu) {
		this.serverstatu = serverstatu;
	}

	public String getSetime() {
		return setime;
	}

	public void setSetime(String setime) {
		this.setime = setime;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getVipxcprice() {
		return vipxcprice;
	}

	public void setVipxcprice(String vipxcprice) {
		this.vipxcprice = vipxcprice;
	}
}

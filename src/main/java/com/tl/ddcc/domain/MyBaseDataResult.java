/*
 * Groups the account summary figures (coins, red packets, cards, vehicle, favourites, member
 * points and others) into one BaseResult subclass. Each value is a plain string with a getter and
 * setter, and nothing here computes, converts or checks them.
 */
package com.tl.ddcc.domain;

public class MyBaseDataResult extends BaseResult{
	/**
	 * {"ddb":"32226349", "hb":"28", "ddk":"0", "cl":"181.1","sc":"100","hyd":"0"}
	 */
	private String ddb;//多多币
	
	private String hb;//红包数
	
	private String ddk;//多多卡
	
	/**
	 * Amounts stay strings, so a value such as 181.1 must be parsed by the caller before any
	 * arithmetic.
	 */
	private String cl;//车辆
	
	private String dz;//多点
	
	private String sc;//收藏数
	
	private String hyd;//会员点数
	
	private String fp;//发票会议点数
	
	private String dd;//多点
	
	public String getDdb() {
		return ddb;
	}

	public void setDdb(String ddb) {
		this.ddb = ddb;
	}

	public String getHb() {
		return hb;
	}

	public void setHb(String hb) {
		this.hb = hb;
	}

	public String getDdk() {
		return ddk;
	}

	public void setDdk(String ddk) {
		this.ddk = ddk;
	}

	public String getCl() {
		return cl;
	}

	public void setCl(String cl) {
		this.cl = cl;
	}

	public String getDz() {
		return dz;
	}

	public void setDz(String dz) {
		this.dz = dz;
	}

	public String getSc() {
		return sc;
	}

	public void setSc(String sc) {
		this.sc = sc;
	}

	public String getHyd() {
		return hyd;
	}

	public void setHyd(String hyd) {
		this.hyd = hyd;
	}

	public String getFp() {
		return fp;
	}

	public void setFp(String fp) {
		this.fp = fp;
	}

	public String getDd() {
		return dd;
	}

	public void setDd(String dd) {
		this.dd = dd;
	}
}

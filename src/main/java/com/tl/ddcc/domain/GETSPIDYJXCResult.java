/*
 * Holds twenty-six string fields behind setters, and most of them also have getters. Every field
 * starts null and is stored exactly as given, with no parsing or validation, so numeric text such
 * as distance, balance or ordercount must be converted by the caller. GetVIPspgoodsInfoResult
 * keeps a largely overlapping set of names as public fields instead.
 */
package com.tl.ddcc.domain;

public class GETSPIDYJXCResult extends BaseResult {
	private String servername;
	private String serverid;
	/**
	 * distance is kept as text, so sorting by it needs parsing first, and a null value must be
	 * handled.
	 */
	private String distance;
	/**
	 * Coordinates are strings here, while StoreDetailsResult and TrackResult hold them as double,
	 * so moving a value between them needs Double.parseDouble and a null check.
	 */
	private String longi;
	private String lati;
	private String logo;
	private String tel;
	private String address;
	/**
	 * sbtime and setime stay raw strings; nothing here parses them or checks that one comes before
	 * the other.
	 */
	private String sbtime;
	private String setime;
	/**
	 * level is a string here but an int in StoreDetailsResult, so copying between the two needs a
	 * conversion.
	 */
	private String level;
	private String serverstatu;
	private String serverprice;
	/**
	 * balance and givemoney match the pair in BalanceQueryResult and are likewise unparsed
	 * strings.
	 */
	private String balance;
	private String givemoney;
	private String cardsum;
	private String ordercount;
	private String hb;
	private String aliss;
	private String vipstatu;
	private String servicetype;
	/**
	 * jscard and ddcard, like jsmoney and ddmoney, come in pairs, but each value is stored on its
	 * own with no check that the two agree.
	 */
	private String jscard;
	private String ddcard;
	private String jsmoney;
	private String ddmoney;
	private String platecode;

	public String getServername() {
		return servername;
	}

	public void setServername(String servername) {
		this.servername = servername;
	}

	public String getServerid() {
		return serverid;
	}

	public void setServerid(String serverid) {
		this.serverid = serverid;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setLongi(String longi) {
		this.longi = longi;
	}

	public void setLati(String lati) {
		this.lati = lati;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setSbtime(String sbtime) {
		this.sbtime = sbtime;
	}

	public void setSetime(String setime) {
		this.setime = setime;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setServerstatu(String serverstatu) {
		this.serverstatu = serverstatu;
	}

	public String getServerprice() {
		return serverprice;
	}

	public void setServerprice(String serverprice) {
		this.serverprice = serverprice;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getGivemoney() {
		return givemoney;
	}

	public void setGivemoney(String givemoney) {
		this.givemoney = givemoney;
	}

	public String getCardsum() {
		return cardsum;
	}

	public void setCardsum(String cardsum) {
		this.cardsum = cardsum;
	}

	public String getOrdercount() {
		return ordercount;
	}

	public void setOrdercount(String ordercount) {
		this.ordercount = ordercount;
	}

	public String getHb() {
		return hb;
	}

	public void setHb(String hb) {
		this.hb = hb;
	}

	public void setAliss(String aliss) {
		this.aliss = aliss;
	}

	public String getVipstatu() {
		return vipstatu;
	}

	public void setVipstatu(String vipstatu) {
		this.vipstatu = vipstatu;
	}

	public String getServicetype() {
		return servicetype;
	}

	public void setServicetype(String servicetype) {
		this.servicetype = servicetype;
	}

	public String getJscard() {
		return jscard;
	}

	public void setJscard(String jscard) {
		this.jscard = jscard;
	}

	public String getDdcard() {
		return ddcard;
	}

	public void setDdcard(String ddcard) {
		this.ddcard = ddcard;
	}

	public String getJsmoney() {
		return jsmoney;
	}

	public void setJsmoney(String jsmoney) {
		this.jsmoney = jsmoney;
	}

	public String getDdmoney() {
		return ddmoney;
	}

	public void setDdmoney(String ddmoney) {
		this.ddmoney = ddmoney;
	}

	public String getPlatecode() {
		return platecode;
	}

	public void setPlatecode(String platecode) {
		this.platecode = platecode;
	}
}

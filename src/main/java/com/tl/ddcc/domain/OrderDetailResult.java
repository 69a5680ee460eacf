/*
 * Holds one order's details as strings beside BaseResult's status fields, and every field is null
 * until its setter runs. ordertype can go through CodeParsing.getOrderTypeName for display. price
 * and logtime stay unparsed, so callers format or convert them.
 */
package com.tl.ddcc.domain;

public class OrderDetailResult extends BaseResult {
	private String spname;
	private String address;
	private String ordertype;
	private String product;
	private String price;
	private String logtime;
	private String orderid;
	private String swiftstatu;
	private String goodsname;
	/**
	 * hh and mm mirror the fields of the same names in CurrentOrderListResult, as separate strings
	 * with no range check.
	 */
	private String hh;
	private String mm;

	public String getSpname() {
		return spname;
	}

	public void setSpname(String spname) {
		this.spname = spname;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getOrdertype() {
		return ordertype;
	}

	public void setOrdertype(String ordertype) {
		this.ordertype = ordertype;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getLogtime() {
		return logtime;
	}

	public void setLogtime(String logtime) {
		this.logtime = logtime;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getSwiftstatu() {
		return swiftstatu;
	}

	public void setSwiftstatu(String swiftstatu) {
		this.swiftstatu = swiftstatu;
	}

	public String getGoodsname() {
		return goodsname;
	}

	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}

	public void setHh(String hh) {
		this.hh = hh;
	}

	public void setMm(String mm) {
		this.mm = mm;
	}
}

/*
 * Carries statu and money as unparsed strings beside BaseResult's status fields; both are null
 * until set.
 */
package com.tl.ddcc.domain;

public class GETOPENHONGBAOResult extends BaseResult {
	private String statu;
	private String money;

	public String getStatu() {
		return statu;
	}

	public void setStatu(String statu) {
		this.statu = statu;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}
}

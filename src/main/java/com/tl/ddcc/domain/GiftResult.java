/*
 * Holds statu and address strings beside BaseResult's status fields.
 */
package com.tl.ddcc.domain;

public class GiftResult extends BaseResult {
	private String statu;
	private String address;

	public void setStatu(String statu) {
		this.statu = statu;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}

/*
 * Plain holder of the signed-in user's global id, phone and address; only the address can change
 * after construction.
 */
package com.tl.ddcc.mobile;

/**
 * 当前登录用户
 */
public class Operator {

	private String globalId;
	private String phone;
	private String address;

	public Operator(String globalId, String phone, String address) {
		this.globalId = globalId;
		this.phone = phone;
		this.address = address;
	}

	public String getGlobalId() {
		return globalId;
	}

	public String getPhone() {
		return phone;
	}

	public String getAddress() {
		// Callers compare with "" directly, so never null.
		return address == null ? "" : address;
	}

	public void setAddress(String address) {
		// Null may be stored here; getAddress still hands callers an empty string.
		this.address = address;
	}
}

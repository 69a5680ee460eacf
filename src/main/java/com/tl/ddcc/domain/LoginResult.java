/*
 * Carries a userid and a mobile string beside BaseResult's status fields; both are null until set.
 */
package com.tl.ddcc.domain;

public class LoginResult extends BaseResult {
	private String userid;
	private String mobile;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}

/*
 * Carries one tn string beside BaseResult's status fields.
 */
package com.tl.ddcc.domain;

public class ReqUpmpResult extends BaseResult {
	private String tn;

	public String getTn() {
		return tn;
	}

	public void setTn(String tn) {
		this.tn = tn;
	}
}

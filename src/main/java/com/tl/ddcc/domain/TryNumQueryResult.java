/*
 * Carries one num string beside BaseResult's status fields.
 */
package com.tl.ddcc.domain;

public class TryNumQueryResult extends BaseResult {
	private String num;

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}
}

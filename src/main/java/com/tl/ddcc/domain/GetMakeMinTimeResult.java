/*
 * Holds a num string beside BaseResult's status fields; num is stored as text.
 */
package com.tl.ddcc.domain;

public class GetMakeMinTimeResult extends BaseResult {
	private String num;

	public void setNum(String num) {
		this.num = num;
	}
}

/*
 * Carries an id and a money string beside BaseResult's status fields; money is not parsed.
 */
package com.tl.ddcc.domain;

public class GetCarNoteResult extends BaseResult {
	private String id;
	private String money;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}
}

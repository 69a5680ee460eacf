/*
 * Holds balance and givemoney as unparsed strings beside BaseResult's status fields, so callers
 * convert them before doing arithmetic.
 */
package com.tl.ddcc.domain;

public class BalanceQueryResult extends BaseResult {
	private String balance;
	private String givemoney;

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
}

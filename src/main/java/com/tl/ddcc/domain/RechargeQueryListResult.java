/*
 * Wraps a list of recharge records that starts empty; balance, givemoney and logdate are raw
 * strings that callers convert before doing arithmetic.
 */
package com.tl.ddcc.domain;

import java.util.ArrayList;
import java.util.List;

public class RechargeQueryListResult extends BaseResult {
	private List<RechargeQuery> item = new ArrayList<RechargeQuery>();

	public List<RechargeQuery> getItem() {
		return item;
	}

	public void setItem(List<RechargeQuery> item) {
		this.item = item;
	}

	public class RechargeQuery {
		public String logdate;
		public String balance;
		public String channel;
		public String givemoney;
	}
}

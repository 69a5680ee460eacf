/*
 * Wraps a list of expense records that starts empty; balance and logdate stay raw strings, so
 * callers parse them before sorting or summing.
 */
package com.tl.ddcc.domain;

import java.util.ArrayList;
import java.util.List;

public class ExpenseQueryListResult extends BaseResult {
	private List<ExpenseQuery> item = new ArrayList<ExpenseQuery>();

	public List<ExpenseQuery> getItem() {
		return item;
	}

	public void setItem(List<ExpenseQuery> item) {
		this.item = item;
	}

	public class ExpenseQuery {
		public String logdate;
		public String balance;
		public String spname;
		public String ordertype;
	}
}

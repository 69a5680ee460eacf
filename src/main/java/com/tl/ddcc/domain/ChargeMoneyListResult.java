/*
 * Wraps a list of selectable amounts that starts empty; isdefault and money are raw strings, so
 * callers decide which values mark the default.
 */
package com.tl.ddcc.domain;

import java.util.ArrayList;
import java.util.List;

public class ChargeMoneyListResult extends BaseResult {
	private List<ChargeMoney> item = new ArrayList<ChargeMoney>();

	public List<ChargeMoney> getItem() {
		return item;
	}

	public void setItem(List<ChargeMoney> item) {
		this.item = item;
	}

	public class ChargeMoney {
		public String isdefault;
		public String money;
	}
}

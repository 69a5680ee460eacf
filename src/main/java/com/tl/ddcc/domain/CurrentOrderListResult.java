/*
 * Wraps the list of current orders, which starts empty. Each entry's ordertype and orderstatus can
 * be passed to CodeParsing.getOrderTypeName and getOrderDtatusName, and those mappers return
 * unknown codes unchanged.
 */
package com.tl.ddcc.domain;

import java.util.ArrayList;
import java.util.List;

public class CurrentOrderListResult extends BaseResult {
	private List<CurrentOrder> item = new ArrayList<CurrentOrder>();

	public List<CurrentOrder> getItem() {
		return item;
	}

	public void setItem(List<CurrentOrder> item) {
		this.item = item;
	}

	public class CurrentOrder {
		public String orderid;
		public String ordertype;
		public String ordertime;
		public String orderstatus;
		public String spname;
		public String productid;
		/**
		 * hh and mm are separate strings; nothing here combines them or checks their range.
		 */
		public String hh;
		public String mm;
	}
}

/*
 * Holds one page of past orders and the total page count. pagecount is a string that callers parse
 * before paging. The item list starts empty, never null.
 */
package com.tl.ddcc.domain;

import java.util.ArrayList;
import java.util.List;

public class HistoryOrderListResult extends BaseResult {
	private String pagecount;
	private List<HistoryOrder> item = new ArrayList<HistoryOrder>();

	public String getPagecount() {
		return pagecount;
	}

	public void setPagecount(String pagecount) {
		this.pagecount = pagecount;
	}

	public List<HistoryOrder> getItem() {
		return item;
	}

	public void setItem(List<HistoryOrder> item) {
		this.item = item;
	}

	public class HistoryOrder {
		public String orderid;
		public String ordertype;
		public String logtime;
		/**
		 * orderstat can be passed to CodeParsing.getHistoryOrderStatus, which labels 4, 5 and 6
		 * and returns any other value unchanged.
		 */
		public String orderstat;
		public String spname;
		public String money;
		public String spid;
		public String cstatu;
		public String level;
		public String estatu;
		public String paytype;
		public String vipstatu;
		public String goodsstr;
	}
}

/*
 * Holds one page of entries and the total page count. pagecount is a string, so a caller paging
 * through must parse it and handle null. The item list starts empty rather than null, so a reply
 * with no entries still gives an empty list.
 */
package com.tl.ddcc.domain;

import java.util.ArrayList;
import java.util.List;

public class GETHONGBAOLISTResult extends BaseResult {
	private String pagecount;
	private List<HONGBAOLIST> item = new ArrayList<HONGBAOLIST>();

	public String getPagecount() {
		return pagecount;
	}

	public void setPagecount(String pagecount) {
		this.pagecount = pagecount;
	}

	public List<HONGBAOLIST> getItem() {
		return item;
	}

	public void setItem(List<HONGBAOLIST> item) {
		this.item = item;
	}

	public class HONGBAOLIST {
		public String id;
		public String content;
		public String money;
		public String opentime;
		public String entime;
		public String logtime;
		/**
		 * usestatu and statu are two separate status strings on each entry, and nothing here ties
		 * one to the other.
		 */
		public String usestatu;
		public String statu;
		public String type;
	}
}

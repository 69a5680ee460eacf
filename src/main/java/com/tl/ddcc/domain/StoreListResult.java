/*
 * Holds one page of StoreListInfoResult entries and the page count. The list starts empty, never
 * null. pagecount is a string that callers parse before requesting the next page.
 */
package com.tl.ddcc.domain;

import java.util.ArrayList;
import java.util.List;

public class StoreListResult extends BaseResult {
	private String pagecount;
	private List<StoreListInfoResult> item = new ArrayList<StoreListInfoResult>();

	public String getPagecount() {
		return pagecount;
	}

	public void setPagecount(String pagecount) {
		this.pagecount = pagecount;
	}

	public List<StoreListInfoResult> getItem() {
		return item;
	}

	public void setItem(List<StoreListInfoResult> item) {
		this.item = item;
	}
}

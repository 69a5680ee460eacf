/*
 * Wraps a list of banner entries; the list starts empty rather than null, so getItem never returns
 * null unless setItem(null) is called.
 */
package com.tl.ddcc.domain;

import java.util.ArrayList;
import java.util.List;

public class BannerListResult extends BaseResult {
	private List<BannerList> item = new ArrayList<BannerList>();

	public List<BannerList> getItem() {
		return item;
	}

	public void setItem(List<BannerList> item) {
		this.item = item;
	}

	/**
	 * This is a non-static inner class, so each entry keeps a reference to its enclosing result.
	 */
	public class BannerList {
		public String imageurl;
		public String linkurl;
		public String title;
	}
}

/*
 * Holds a goods list response: the BaseResult fields plus a list of GoodsList entries, one per
 * product, with every field kept as a raw string.
 */
package com.tl.ddcc.domain;

import java.util.ArrayList;
import java.util.List;

public class GoodsListResult extends BaseResult{
	
	/**
	 * Starts as an empty list, so getItem returns a list even when setItem is never called.
	 */
	private List<GoodsList> item = new ArrayList<GoodsList>();
	
	public List<GoodsList> getItem() {
		return item;
	}

	public void setItem(List<GoodsList> item) {
		this.item = item;
	}



	public class GoodsList {
		public String goodsid;
		 public String goodsname;
		 public String goodsimg;
		 public String goodsdescribe;
		 public String goodsprice;
		 public String vipprice;
		 public String logtime;
	}

}

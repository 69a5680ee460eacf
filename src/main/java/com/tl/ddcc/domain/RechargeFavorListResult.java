/*
 * Holds a list of recharge offers, each pairing a money amount with an hb value; both are strings.
 */
package com.tl.ddcc.domain;

import java.util.ArrayList;
import java.util.List;

public class RechargeFavorListResult extends BaseResult {
	public List<RechargeFavor> getItem() {
		return item;
	}

	public void setItem(List<RechargeFavor> item) {
		this.item = item;
	}

	/**
	 * Starts empty rather than null, so getItem always has a list until setItem replaces it.
	 */
	private List<RechargeFavor> item = new ArrayList<RechargeFavor>();

	public class RechargeFavor{
		public String money;
		public String hb;
	}
}

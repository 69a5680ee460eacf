/*
 * Wraps a list of entries that starts empty; each entry holds a logo, a name and a letter string,
 * and nothing here sorts or groups them by letter.
 */
package com.tl.ddcc.domain;

import java.util.ArrayList;
import java.util.List;

public class GetCarBrandListResult extends BaseResult {
	private List<GetCarBrandList> item = new ArrayList<GetCarBrandList>();

	public List<GetCarBrandList> getItem() {
		return item;
	}

	public void setItem(List<GetCarBrandList> item) {
		this.item = item;
	}

	public class GetCarBrandList {
		public String carlogo;
		public String carname;
		public String letter;
	}
}

/*
 * Wraps a list of cars that starts empty; each entry's carid, platecode and both status strings,
 * statu and destatu, are null until set.
 */
package com.tl.ddcc.domain;

import java.util.ArrayList;
import java.util.List;

public class GetUserCarListResult extends BaseResult {
	private List<GetUserCarList> item = new ArrayList<GetUserCarList>();

	public List<GetUserCarList> getItem() {
		return item;
	}

	public void setItem(List<GetUserCarList> item) {
		this.item = item;
	}

	public class GetUserCarList {
		public String carbrand;
		public String carid;
		public String carmodle;
		public String destatu;
		public String logtime;
		public String platecode;
		public String statu;
	}
}

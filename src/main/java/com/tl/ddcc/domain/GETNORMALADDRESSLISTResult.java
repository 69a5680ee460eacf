/*
 * Wraps a list of saved addresses that starts empty; each entry's fields, including the
 * capitalised No, are strings that are null until set.
 */
package com.tl.ddcc.domain;

import java.util.ArrayList;
import java.util.List;

public class GETNORMALADDRESSLISTResult extends BaseResult {
	private List<AddressList> item = new ArrayList<AddressList>();

	public List<AddressList> getItem() {
		return item;
	}

	public void setItem(List<AddressList> item) {
		this.item = item;
	}

	public class AddressList {
		public String id;
		public String address;
		public String stat;
		public String logtime;
		public String No;
	}
}

/*
 * Wraps a list of card entries that starts empty instead of null; each entry keeps id, cardcode,
 * price and statu as unparsed strings.
 */
package com.tl.ddcc.domain;

import java.util.ArrayList;
import java.util.List;

public class CardListResult extends BaseResult {
	private List<CardList> item = new ArrayList<CardList>();

	public List<CardList> getItem() {
		return item;
	}

	public void setItem(List<CardList> item) {
		this.item = item;
	}

	/**
	 * This is a non-static inner class, so each entry keeps a reference to the enclosing result.
	 */
	public class CardList {
		public String cardcode;
		public String id;
		public String price;
		public String statu;
	}
}

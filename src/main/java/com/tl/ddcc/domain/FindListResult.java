/*
 * Wraps a list of link entries that starts empty; each entry holds an image URL, a target URL, a
 * title and content, all strings that are null until filled.
 */
package com.tl.ddcc.domain;

import java.util.ArrayList;
import java.util.List;

public class FindListResult extends BaseResult {
	private List<FindList> item = new ArrayList<FindList>();

	public List<FindList> getItem() {
		return item;
	}

	public void setItem(List<FindList> item) {
		this.item = item;
	}

	public class FindList {
		public String imgurl;
		public String httpurl;
		public String title;
		public String content;
	}
}

/*
 * Holds a comment list in which each entry has a level, text, mobile and logtime, all kept as
 * strings.
 */
package com.tl.ddcc.domain;

import java.util.ArrayList;
import java.util.List;

public class SpCommentListResult extends BaseResult {
	public List<SpComment> getItem() {
		return item;
	}

	public void setItem(List<SpComment> item) {
		this.item = item;
	}

	private List<SpComment> item = new ArrayList<SpComment>();
	
	/**
	 * Declared as an inner class, not a static one, so each instance needs an enclosing
	 * SpCommentListResult.
	 */
	public class SpComment{
		public String level;
		
		public String content;
		
		public String mobile;
		
		public String logtime;
	}
	
	
	
}

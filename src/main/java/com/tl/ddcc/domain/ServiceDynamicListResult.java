/*
 * Wraps a list of status entries that starts empty; each entry pairs a logtime and a status string
 * with tluser and tluserid.
 */
package com.tl.ddcc.domain;

import java.util.ArrayList;
import java.util.List;

public class ServiceDynamicListResult extends BaseResult {
	private List<ServiceDynamic> item = new ArrayList<ServiceDynamic>();

	public List<ServiceDynamic> getItem() {
		return item;
	}

	public void setItem(List<ServiceDynamic> item) {
		this.item = item;
	}

	public class ServiceDynamic {
		public String logtime;
		public String status;
		public String tluser;
		public String tluserid;
	}
}

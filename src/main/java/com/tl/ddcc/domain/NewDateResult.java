/*
 * Carries one newdate string, shaped like a dotted version, alongside the BaseResult fields.
 */
package com.tl.ddcc.domain;

public class NewDateResult extends BaseResult{
	/**
	 * {"newdate":"2.1.2"}
	 */
	private String newdate;

	public String getNewdate() {
		return newdate;
	}

	public void setNewdate(String newdate) {
		this.newdate = newdate;
	}
	
	
}

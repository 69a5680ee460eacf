/*
 * Carries only the red packet count, as a string, alongside the BaseResult fields.
 */
package com.tl.ddcc.domain;

public class MyHongBaoResult extends BaseResult{
	/**
	 * {"hb":"78"}
	 */
	private String hb;

	public String getHb() {
		return hb;
	}

	public void setHb(String hb) {
		this.hb = hb;
	}
	
	
}

/*
 * Carries a single VIP flag string alongside the BaseResult fields.
 */
package com.tl.ddcc.domain;

public class IsVipResult extends BaseResult{
	/**
	 * {"isvip":"0"}
	 */
	private String isvip;

	public String getIsvip() {
		return isvip;
	}

	public void setIsvip(String isvip) {
		this.isvip = isvip;
	}
	
	
}

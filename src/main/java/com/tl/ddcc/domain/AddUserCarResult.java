/*
 * Carries a carid string beside the status fields inherited from BaseResult.
 */
package com.tl.ddcc.domain;

public class AddUserCarResult extends BaseResult {
	private String carid;

	public String getCarid() {
		return carid;
	}

	public void setCarid(String carid) {
		this.carid = carid;
	}
}

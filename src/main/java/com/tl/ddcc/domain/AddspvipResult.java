/*
 * Carries cmd and info strings beside BaseResult's status fields; both stay null until set.
 */
package com.tl.ddcc.domain;

public class AddspvipResult extends BaseResult {
	private String cmd;
	private String info;

	public String getCmd() {
		return cmd;
	}

	public void setCmd(String cmd) {
		this.cmd = cmd;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}

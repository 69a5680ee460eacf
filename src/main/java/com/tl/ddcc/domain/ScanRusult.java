/*
 * Holds info and cmd strings beside BaseResult's status fields.
 */
package com.tl.ddcc.domain;

public class ScanRusult extends BaseResult {
	private String info;
	private String cmd;

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setCmd(String cmd) {
		this.cmd = cmd;
	}
}

/*
 * Holds ip and port strings beside BaseResult's status fields; port is not parsed.
 */
package com.tl.ddcc.domain;

public class GetSocketInfoResult extends BaseResult {
	private String ip;
	private String port;

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setPort(String port) {
		this.port = port;
	}
}

/*
 * Holds one configuration reply as plain strings beside BaseResult's status fields. Values that
 * look numeric, such as maxkm, minkm, num, port and size, are not parsed, so callers must convert
 * them and handle null or bad text. Every field here starts null, unlike the inherited status
 * fields, which start as "".
 */
package com.tl.ddcc.domain;

public class BaseConfigDataResult extends BaseResult {
	private String content;
	/**
	 * ip and port are separate strings; GetSocketInfoResult stores the same pair in the same form.
	 */
	private String ip;
	/**
	 * Nothing here checks that minkm is below maxkm or that either one is numeric.
	 */
	private String maxkm;
	private String minkm;
	private String num;
	private String port;
	private String spnum;
	/**
	 * vernum, dowurl and size are stored independently, and no method here compares versions.
	 */
	private String vernum;
	private String dowurl;
	private String size;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getMaxkm() {
		return maxkm;
	}

	public void setMaxkm(String maxkm) {
		this.maxkm = maxkm;
	}

	public String getMinkm() {
		return minkm;
	}

	public void setMinkm(String minkm) {
		this.minkm = minkm;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getSpnum() {
		return spnum;
	}

	public void setSpnum(String spnum) {
		this.spnum = spnum;
	}

	public String getVernum() {
		return vernum;
	}

	public void setVernum(String vernum) {
		this.vernum = vernum;
	}

	public String getDowurl() {
		return dowurl;
	}

	public void setDowurl(String dowurl) {
		this.dowurl = dowurl;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}
}

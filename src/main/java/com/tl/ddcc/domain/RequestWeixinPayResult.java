/*
 * Carries the strings a WeChat app payment call needs: appid, partnerid, prepayid, noncestr,
 * timestamp, packageValue and sign. Each is kept exactly as given and is null until set. The sign
 * covers the other values, so changing any one of them after receipt makes the signature stop
 * matching.
 */
package com.tl.ddcc.domain;

public class RequestWeixinPayResult extends BaseResult {
	private String appkey;
	private String appid;
	private String noncestr;
	/**
	 * package is a Java keyword and cannot be used as a field name, so this value is stored as
	 * packageValue.
	 */
	private String packageValue;
	private String partnerid;
	private String sign;
	/**
	 * timestamp stays a string, so it can be passed on without converting to a number.
	 */
	private String timestamp;
	private String prepayid;

	public void setAppkey(String appkey) {
		this.appkey = appkey;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public void setNoncestr(String noncestr) {
		this.noncestr = noncestr;
	}

	public String getPackageValue() {
		return packageValue;
	}

	public void setPackageValue(String packageValue) {
		this.packageValue = packageValue;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public void setPartnerid(String partnerid) {
		this.partnerid = partnerid;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public void setPrepayid(String prepayid) {
		this.prepayid = prepayid;
	}
}

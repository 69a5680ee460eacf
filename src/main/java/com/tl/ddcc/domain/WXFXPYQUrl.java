/*
 * Carries one url string beside BaseResult's status fields.
 */
package com.tl.ddcc.domain;

public class WXFXPYQUrl extends BaseResult {
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}

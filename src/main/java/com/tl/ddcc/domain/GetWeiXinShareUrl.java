/*
 * Carries a title, a URL and content strings for a WeChat share beside BaseResult's status fields;
 * all three are null until set.
 */
package com.tl.ddcc.domain;

public class GetWeiXinShareUrl extends BaseResult {
	private String title;
	private String url;
	private String content;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}

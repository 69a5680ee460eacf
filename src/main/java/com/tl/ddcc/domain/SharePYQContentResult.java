package com.tl.ddcc.domain;

public class SharePYQContentResult extends BaseResult {
	private String content;

	public void setContent(String content) {
		this.content = content;
	}
}

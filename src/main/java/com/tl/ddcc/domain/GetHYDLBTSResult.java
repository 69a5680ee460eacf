/*
 * Carries one prompt string beside BaseResult's status fields.
 */
package com.tl.ddcc.domain;

public class GetHYDLBTSResult extends BaseResult {
	private String prompt;

	public String getPrompt() {
		return prompt;
	}

	public void setPrompt(String prompt) {
		this.prompt = prompt;
	}
}

/*
 * Base of the reply types in this package: result, errcode and discribe start as "", and
 * subclasses add their own fields, which default to null instead.
 */
package com.tl.ddcc.domain;

public class BaseResult {
	// "" rather than null: screens call equals on these and show discribe in toasts
	private String result = "";
	private String errcode = "";
	private String discribe = "";

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getErrcode() {
		return errcode;
	}

	public void setErrcode(String errcode) {
		this.errcode = errcode;
	}

	public String getDiscribe() {
		return discribe;
	}
}

/*
 * Carries three price strings from a payment response alongside the BaseResult fields; nothing
 * here relates or checks them.
 */
package com.tl.ddcc.domain;

public class XcyzpayResult extends BaseResult{
	/**
	 * {"price":"680","jsprice":"68","ddprice":"680"}
	 */
	private String jsprice;
	
	private String ddprice;
	
	/**
	 * All three prices stay strings, so values like 680 and 68 must be parsed before they are
	 * compared.
	 */
	private String price;

	public String getJsprice() {
		return jsprice;
	}

	public void setJsprice(String jsprice) {
		this.jsprice = jsprice;
	}

	public String getDdprice() {
		return ddprice;
	}

	public void setDdprice(String ddprice) {
		this.ddprice = ddprice;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
	
	
}

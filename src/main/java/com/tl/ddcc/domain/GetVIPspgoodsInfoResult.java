/*
 * Public string fields with no accessors, read and written directly, and all null until assigned.
 * The names overlap GETSPIDYJXCResult's and add avelevel, jskm, jsprice, jszdprice and ddzdprice.
 */
package com.tl.ddcc.domain;

public class GetVIPspgoodsInfoResult extends BaseResult {
	public String address;
	public String aliss;
	public String avelevel;
	public String balance;
	public String ddmoney;
	public String ddzdprice;
	public String distance;
	public String givemoney;
	public String hb;
	public String jskm;
	public String jsprice;
	public String jszdprice;
	public String lati;
	public String level;
	public String logo;
	public String longi;
	public String ordercount;
	public String platecode;
	public String sbtime;
	public String serverid;
	public String servername;
	public String serverstatu;
	public String servicetype;
	public String setime;
	public String tel;
	public String jsmoney;
}

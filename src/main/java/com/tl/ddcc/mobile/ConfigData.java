/*
 * Holds configuration values as strings; every field starts null and is assigned directly.
 */
package com.tl.ddcc.mobile;

public class ConfigData {
	public String size;
	public String num;
	public String vernum;
	public String dowurl;
	public String content;
	public String ip;
	public String port;
	public String minkm;
	public String maxkm;
	public String spnum;
}

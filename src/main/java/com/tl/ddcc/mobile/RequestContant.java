/*
 * Holds the protocol version, the app id and the HTTP endpoint strings. isProduction is mutable
 * and decides whether DdcarApplication installs its crash handler.
 */
package com.tl.ddcc.mobile;

public class RequestContant {
	
	public static final String HTTP_AGREEMENT_VERSION = "2";
	
	public static final String WEIXIN_ID = "YOUR_WEIXIN_APP_ID";
	
	public static boolean isProduction = true; 
	
 public static class HttpURLContant{
		
		public final static String JSON_URL = "http://app.example/api?";
		
		public static String version_download = "http://www.app.example/download/client.apk";
		
	}
	
	
}

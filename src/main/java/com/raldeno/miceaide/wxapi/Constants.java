/*
 * Holds the WeChat app id that WXPayEntryActivity uses to create its payment API. The field is not
 * final.
 */
package com.raldeno.miceaide.wxapi;

public class Constants {

	// AppID
	public static String APP_ID = "YOUR_WX_APP_ID";
	
}

package com.raldeno.miceaide.myenum;

/**
 * 首页底部标签
 */
public enum MkTabMainEnum {
	/**
	 * Ordinals follow this order, so new values go at the end.
	 */
	FIRST_PAGE,//首页
	MARKET_ClASS,//市场分类
	ABOUT_MINE//我
}

package com.raldeno.miceaide.myenum;

/**
 * 在线支付方式
 */
public enum MkOnlinePayEnum {
	/**
	 * Ordinals follow this order, so new values go at the end to keep existing ones.
	 */
	PAY_BANK,//银联
	PAY_ALI,//支付宝
	PAY_CHAT//微信
}

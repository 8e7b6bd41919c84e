/*
 * Lists refresh and navigation message kinds, each with a key and a Chinese label. Callers read
 * them through getMessager and getDescription.
 */
package com.raldeno.miceaide.myenum;

/**
 * 数字字典 转变成枚举
 */
public enum MessagerEnum {
	REFRESH("REFRESH","删除信息刷新"),
	GOODSREFRESH("GOODSREFRESH","商品信息刷新"),
	GOODSITEMREFRESH("GOODSITEMREFRESH","商品条目信息刷新"),
	REFRESHME("REFRESHME","个人信息刷新"),
	COUNTRY("country","国家"),
	isGOMain("isGOMain","登录页是否跳转为首页"),
	ABOUT_MINE("","我的")
		;
	private String messager;//消息类别
	private String description;
	private MessagerEnum(String value, String description) {
		this.messager=value;
		this.description=description;
	}
    public String getMessager() {
        return messager;
    }
    /**
     * The setters change the shared constant, so every reader in the process sees the new value.
     */
    public void setMessager(String messager) {
        this.messager = messager;
    }
    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }
}

/*
 * Pairs each profile or membership edit with a message key and a Chinese label for that edit. The
 * key is read through getMessager and the label through getDescription. Both fields can be changed
 * at runtime through the setters.
 */
package com.raldeno.miceaide.myenum;

import java.io.Serializable;

public enum MeEnum implements Serializable{
	ICON("avatar","修改头像"),

    NICKNAME("nickName","修改昵称"),

    QQNUMBER("qqNumber","修改QQ"),

    WECHAT("wechat","修改微信号"),

    COMPANYNAME("companyName","修改单位名称"),

    REGION("region","修改地区"),

    EMAIL("email","修改邮箱"),

	DAY("day","会员缴费"),

    CZSNAME("czsNAME","公司名称"),

    CZSTAG("czsTAG","标签"),

    REALNAME("realname","修改姓名");

	private String messager;//消息类别
	private String description;


	private MeEnum(String value, String description) {
		this.messager=value;
		this.description=description;
	}



    public String getMessager() {
        return messager;
    }
    /**
     * Enum constants are process-wide singletons, so a change made here is seen by every user of
     * the constant. Java serializes an enum by name only, so a changed value is not carried across
     * serialization.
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

package com.raldeno.miceaide.net;

/**
 * SYS_ROOT is read once, when this class loads, so "mice.root" must be set before then.
 */
public class MiceConfig {

	/** 是否打印调试信息 */
	public static final  boolean DEBUG					= true;

	/** 后台服务接口根路径 (the system property "mice.root" points it at another server) */
	public static final String SYS_ROOT				= System.getProperty("mice.root", "http://www.mice-service.example:8080/hzzswebservice");

}

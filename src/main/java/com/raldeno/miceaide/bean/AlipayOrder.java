package com.raldeno.miceaide.bean;

/**
 * Alipay order returned by the server; payinfo is the signed order string handed to PayTask.
 */
public class AlipayOrder {
    /**
     * Null until set. The class adds no check or default.
     */
    private String payinfo;

    public String getPayinfo() {
        return payinfo;
    }

    public void setPayinfo(String payinfo) {
        this.payinfo = payinfo;
    }
}

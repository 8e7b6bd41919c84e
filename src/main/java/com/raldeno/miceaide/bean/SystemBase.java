package com.raldeno.miceaide.bean;

/**
 * System settings sent by the server.
 */
public class SystemBase {
    /**
     * Lowest fee an advert may be paid with, shown as sent.
     */
    private String minFee;

    /**
     * This is a String, not a number, so it must be parsed before comparing with a fee such as
     * VipFee.fee.
     */
    public String getMinFee() {
        return minFee;
    }

    public void setMinFee(String minFee) {
        this.minFee = minFee;
    }
}

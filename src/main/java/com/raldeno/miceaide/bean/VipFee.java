/*
 * Holds one membership package: whole days, a fee as a double, and a selection flag set on the
 * client.
 */
package com.raldeno.miceaide.bean;

/**
 * A membership package: days bought for a fee.
 */
public class VipFee {
    private int days;
    private double fee;
    /**
     * Client-side selection flag.
     */
    private boolean isTure;

    /**
     * By JavaBeans naming, these boolean accessors expose a property called ture.
     */
    public boolean isTure() {
        return isTure;
    }

    public void setTure(boolean ture) {
        isTure = ture;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public double getFee() {
        return fee;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }
}

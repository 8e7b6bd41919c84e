/*
 * One row of the recharge history as plain fields with getters and setters, and no logic.
 */
package com.raldeno.miceaide.bean;

/**
 * One membership recharge record.
 */
public class Fee {
    /**
     * Formatted recharge time.
     */
    private String fRechargeTime;
    private int days;
    /**
     * The amount as a double, unlike the text prices of fairs and favourites.
     */
    private double fee;
    private String paymentName;

    /**
     * A capital F in the accessors, a lower-case f in the field.
     */
    public String getFRechargeTime() {
        return fRechargeTime;
    }

    public void setFRechargeTime(String fRechargeTime) {
        this.fRechargeTime = fRechargeTime;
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

    public String getPaymentName() {
        return paymentName;
    }

    public void setPaymentName(String paymentName) {
        this.paymentName = paymentName;
    }
}

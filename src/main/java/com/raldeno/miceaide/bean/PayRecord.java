/*
 * Describes one paid purchase: who paid (account, realName), for which fair (fairId, fairName),
 * the fee, an int paymentType, and two string codes, ucode and advertbuyId. Times come in pairs:
 * buyTime and advertTime are longs, while fBuyTime and fAdvertTime are separate strings. The
 * strings are stored on their own and never derived from the longs here.
 */
package com.raldeno.miceaide.bean;

public class PayRecord {
    private String account;
    private String realName;
    private long buyTime;
    private long advertTime;
    /**
     * The string time fields use capital-F accessors, getFAdvertTime and getFBuyTime, with no
     * lowercase getf pair like the one GoodsClass also has.
     */
    private String fAdvertTime;
    private String fBuyTime;
    /**
     * fee is a double, so sums carry binary rounding; for example, 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    private double fee;
    private String fairId;
    private String fairName;
    /**
     * An int with no named constants here; when unset it reads as 0.
     */
    private int paymentType;
    private String ucode;
    private String advertbuyId;

    public String getAdvertbuyId() {
        return advertbuyId;
    }

    public void setAdvertbuyId(String advertbuyId) {
        this.advertbuyId = advertbuyId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public long getBuyTime() {
        return buyTime;
    }

    public void setBuyTime(long buyTime) {
        this.buyTime = buyTime;
    }

    public long getAdvertTime() {
        return advertTime;
    }

    public void setAdvertTime(long advertTime) {
        this.advertTime = advertTime;
    }

    public double getFee() {
        return fee;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public String getFairId() {
        return fairId;
    }

    public void setFairId(String fairId) {
        this.fairId = fairId;
    }

    public String getFairName() {
        return fairName;
    }

    public void setFairName(String fairName) {
        this.fairName = fairName;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    public String getFBuyTime() {
        return fBuyTime;
    }

    public void setFBuyTime(String fBuyTime) {
        this.fBuyTime = fBuyTime;
    }

    public String getFAdvertTime() {
        return fAdvertTime;
    }

    public void setFAdvertTime(String fAdvertTime) {
        this.fAdvertTime = fAdvertTime;
    }

    public String getUcode() {
        return ucode;
    }

    public void setUcode(String ucode) {
        this.ucode = ucode;
    }
}

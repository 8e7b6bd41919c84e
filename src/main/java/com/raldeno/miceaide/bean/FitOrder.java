/*
 * Holds one decoration order as plain fields with getters and setters and no logic. It ties a
 * product (productId, productname, thumbnailUrl) to a worker (workerId, workerName) by id and
 * name. Being serializable, the whole order can travel as one intent extra.
 */
package com.raldeno.miceaide.bean;

import java.io.Serializable;

/**
 * Order for a decoration product.
 * Serializable so it can be passed between screens.
 */
public class FitOrder implements Serializable {
    private String orderId;
    /**
     * A second identifier beside orderId; the two are distinct fields.
     */
    private String orderSn;
    private String productId;
    /**
     * Lower-case n, as the key the server sends.
     */
    private String productname;
    private String workerId;
    private String workerName;
    private String phone;
    /**
     * Payment time in milliseconds, as a numeric string.
     */
    private String paymentTime;
    /**
     * A double amount, not text like the prices of Fair.
     */
    private double totalAmount;
    private String thumbnailUrl;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public String getWorkerId() {
        return workerId;
    }

    public void setWorkerId(String workerId) {
        this.workerId = workerId;
    }

    public String getWorkerName() {
        return workerName;
    }

    public void setWorkerName(String workerName) {
        this.workerName = workerName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPaymentTime() {
        return paymentTime;
    }

    public void setPaymentTime(String paymentTime) {
        this.paymentTime = paymentTime;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
}

package com.raldeno.miceaide.bean;

import java.io.Serializable;

/**
 * A fair (exhibition). Serializable so it can be passed between screens.
 */
public class Fair implements Serializable {
    /**
     * For fairs, Collect_bean.collectedId holds this value. Serializable without a
     * serialVersionUID, so field changes break reading older serialized copies.
     */
    private String fairId;
    private String name;
    private String imgUrl;
    private String pavilionName;
    /**
     * Raw start and end time as numbers, with fStartTime and fEndTime holding the formatted text.
     */
    private long startTime;
    /**
     * Primitive longs, so a time that was never set reads 0.
     */
    private long endTime;
    private String fStartTime;
    private String fEndTime;
    /**
     * Ticket price as text; empty or "0.00" means free.
     */
    private String price;
    /**
     * "0" while booths can be booked.
     */
    private String status;
    private String videoLink;
    /**
     * Days left before the fair, for pre-sale lists.
     */
    private int countdown;

    public String getFairId() {
        return fairId;
    }

    public void setFairId(String fairId) {
        this.fairId = fairId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getPavilionName() {
        return pavilionName;
    }

    public void setPavilionName(String pavilionName) {
        this.pavilionName = pavilionName;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * getfStartTime and getFStartTime read the same field, as do their setters; a change to one name
     * must keep both in step.
     */
    public String getfStartTime() {
        return fStartTime;
    }

    public void setfStartTime(String fStartTime) {
        this.fStartTime = fStartTime;
    }

    public String getFStartTime() {
        return fStartTime;
    }

    public void setFStartTime(String fStartTime) {
        this.fStartTime = fStartTime;
    }

    public String getFEndTime() {
        return fEndTime;
    }

    public void setFEndTime(String fEndTime) {
        this.fEndTime = fEndTime;
    }

    /**
     * Same rule as Collect_bean: test for both the empty string and "0.00" before showing the fair
     * as free.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Compare with "0".equals(getStatus()). That gives false rather than throwing when status is
     * null.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getVideoLink() {
        return videoLink;
    }

    public void setVideoLink(String videoLink) {
        this.videoLink = videoLink;
    }

    /**
     * A primitive int, so a missing value reads 0, the same as no days left.
     */
    public int getCountdown() {
        return countdown;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }
}
